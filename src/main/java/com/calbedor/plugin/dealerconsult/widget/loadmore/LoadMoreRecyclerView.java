/*
 * A plain RecyclerView with only a Context constructor and no AttributeSet one, so it is built in
 * code rather than inflated from XML.
 */
package com.calbedor.plugin.dealerconsult.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView inside AHRefreshableRecyclerView. LoadMoreStatus is the footer type the chat
 * adapters give BaseHeaderFooterAdapter; no footer is set, so it has no values.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public enum LoadMoreStatus {
    }
}
