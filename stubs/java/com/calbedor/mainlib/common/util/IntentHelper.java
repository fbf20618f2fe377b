// Stand-in for the host's safe activity starter (host framework): starts activities and scheme links,
// adds FLAG_ACTIVITY_NEW_TASK outside an activity, and logs instead of crashing when nothing on the
// device handles the intent (e.g. a host link with no host here).
package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentHelper {

    private static final String TAG = "IntentHelper";

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent);
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent);
        }
    }

    /**
     * Opens a page of the app or a scheme link of the host.
     */
    public static void invokeActivity(Context context, Intent intent) {
        Log.d(TAG, "invoke " + intent);
        startActivity(context, intent);
    }

    public static void invokeActivityForResult(Activity activity, Intent intent, int requestCode) {
        Log.d(TAG, "invoke for result " + requestCode + ": " + intent);
        startActivityForResult(activity, intent, requestCode);
    }
}
