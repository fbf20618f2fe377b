// Stand-in for the host client's configuration (host framework): debug flag from the system
// property stub.debug, client version from stub.client.version.
package com.calbedor.mainlib.common.constant;

public class AHClientConfig {

    private static final AHClientConfig INSTANCE = new AHClientConfig();

    public static AHClientConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return Boolean.getBoolean("stub.debug");
    }

    public String getAhClientVersion() {
        return System.getProperty("stub.client.version", "10.0.0");
    }
}
