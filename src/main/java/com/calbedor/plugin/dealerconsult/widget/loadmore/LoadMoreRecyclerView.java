package com.calbedor.plugin.dealerconsult.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView inside AHRefreshableRecyclerView. LoadMoreStatus is the state that a
 * BaseHeaderFooterAdapter footer row carries.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public enum LoadMoreStatus {
        IDLE,
        LOADING,
        NO_MORE
    }
}
