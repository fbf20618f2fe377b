// Stand-in for the host's ad SDK (ads are not rebuilt here): initialising does nothing.
package com.calbedor.advertlib.common.sdk.util;

import android.content.Context;

public class AdvertSDKUtil {

    public static void initAdvertSDK(Context context) {
    }
}
