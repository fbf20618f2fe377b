// Stand-in for the map SDK's initialiser (the map SDK is not served here): initialising does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * This stub's body is empty, unlike the map SDK's own initialize, which sets the SDK up for
     * later map use.
     */
    public static void initialize(Context context) {
    }
}
