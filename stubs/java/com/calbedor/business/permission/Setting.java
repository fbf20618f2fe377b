// Stand-in for the host permission library's settings request (host framework): opens the system's
// details page of this app, where permissions can be switched on, and calls back when the user
// comes back from it.
package com.calbedor.business.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.calbedor.mainlib.core.BaseFragmentActivity;

public class Setting {

    public interface Action {
        void onAction();
    }

    private final Context mContext;
    private Action mComeback;

    Setting(Context context) {
        mContext = context;
    }

    public Setting onComeback(Action action) {
        mComeback = action;
        return this;
    }

    /**
     * From a host activity the page is opened for a result, and the comeback runs when it closes;
     * elsewhere the page is only opened.
     */
    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null));
        Activity activity = AHPermission.activityOf(mContext);
        try {
            if (activity instanceof BaseFragmentActivity) {
                activity.startActivityForResult(intent, AHPermission.register(this));
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w("Setting", "no settings page: " + e);
        }
    }

    void comeBack() {
        if (mComeback != null) {
            mComeback.onAction();
        }
    }
}
