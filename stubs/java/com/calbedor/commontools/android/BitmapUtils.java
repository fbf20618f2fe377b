// Stand-in for the host's bitmap helper (host framework): shrinks a bitmap until it encodes to no more
// than a given number of bytes.
package com.calbedor.commontools.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Scales the bitmap down until it encodes (format, quality 100) to at most maxBytes, and returns
     * it; a bitmap that already fits comes back as it is. recycle: recycle the source once a smaller
     * copy is made. Never returns null for a usable source.
     */
    public static Bitmap compressBySize(Bitmap source, Bitmap.CompressFormat format, long maxBytes, boolean recycle) {
        Bitmap bitmap = source;
        long size = encodedSize(bitmap, format);
        while (size > maxBytes && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            // Encoded size goes with the pixel count: scale both sides by the square root, a bit
            // more so the loop ends quickly.
            double scale = Math.min(0.9, Math.sqrt((double) maxBytes / size) * 0.95);
            int width = Math.max(1, (int) (bitmap.getWidth() * scale));
            int height = Math.max(1, (int) (bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (bitmap != source) {
                bitmap.recycle();
            }
            bitmap = scaled;
            size = encodedSize(bitmap, format);
        }
        if (recycle && bitmap != source) {
            source.recycle();
        }
        return bitmap;
    }

    private static long encodedSize(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.size();
    }
}
