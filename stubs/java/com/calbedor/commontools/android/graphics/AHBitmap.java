// Stand-in for the host's Bitmap helper (host framework): Bitmap.createBitmap.
package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class AHBitmap {

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        return Bitmap.createBitmap(source, x, y, width, height, m, filter);
    }
}
