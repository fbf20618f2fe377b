// Stand-in for the host image library's display options (host framework): the placeholder shown
// while a picture loads and the failure image shown when it cannot be loaded; rounding is taken and
// not applied.
package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class AHDisplayOptions {

    private final Resources mResources;
    private Drawable mPlaceholder;
    private Drawable mFailure;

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
        return this;
    }

    Drawable getPlaceholder() {
        return mPlaceholder;
    }

    Drawable getFailure() {
        return mFailure;
    }
}
