// Stand-in for the host's picture viewer (host framework, not available here): a small working
// picture pager built in code on the support ViewPager. show() lists the pictures (the HD copy when
// there is one) and opens one; each page loads its picture into the AHPictureHelper disk cache off the
// main thread. Swipes and the opening page are reported to the page-change listeners; a long press
// reports its position; a tap (or onSingleTapConfirmed, the activity's back) finishes the activity.
package com.calbedor.picutrewatcher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.picutrewatcher.listener.onLongClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PictureWatcher extends FrameLayout {

    private static final String TAG = "PictureWatcher";
    private static final int MAX_SIDE = 2048;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PictureWatcher-loader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final ViewPager mPager;
    private final List<PictureEntity> mPictures = new ArrayList<>();
    private final List<ViewPager.OnPageChangeListener> mPageListeners = new ArrayList<>();
    private onLongClickListener mLongClickListener;

    public PictureWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTranslucentStatus(int statusBarHeight) {
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageListeners.add(listener);
        mPager.addOnPageChangeListener(listener);
    }

    public void setLongClickListener(onLongClickListener listener) {
        mLongClickListener = listener;
    }

    public int getCurrentPosition() {
        return mPager.getCurrentItem();
    }

    public void initFirstDisplayConfig(int width, int height, int x, int y) {
    }

    public void show(List<PictureEntity> list, int selectPosition) {
        mPictures.clear();
        mPictures.addAll(list);
        mPager.setAdapter(new PicturePagerAdapter());
        int before = mPager.getCurrentItem();
        mPager.setCurrentItem(selectPosition, false);
        int first = mPager.getCurrentItem();
        // The pager reports a selection only when the page changes, so the opening page on the
        // pager's current index is reported here.
        if (first == before && !mPictures.isEmpty()) {
            for (ViewPager.OnPageChangeListener listener : new ArrayList<>(mPageListeners)) {
                listener.onPageSelected(first);
            }
        }
    }

    /**
     * Closes the viewer: finishes the activity. Returns false when nothing is shown, so the caller
     * closes by itself.
     */
    public boolean onSingleTapConfirmed() {
        if (mPictures.isEmpty()) {
            return false;
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
        return true;
    }

    private static Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            final ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final TextView state = new TextView(context);
            state.setTextColor(Color.WHITE);
            state.setText("加载中…");
            page.addView(state, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSingleTapConfirmed();
                }
            });
            page.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClick(position);
                    }
                    return true;
                }
            });
            container.addView(page);

            PictureEntity entity = mPictures.get(position);
            final String url = entity.isEnableHD() ? entity.getHighPic() : entity.getBigImageUrl();
            LOADER.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = decode(AHPictureHelper.getInstance().download(url));
                    } catch (IOException | RuntimeException e) {
                        Log.w(TAG, "cannot load " + url, e);
                    }
                    final Bitmap loaded = bitmap;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loaded != null) {
                                image.setImageBitmap(loaded);
                                state.setVisibility(GONE);
                            } else {
                                state.setText("图片加载失败");
                            }
                        }
                    });
                }
            });
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
