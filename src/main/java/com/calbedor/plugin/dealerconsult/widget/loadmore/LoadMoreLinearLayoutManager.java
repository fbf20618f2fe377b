/*
 * A LinearLayoutManager that adds nothing: the constructor passes the orientation and
 * reverse-layout flag straight to the superclass.
 */
package com.calbedor.plugin.dealerconsult.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for the chat list (LoadMoreRecyclerView).
 */
public class LoadMoreLinearLayoutManager extends LinearLayoutManager {

    public LoadMoreLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
