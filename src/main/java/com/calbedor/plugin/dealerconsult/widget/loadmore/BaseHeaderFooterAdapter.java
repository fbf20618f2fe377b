package com.calbedor.plugin.dealerconsult.widget.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter with an optional header row before the items and an optional footer row after them.
 * The header carries an H and the footer an F; each row exists only while its value is set, so
 * by default adapter positions equal item positions. Subclasses supply the item rows.
 */
public abstract class BaseHeaderFooterAdapter<VH extends RecyclerView.ViewHolder, H, F> extends RecyclerView.Adapter<VH> {

    /**
     * Outside the item types the subclasses use.
     */
    protected static final int TYPE_HEADER = Integer.MIN_VALUE;
    protected static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private H mHeader;
    private F mFooter;

    public abstract int getAdapterItemCount();

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * @param position item position, without the header
     */
    protected abstract void onBindItemViewHolder(VH holder, int position);

    public void setHeader(H header) {
        mHeader = header;
        notifyDataSetChanged();
    }

    public void setFooter(F footer) {
        mFooter = footer;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeader != null ? 1 : 0;
    }

    private boolean isHeaderPosition(int position) {
        return mHeader != null && position == 0;
    }

    private boolean isFooterPosition(int position) {
        return mFooter != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getAdapterItemCount() + (mFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return getItemEntityViewType(position - getHeaderCount());
    }

    /**
     * View type of the item at the given item position.
     */
    public int getItemEntityViewType(int position) {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isFooterPosition(position)) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position - getHeaderCount());
        }
    }

    protected VH onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getSimpleName() + " has no header row");
    }

    protected VH onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getSimpleName() + " has no footer row");
    }

    protected void onBindHeaderViewHolder(VH holder, int position) {
    }

    protected void onBindFooterViewHolder(VH holder, int position) {
    }
}
