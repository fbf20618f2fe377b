package com.calbedor.plugin.dealerconsult.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.plugin.dealerconsult.widget.loadmore.LoadMoreRecyclerView;

/**
 * Pull-to-refresh around a LoadMoreRecyclerView, with ListView-like helpers that pass on to it.
 */
public class AHRefreshableRecyclerView extends AbstractRefreshableView<LoadMoreRecyclerView> {

    private RecyclerView.ItemDecoration mDivider;

    public AHRefreshableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadMoreRecyclerView createListView(Context context) {
        return new LoadMoreRecyclerView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        return !getListView().canScrollVertically(-1);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getListView().setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getListView().setAdapter(adapter);
    }

    /**
     * Draws the drawable between rows, as tall as its intrinsic height; as with ListView, a drawable
     * without one (a colour) gives no divider.
     */
    public void setDivider(Drawable divider) {
        if (mDivider != null) {
            getListView().removeItemDecoration(mDivider);
            mDivider = null;
        }
        if (divider != null && divider.getIntrinsicHeight() > 0) {
            mDivider = new DividerDecoration(divider);
            getListView().addItemDecoration(mDivider);
        }
    }

    /**
     * Scrolls so the row at position is at the top, like ListView.setSelection.
     */
    public void setSelection(int position) {
        RecyclerView.LayoutManager layoutManager = getListView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            getListView().scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        getListView().smoothScrollToPosition(position);
    }

    private static class DividerDecoration extends RecyclerView.ItemDecoration {

        private final Drawable mDrawable;

        DividerDecoration(Drawable drawable) {
            mDrawable = drawable;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, mDrawable.getIntrinsicHeight());
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                mDrawable.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDrawable.getIntrinsicHeight());
                mDrawable.draw(c);
            }
        }
    }
}
