/*
 * Adds nothing to BaseViewHolder; the constructor hands the row view and the context straight to
 * it.
 */
package com.calbedor.plugin.dealerconsult.widget.loadmore;

import android.content.Context;
import android.view.View;

import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;

/**
 * Holder of the load-more row (layout_load_more), used for the header and the footer of a
 * BaseHeaderFooterAdapter.
 */
public class LoadMoreViewHolder extends BaseViewHolder {

    public LoadMoreViewHolder(View itemView, Context context) {
        super(itemView, context);
    }
}
