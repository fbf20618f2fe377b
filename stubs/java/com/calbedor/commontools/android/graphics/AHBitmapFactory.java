// Stand-in for the host's OOM-safe BitmapFactory (host framework): decodes like BitmapFactory and
// answers null, as for an unreadable file, when memory runs out.
package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import java.io.FileDescriptor;

public class AHBitmapFactory {

    private static final String TAG = "AHBitmapFactory";

    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFileDescriptor(fd, outPadding, options);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "decodeFileDescriptor: " + e);
            return null;
        }
    }

    public static Bitmap decodeFile(String path) {
        return decodeFile(path, null);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "decodeFile " + path + ": " + e);
            return null;
        }
    }
}
