// Stand-in for the host image library's rounding parameters (host framework): the corner radius, in
// pixels, that AHPictureView rounds a loaded picture with (half the side or more gives a circle).
package com.calbedor.commonlib.view.imageview;

public class AHRoundingParams {

    private float mCornersRadius;

    public AHRoundingParams setCornersRadius(float radius) {
        mCornersRadius = radius;
        return this;
    }

    float getCornersRadius() {
        return mCornersRadius;
    }
}
