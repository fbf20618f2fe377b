// Stand-in for the host's click guard (host framework): tells a second click that comes within
// 500 ms of the previous one, so a double tap does not run an action twice.
package com.calbedor.commonlib.tools;

import android.os.SystemClock;

public class ClickUtil {

    private static final long FAST_CLICK_WINDOW_MS = 500;
    private static long sLastClickTime = -1;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - sLastClickTime;
        if (sLastClickTime >= 0 && interval >= 0 && interval < FAST_CLICK_WINDOW_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
