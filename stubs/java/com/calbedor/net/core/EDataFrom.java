// Stand-in for the host network library's data source marker (not available here).
package com.calbedor.net.core;

public enum EDataFrom {
    FromNet
}
