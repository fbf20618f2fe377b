/*
 * Prepares the plugin's application process: on creation it initializes the Baidu map SDK,
 * registers the network configuration with runtime and debug logging tied to the client's debug
 * flag, initializes a cache and starts the advert SDK.
 */
package com.calbedor.plugin.dealerconsult;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.stroage.InitDataHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.AHNetConfigs;
import com.baidu.mapapi.SDKInitializer;

public class IMApp extends AHBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(PluginContext.getInstance().getContext());
        AHNetConfigs.getInstance().regist(getContext());
        AHNetConfigs.getInstance().enableRuntimeLog(AHClientConfig.getInstance().isDebug());
        AHNetConfigs.getInstance().enableDebugLog(AHClientConfig.getInstance().isDebug());
        InitDataHelper.getInstance().initCache();
        AdvertSDKUtil.initAdvertSDK(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed as soon as the base context is attached, before onCreate runs, so
        // classes kept in secondary dex files can load.
        MultiDex.install(this);
    }
}
