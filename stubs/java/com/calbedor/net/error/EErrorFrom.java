// Stand-in for the host network library's error origins (not available here).
package com.calbedor.net.error;

public enum EErrorFrom {
    NET_ERROR,
    DATA_CHECKER,
    PARSER
}
