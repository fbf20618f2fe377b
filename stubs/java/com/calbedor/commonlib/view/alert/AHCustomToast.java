// Stand-in for the host's styled toast (host framework UI): a plain android.widget.Toast showing the
// text only, whatever the type.
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AHCustomToast {

    /**
     * type: 0 plain, 1 success, 2 failure. Nothing is shown without a context (a detached page).
     */
    public static void makeTextShow(Context context, int type, String text) {
        if (context == null) {
            Log.w("AHCustomToast", "no context for: " + text);
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
