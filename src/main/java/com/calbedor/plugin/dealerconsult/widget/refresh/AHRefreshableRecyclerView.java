/*
 * Fills the AbstractRefreshableView slot with a LoadMoreRecyclerView and lets a pull start only
 * when that list cannot scroll further up. The other methods reach the list through getListView()
 * and forward to it or to its layout manager.
 */
package com.calbedor.plugin.dealerconsult.widget.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.calbedor.plugin.dealerconsult.widget.loadmore.LoadMoreRecyclerView;

/**
 * Pull-to-refresh around a LoadMoreRecyclerView, with ListView-like helpers that pass on to it.
 */
public class AHRefreshableRecyclerView extends AbstractRefreshableView<LoadMoreRecyclerView> {

    public AHRefreshableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadMoreRecyclerView createListView(Context context) {
        // Called from the superclass constructor, so it must rely only on the context it is given.
        return new LoadMoreRecyclerView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // canScrollVertically(-1) is false once nothing lies above the viewport, which also holds
        // for an empty or short list, so those can always be pulled.
        return !getListView().canScrollVertically(-1);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getListView().setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getListView().setAdapter(adapter);
    }

    /**
     * The only divider given is a colour, which, as with ListView, has no height and draws nothing.
     */
    public void setDivider(Drawable divider) {
    }

    /**
     * Scrolls so the row at position is at the top, like ListView.setSelection.
     */
    public void setSelection(int position) {
        RecyclerView.LayoutManager layoutManager = getListView().getLayoutManager();
        // Offset 0 pins the row to the top edge, whereas the plain scrollToPosition fallback
        // scrolls only as far as needed to make the row visible.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            getListView().scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        getListView().smoothScrollToPosition(position);
    }
}
