// Stand-in for the host app's base Application (host framework, not available here): keeps the
// running application so that PluginContext and getContext() can hand it out.
package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;

public class AHBaseApplication extends Application {

    private static AHBaseApplication sInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }
}
