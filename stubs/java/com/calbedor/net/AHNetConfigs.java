// Stand-in for the host network library's configuration (not available here): the stand-in network
// classes need no context and log on their own, so these calls change nothing.
package com.calbedor.net;

import android.content.Context;

public class AHNetConfigs {

    private static final AHNetConfigs INSTANCE = new AHNetConfigs();

    public static AHNetConfigs getInstance() {
        return INSTANCE;
    }

    public void regist(Context context) {
    }

    public void enableRuntimeLog(boolean enable) {
    }

    public void enableDebugLog(boolean enable) {
    }
}
