// Stand-in for the host's analytics SDK (analytics are not sent here): each page view and event is
// written to android.util.Log under the tag UmsAnalytics.
package com.calbedor.mainlib.business.analysis;

import android.util.Log;

public class UmsAnalytics {

    private static final String TAG = "UmsAnalytics";

    public static void pvBegin(String page, UmsParams params) {
        Log.i(TAG, "pv begin " + page + " " + params);
    }

    public static void pvEnd(String page) {
        Log.i(TAG, "pv end " + page);
    }

    public static void postEventWithParams(String event, UmsParams params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void postEventWithShowParams(String event, UmsParams params) {
        Log.i(TAG, "show " + event + " " + params);
    }

    public static void postEventWithSuccessParams(String event, UmsParams params) {
        Log.i(TAG, "success " + event + " " + params);
    }
}
