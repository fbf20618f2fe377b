// Stand-in for the host's device-state cache (host framework, not available here): whether shared
// external storage (the "SD card") is mounted.
package com.calbedor.mainlib.common.constant;

import android.os.Environment;

public class DataCache {

    /**
     * 1 when external storage is mounted and writable, 0 otherwise.
     */
    public static int getIsHaveSDCARD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
    }
}
