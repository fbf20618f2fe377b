// Stand-in for the host's shared handling of failed requests (host framework): shows the error's
// text, or a generic one, as a toast on the main thread.
package com.calbedor.mainlib.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.error.AHError;

public class ServantUtils {

    public static void commmonFailedTips(AHError error) {
        final String text = error != null && !TextUtils.isEmpty(error.errorMsg) ? error.errorMsg : "网络请求失败，请稍后重试";
        Log.d("ServantUtils", "failed: " + error);
        final Context context = PluginContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
