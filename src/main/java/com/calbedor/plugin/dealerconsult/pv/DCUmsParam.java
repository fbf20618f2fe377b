/*
 * Analytics parameter map preset with this plugin's name and version keys, which travel with every
 * event built on it.
 */
package com.calbedor.plugin.dealerconsult.pv;

import com.calbedor.mainlib.business.analysis.UmsParams;

public class DCUmsParam extends UmsParams {

    public DCUmsParam() {
        put("pluginname", "com.calbedor.plugin.dealerconsult");
        put("pluginversion", "1.1.1");
    }
}
