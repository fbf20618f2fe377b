// Stand-in for the host's checker of third-party responses (not available here): only an empty
// body is rejected; the caller reads the server's code itself.
package com.calbedor.ahshare.req;

import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;

public class AH3rdDataChecker implements IDataChecker {

    @Override
    public AHError checkData(String data) {
        if (data == null || data.trim().isEmpty()) {
            return new AHError(0, "返回数据为空", EErrorType.DATA_CHECK_ERROR, EErrorFrom.DATA_CHECKER);
        }
        return null;
    }
}
