// Stand-in for the host's font helper (host framework): the host's condensed bold digits font is
// replaced by the platform's condensed bold face.
package com.calbedor.mainlib.common.util;

import android.graphics.Typeface;

public class FontsUtil {

    public static Typeface getAlternateBoldFont() {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }
}
