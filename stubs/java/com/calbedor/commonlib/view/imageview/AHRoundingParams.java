// Stand-in for the host image library's rounding parameters (host framework): the plug-in sets a
// corner radius; the stand-in picture view shows pictures unrounded.
package com.calbedor.commonlib.view.imageview;

public class AHRoundingParams {

    public AHRoundingParams setCornersRadius(float radius) {
        return this;
    }
}
