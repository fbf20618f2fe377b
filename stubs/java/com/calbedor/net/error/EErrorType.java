// Stand-in for the host network library's error kinds (not available here).
package com.calbedor.net.error;

public enum EErrorType {
    /** HTTP status other than 2xx, or a server code other than 0 in the body. */
    NET_SERVER_ERROR,
    NET_TIMEOUT_ERROR,
    NET_CONNECT_ERROR,
    DATA_CHECK_ERROR,
    PARSE_ERROR
}
