// Stand-in for the host network library's request error (not available here).
package com.calbedor.net.error;

public class AHError {

    public int errorcode;
    public String errorMsg;
    public EErrorType errorType;
    public EErrorFrom errorFrom;

    public AHError() {
    }

    public AHError(int errorcode, String errorMsg, EErrorType errorType, EErrorFrom errorFrom) {
        this.errorcode = errorcode;
        this.errorMsg = errorMsg;
        this.errorType = errorType;
        this.errorFrom = errorFrom;
    }

    @Override
    public String toString() {
        return "AHError{" + errorcode + ", " + errorMsg + ", " + errorType + ", " + errorFrom + "}";
    }
}
