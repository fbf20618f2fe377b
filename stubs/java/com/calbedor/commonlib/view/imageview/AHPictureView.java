// Stand-in for the host image library's picture view (host framework): an ImageView that shows a
// local file (decoded with BitmapFactory) or an http(s) picture fetched on a background thread through
// AHPictureHelper's disk cache (which honours stub.server) and set on the main thread, with the
// placeholder and failure images and the rounding of its AHDisplayOptions.
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AHPictureView extends ImageView {

    private static final String TAG = "AHPictureView";

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    private AHDisplayOptions mOptions;
    /** The picture last asked for; a fetch that finishes for another one is dropped (recycled rows). */
    private String mUrl;

    public AHPictureView(Context context) {
        super(context);
    }

    public AHPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayOptions(AHDisplayOptions options) {
        mOptions = options;
    }

    public void setPictureUrl(String url) {
        setPictureUrl(url, 0, 0);
    }

    /**
     * Shows url decoded down to about width x height (0 keeps the picture's size). An empty or
     * unreadable url shows the failure image.
     */
    public void setPictureUrl(final String url, final int width, final int height) {
        mUrl = url;
        AHRoundingParams rounding = mOptions == null ? null : mOptions.getRoundingParams();
        final float radius = rounding == null ? 0 : rounding.getCornersRadius();
        if (TextUtils.isEmpty(url)) {
            show(null);
            return;
        }
        if (url.startsWith("file://") || url.startsWith("/")) {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            show(decode(path, width, height, radius));
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            show(null);
            return;
        }
        setImageDrawable(mOptions == null ? null : mOptions.getPlaceholder());
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    File file = AHPictureHelper.getInstance().download(url);
                    loaded = decode(file.getAbsolutePath(), width, height, radius);
                } catch (IOException e) {
                    Log.w(TAG, "fetch " + url + ": " + e);
                }
                final Bitmap bitmap = loaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(mUrl)) {
                            show(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void setPictureResource(int resId) {
        mUrl = null;
        setImageResource(resId);
    }

    private void show(Bitmap bitmap) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            Drawable failure = mOptions == null ? null : mOptions.getFailure();
            setImageDrawable(failure);
        }
    }

    private static Bitmap decode(String path, int width, int height, float radius) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "decode " + path + ": " + e);
            return null;
        }
        if (bitmap == null || radius <= 0) {
            return bitmap;
        }
        return round(bitmap, width, height, radius);
    }

    /**
     * Center-crops the bitmap into width x height (its own size when 0) with rounded corners.
     */
    private static Bitmap round(Bitmap source, int width, int height, float radius) {
        int outWidth = width > 0 ? width : source.getWidth();
        int outHeight = height > 0 ? height : source.getHeight();
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        float scale = Math.max(outWidth / (float) source.getWidth(), outHeight / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((outWidth - source.getWidth() * scale) / 2f, (outHeight - source.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = Math.min(radius, Math.min(outWidth, outHeight) / 2f);
        new Canvas(out).drawRoundRect(new RectF(0, 0, outWidth, outHeight), r, r, paint);
        return out;
    }
}
