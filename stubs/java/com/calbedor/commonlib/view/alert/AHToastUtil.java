// Stand-in for the host's toast helper (host framework UI): a plain android.widget.Toast.
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

public class AHToastUtil {

    /**
     * Note the argument order of the host's helper: duration before text.
     */
    public static Toast makeText(Context context, int duration, String text) {
        return Toast.makeText(context, text, duration);
    }
}
