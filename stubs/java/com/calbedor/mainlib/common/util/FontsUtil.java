// Stand-in for the host's font helper (host framework): the bold condensed number font; the host
// ships its own font file, here the system's condensed sans serif in bold stands in.
package com.calbedor.mainlib.common.util;

import android.graphics.Typeface;

public class FontsUtil {

    private static Typeface sAlternateBold;

    public static synchronized Typeface getAlternateBoldFont() {
        if (sAlternateBold == null) {
            sAlternateBold = Typeface.create("sans-serif-condensed", Typeface.BOLD);
            if (sAlternateBold == null) {
                sAlternateBold = Typeface.DEFAULT_BOLD;
            }
        }
        return sAlternateBold;
    }
}
