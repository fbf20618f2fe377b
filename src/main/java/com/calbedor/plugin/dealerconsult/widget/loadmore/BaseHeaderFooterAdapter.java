/*
 * Adapter base that forwards every RecyclerView adapter call straight to the subclass's item
 * methods. getItemCount goes to getAdapterItemCount, view types go to getItemEntityViewType, and
 * holder creation and binding go to the item hooks, each with the position unchanged.
 */
package com.calbedor.plugin.dealerconsult.widget.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter over the items the subclasses supply. H and F are the types a header and a footer row
 * would carry; no screen sets either, so adapter positions equal item positions and the header and
 * footer hooks are never called.
 */
public abstract class BaseHeaderFooterAdapter<VH extends RecyclerView.ViewHolder, H, F> extends RecyclerView.Adapter<VH> {

    public abstract int getAdapterItemCount();

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    @Override
    public int getItemCount() {
        // No extra rows are added to the count, so an empty item list gives an empty RecyclerView.
        return getAdapterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemEntityViewType(position);
    }

    /**
     * View type of the item at the given position.
     */
    public int getItemEntityViewType(int position) {
        // Subclasses with several row layouts override this; left as is, every row shares view
        // type 0 and one holder pool.
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    protected VH onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected VH onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindHeaderViewHolder(VH holder, int position) {
    }
}
