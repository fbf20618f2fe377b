// Stand-in for the host plug-in framework's globals (host framework): the host app's version name,
// the same setting as AHClientConfig (system property stub.client.version).
package com.calbedor.framework.core;

import com.calbedor.mainlib.common.constant.AHClientConfig;

public class Globals {

    public static String getVersionName() {
        return AHClientConfig.getInstance().getAhClientVersion();
    }
}
