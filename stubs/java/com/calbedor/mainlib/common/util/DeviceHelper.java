// Stand-in for the host's device helper (host framework).
package com.calbedor.mainlib.common.util;

import android.os.Build;

public class DeviceHelper {

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
