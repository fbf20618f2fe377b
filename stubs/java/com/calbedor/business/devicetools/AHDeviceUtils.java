// Stand-in for the host's device id helper (host framework): Android's ANDROID_ID, or a random id
// when that is not available (also with a null context); fixed for the life of the process.
package com.calbedor.business.devicetools;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class AHDeviceUtils {

    private static String sDeviceId;

    public static synchronized String getDeviceId(Context context) {
        if (sDeviceId == null) {
            String id = null;
            if (context != null) {
                try {
                    id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (RuntimeException e) {
                    id = null;
                }
            }
            sDeviceId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString().replace("-", "") : id;
        }
        return sDeviceId;
    }
}
