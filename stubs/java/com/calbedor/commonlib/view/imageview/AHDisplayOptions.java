// Stand-in for the host image library's display options (host framework): the placeholder shown
// while a picture loads, the failure image shown when it cannot be loaded, and the rounding.
package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class AHDisplayOptions {

    private final Resources mResources;
    private Drawable mPlaceholder;
    private Drawable mFailure;
    private AHRoundingParams mRoundingParams;

    private AHDisplayOptions(Resources resources) {
        mResources = resources;
    }

    public static AHDisplayOptions newInstance(Resources resources) {
        return new AHDisplayOptions(resources);
    }

    public AHDisplayOptions setPlaceholderImage(int resId) {
        return setPlaceholderImage(mResources.getDrawable(resId, null));
    }

    public AHDisplayOptions setPlaceholderImage(Drawable drawable) {
        mPlaceholder = drawable;
        return this;
    }

    public AHDisplayOptions setFailureImage(int resId) {
        return setFailureImage(mResources.getDrawable(resId, null));
    }

    public AHDisplayOptions setFailureImage(Drawable drawable) {
        mFailure = drawable;
        return this;
    }

    public AHDisplayOptions setRoundingParams(AHRoundingParams roundingParams) {
        mRoundingParams = roundingParams;
        return this;
    }

    Drawable getPlaceholder() {
        return mPlaceholder;
    }

    Drawable getFailure() {
        return mFailure;
    }

    AHRoundingParams getRoundingParams() {
        return mRoundingParams;
    }
}
