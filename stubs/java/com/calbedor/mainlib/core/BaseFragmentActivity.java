// Stand-in for the host's base activity (host framework): a support FragmentActivity that logs its
// page views and hands permission results back to AHPermission.
package com.calbedor.mainlib.core;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Enter/exit animation style, set by pages; not used: the system's transitions play.
     */
    protected int activityAnimationStyle = 0;

    private boolean mPvEnabled = true;

    /**
     * Turns the automatic page-view events of onResume/onPause on or off.
     */
    public void setPvEnabled(boolean enabled) {
        mPvEnabled = enabled;
    }

    /**
     * The window background is the theme's either way.
     */
    public void setBgColorEnabled(boolean enabled) {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AHPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
