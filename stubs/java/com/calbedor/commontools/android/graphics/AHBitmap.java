// Stand-in for the host's Bitmap helper (host framework): Bitmap.createBitmap that frees memory and
// tries once more when memory runs out (a second OutOfMemoryError goes to the caller).
package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class AHBitmap {

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        try {
            return Bitmap.createBitmap(source, x, y, width, height, m, filter);
        } catch (OutOfMemoryError e) {
            System.gc();
            return Bitmap.createBitmap(source, x, y, width, height, m, filter);
        }
    }
}
