/*
 * Base activity for the IM screens that reports each resume (status 1) and pause (status 2) to the
 * server through a lazily created NoticeChatStatusServant while isPluginAlive returns true, and
 * cancels that servant on destroy. It also tracks pause state, keeps the page-view state that
 * subclasses update, and offers checkLogin to route to login or phone binding before a guarded
 * action.
 */
package com.calbedor.plugin.dealerconsult.activity;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.servant.NoticeChatStatusServant;
import com.calbedor.plugin.dealerconsult.util.SchemeUtil;

/**
 * IM模块Activity基类
 */

public abstract class IMBaseActivity extends BaseFragmentActivity {

    /**
     * True between onPause and onResume; it is set before the super call.
     */
    protected boolean mActivityPause;
    private NoticeChatStatusServant mNoticeChatStatusServant;

    protected final int PV_TYPE_BEGIN = 1;
    protected final int PV_TYPE_END = 2;

    /**
     * Starts at END so a subclass's first start event is recorded.
     */
    protected int pvPreType = PV_TYPE_END;

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * Subclasses may override this to stop status reports; the default always allows them.
     */
    protected boolean isPluginAlive() {
        return true;
    }

    @Override
    public void onResume() {
        mActivityPause = false;
        super.onResume();
        if (isPluginAlive()) {
            noticeChatStatusServant(1);
        }
    }

    @Override
    protected void onPause() {
        mActivityPause = true;
        super.onPause();
        if (isPluginAlive()) {
            noticeChatStatusServant(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNoticeChatStatusServant != null) {
            mNoticeChatStatusServant.cancel();
            // Cleared after cancel, so any later report would create a new servant.
            mNoticeChatStatusServant = null;
        }
    }

    /**
     * @param status 1：恢复 2：挂起
     */
    private void noticeChatStatusServant(int status) {
        // Created on first use and reused for both resume and pause reports.
        if (mNoticeChatStatusServant == null) {
            mNoticeChatStatusServant = new NoticeChatStatusServant();
        }
        mNoticeChatStatusServant.noticeChatStatus(status, new ResponseListener<NetModel<Integer>>() {
            @Override
            public void onReceiveData(NetModel<Integer> netModel, EDataFrom eDataFrom, Object tag) {
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
            }
        });
    }

    /**
     * Returns true only when the user is logged in and phone-authenticated. Otherwise it launches
     * login, or phone binding, with its request code and returns false.
     */
    protected boolean checkLogin() {
        if (!UserHelper.isLogin()) {
            SchemeUtil.launchLoginAndRegistPlugin(this, SchemeUtil.REQUEST_CODE_LOGIN_REGISTER);
            return false;
        } else if (!UserHelper.getPhoneAuth()) {
            SchemeUtil.invokeBindPhone(this, SchemeUtil.REQUEST_CODE_BIND_PHONE);
            return false;
        }

        return true;
    }

}
