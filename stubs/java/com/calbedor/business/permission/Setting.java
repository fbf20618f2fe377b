// Stand-in for the host permission library's settings request (host framework): opens the system's
// details page of this app, where permissions can be switched on.
package com.calbedor.business.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

public class Setting {

    public interface Action {
        void onAction();
    }

    private final Context mContext;

    Setting(Context context) {
        mContext = context;
    }

    /**
     * The action is not called: every caller passes an empty one.
     */
    public Setting onComeback(Action action) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("Setting", "no settings page: " + e);
        }
    }
}
