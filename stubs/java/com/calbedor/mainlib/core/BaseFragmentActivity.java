// Stand-in for the host's base activity (host framework): a support FragmentActivity that gives every
// page a white window background, logs its page views, plays the enter/exit animation its style
// asks for, and hands permission results back to AHPermission.
package com.calbedor.mainlib.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Enter/exit animation style: 0 is the system's slide; any other style fades in and out.
     */
    protected int activityAnimationStyle = 0;

    private boolean mPvEnabled = true;
    private boolean mBgColorEnabled = true;

    /**
     * Turns the automatic page-view events of onResume/onPause on or off.
     */
    public void setPvEnabled(boolean enabled) {
        mPvEnabled = enabled;
    }

    /**
     * Turns the default white window background on or off; the theme's background stays when off.
     */
    public void setBgColorEnabled(boolean enabled) {
        mBgColorEnabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityAnimationStyle != 0) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Applied here, after the subclass's onCreate, so a later setBgColorEnabled(false) counts.
        if (mBgColorEnabled) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPvEnabled) {
            UmsAnalytics.pvBegin(getClass().getSimpleName(), new UmsParams());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPvEnabled) {
            UmsAnalytics.pvEnd(getClass().getSimpleName());
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (activityAnimationStyle != 0) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AHPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
