// Stand-in for the host's storage helper (host framework): free space on external storage and the
// app's folders there (saved pictures, compressed pictures to publish, raw camera copies), created
// on first use.
package com.calbedor.mainlib.utils;

import android.os.Environment;

import java.io.File;

public class DiskUtil {

    /** At least this much free space counts as room on the SD card. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    public static boolean sdCardHaveSpace() {
        File root = Environment.getExternalStorageDirectory();
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && root != null && root.getUsableSpace() >= MIN_FREE_BYTES;
    }

    public static class SaveDir {

        private static final String ROOT = "dealerconsult";

        /** Pictures the user saves. */
        public static String getSDCARD() {
            return dir(ROOT + File.separator + "pictures");
        }

        /** Compressed pictures ready to upload. */
        public static String getSDCARDPublishPhoto() {
            return dir(ROOT + File.separator + "publish_photo");
        }

        /** Camera photos turned upright, before compression (not inside the publish folder). */
        public static String getSDCARDPublishRawPhoto() {
            return dir(ROOT + File.separator + "raw_photo");
        }

        private static String dir(String name) {
            File dir = new File(Environment.getExternalStorageDirectory(), name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        }
    }
}
