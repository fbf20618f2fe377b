// Stand-in for the host network library's configuration (not available here): remembers the
// context and the log switches.
package com.calbedor.net;

import android.content.Context;

public class AHNetConfigs {

    private static final AHNetConfigs INSTANCE = new AHNetConfigs();
    private Context context;
    private boolean runtimeLog;
    private boolean debugLog;

    public static AHNetConfigs getInstance() {
        return INSTANCE;
    }

    public void regist(Context context) {
        this.context = context;
    }

    public void enableRuntimeLog(boolean enable) {
        runtimeLog = enable;
    }

    public void enableDebugLog(boolean enable) {
        debugLog = enable;
    }
}
