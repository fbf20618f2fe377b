package com.calbedor.plugin.dealerconsult.widget.loadmore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView inside AHRefreshableRecyclerView. LoadMoreStatus is the state that a
 * BaseHeaderFooterAdapter footer row carries.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public enum LoadMoreStatus {
        IDLE,
        LOADING,
        NO_MORE
    }
}
