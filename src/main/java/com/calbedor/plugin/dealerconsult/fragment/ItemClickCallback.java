/*
 * Receives a tapped row's view holder, its bound item and a source label.
 */
package com.calbedor.plugin.dealerconsult.fragment;

import android.support.v7.widget.RecyclerView;

public interface ItemClickCallback {
    void onItemClick(RecyclerView.ViewHolder viewHolder, Object object, String from);
}
