/*
 * Holds the plugin's global constants: a debug flag read once from SPUtil when the class loads, a
 * tab-separated user-agent string, a version string and an app id.
 */
package com.calbedor.plugin.dealerconsult;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.plugin.dealerconsult.util.SPUtil;

public class AppConfig {

    public static boolean isDebug = SPUtil.getBoolean("debug_state", false);
    public static final String AUTOHOMEUA = "Android\t" + DeviceHelper.getOSVersion() + "\tautohome\t" + AHClientConfig.getInstance().getAhClientVersion() + "\tAndroid";

    public static class Version {

        public final static String VERSION = "1.1.1";
    }
    
    public final static String _APPID = "app_im_android";

}
