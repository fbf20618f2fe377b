/*
 * Deprecated wrapper that converts dp to whole pixels by delegating to ScreenUtils.dpToPxInt.
 */
package com.calbedor.plugin.dealerconsult.util;

import android.content.Context;

import com.calbedor.commontools.android.ScreenUtils;

@Deprecated
public class ScreenUtil {

    /**
     * 根据手机分辨率从dp的单位转成为px
     */
    @Deprecated
    public static int dp2Px(Context context, int dpValue) {
        return ScreenUtils.dpToPxInt(context, dpValue);
    }
}
