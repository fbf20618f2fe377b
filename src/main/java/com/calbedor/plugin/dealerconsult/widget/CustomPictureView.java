/*
 * Displays an image from a URL through the inherited picture view, with overloads of setImageUrl
 * that differ in what they configure first. All but the single-argument form build a fresh display
 * options object from the view's resources and use one image, a resource id or a Drawable, as both
 * placeholder and failure image. Some also add corner rounding. Each then installs the options and
 * only afterwards passes the URL, with a target width and height where given. The constructors
 * just forward to the parent.
 */
package com.calbedor.plugin.dealerconsult.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;

public class CustomPictureView extends AHPictureView {
    public CustomPictureView(Context context) {
        super(context);
    }

    public CustomPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes the URL straight through without calling setDisplayOptions, so whatever options the
     * view already holds stay in effect.
     */
    public void setImageUrl(String url) {
        setPictureUrl(url);
    }

    /**
     * A fresh options object is built on each call, and the same resource is shown both while
     * loading and if loading fails.
     */
    public void setImageUrl(String url, int resId) {
        AHDisplayOptions options = AHDisplayOptions.newInstance(getResources());
        options
                .setPlaceholderImage(resId)
                .setFailureImage(resId);
        setDisplayOptions(options);
        setPictureUrl(url);
    }

    public void setImageUrl(String url, Drawable drawable) {
        AHDisplayOptions options = AHDisplayOptions.newInstance(getResources());
        options
                .setPlaceholderImage(drawable)
                .setFailureImage(drawable);
        setDisplayOptions(options);
        setPictureUrl(url);
    }

    public void setImageUrl(String url, int width, int height, int failDefault) {
        AHDisplayOptions options = AHDisplayOptions.newInstance(getResources());
        options
                .setPlaceholderImage(failDefault)
                .setFailureImage(failDefault);
        setDisplayOptions(options);
        // Width and height travel with the URL to the parent; the options object carries no size.
        setPictureUrl(url, width, height);
    }

    public void setImageUrl(String url, int width, int height, Drawable failDefault) {
        AHDisplayOptions options = AHDisplayOptions.newInstance(getResources());
        options
                .setPlaceholderImage(failDefault)
                .setFailureImage(failDefault);
        setDisplayOptions(options);
        setPictureUrl(url, width, height);
    }

    /**
     * cornersRadius goes unchanged into a new rounding params object; this and the next overload
     * differ only in the type of the fallback image.
     */
    public void setImageUrl(String url, int width, int height, int cornersRadius, int failDefault) {
        AHDisplayOptions options = AHDisplayOptions.newInstance(getResources());
        options
                .setPlaceholderImage(failDefault)
                .setFailureImage(failDefault)
                .setRoundingParams(new AHRoundingParams().setCornersRadius(cornersRadius));
        setDisplayOptions(options);
        setPictureUrl(url, width, height);
    }

    public void setImageUrl(String url, int width, int height, int cornersRadius, Drawable failDefault) {
        AHDisplayOptions options = AHDisplayOptions.newInstance(getResources());
        options
                .setPlaceholderImage(failDefault)
                .setFailureImage(failDefault)
                .setRoundingParams(new AHRoundingParams().setCornersRadius(cornersRadius));
        setDisplayOptions(options);
        setPictureUrl(url, width, height);
    }
}
