// Stand-in for the host image library's picture view (host framework): an ImageView that shows a
// local file (decoded with BitmapFactory) or an http(s) picture fetched on a background thread through
// AHPictureHelper's disk cache (which honours stub.server) and set on the main thread, with the
// placeholder and failure images of its AHDisplayOptions.
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
     * Shows url (width and height are not used). An empty or unreadable url shows the failure image.
     */
    public void setPictureUrl(final String url, final int width, final int height) {
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            show(null);
            return;
        }
        if (url.startsWith("file://") || url.startsWith("/")) {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            show(BitmapFactory.decodeFile(path));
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
                    loaded = BitmapFactory.decodeFile(file.getAbsolutePath());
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
}
