// Stand-in for the host network library's response checker (not available here).
package com.calbedor.net.datachecker;

import com.calbedor.net.error.AHError;

public interface IDataChecker {

    /**
     * Returns null when the body may be parsed, otherwise the error to report.
     */
    AHError checkData(String data);
}
