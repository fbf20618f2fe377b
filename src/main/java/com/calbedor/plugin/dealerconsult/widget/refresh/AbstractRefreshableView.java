/*
 * Routes touches to the header through trackDrag, which both onInterceptTouchEvent and
 * onTouchEvent feed. It records the start Y and sets mDragging once the finger moves down past the
 * touch slop while isReadyForPull holds. After that, moves resize the header through
 * setHeaderHeight, and the release either starts a refresh or closes the header. canPull gates the
 * whole gesture on mPullRefreshEnabled and mRefreshing.
 */
package com.calbedor.plugin.dealerconsult.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: a header row above a list view T. When the list is scrolled to its
 * top, dragging down opens the header (at half the finger's distance); releasing once it is 60dp
 * tall starts a refresh and calls the callback, otherwise the header closes. While refreshing the
 * header stays open until onRefreshComplete.
 */
public abstract class AbstractRefreshableView<T extends View> extends LinearLayout {

    private static final int TRIGGER_DP = 60;

    private final T mListView;
    private final TextView mHeaderView;
    private final int mTouchSlop;
    /**
     * TRIGGER_DP is converted to pixels once; at density 2 it is 120px, so the finger must travel
     * 240px past the drag start to reach it.
     */
    private final int mTriggerHeight;

    private PullToRefreshCallback mPullToRefreshCallback;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mStartY;

    public AbstractRefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // createListView runs inside this constructor, so a subclass's own fields are not yet
        // initialised when it is called.
        mListView = createListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createListView(Context context);

    /**
     * True when the list shows its first row at the top, so a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPull();

    public T getListView() {
        return mListView;
    }

    public void setPullToRefreshCallback(PullToRefreshCallback callback) {
        mPullToRefreshCallback = callback;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public boolean isDataRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        // Clearing mRefreshing makes canPull true again, so the next drag can start another
        // refresh.
        mRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the list: the child gets a cancel and later events
        // come to onTouchEvent. While refreshing or disabled, nothing is intercepted and the list
        // scrolls normally.
        return canPull() && trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        if (!mDragging) {
            // Returning true on down keeps the gesture when no child takes it (e.g. an empty list).
            trackDrag(ev);
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header height is half the finger's travel since the drag start and never
                // negative: from a start Y of 40 to 400 it becomes 180px, and dragging back above
                // the start closes it to 0.
                int height = Math.max(0, (int) ((ev.getY() - mStartY) / 2));
                setHeaderHeight(height);
                mHeaderView.setText(height >= mTriggerHeight ? "松开加载更多" : "下拉加载更多");
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                // Uses the height left by the last move rather than the up event's Y, so the
                // decision matches the text the user last saw.
                if (mHeaderView.getLayoutParams().height >= mTriggerHeight) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                setHeaderHeight(0);
                break;
        }
        return true;
    }

    private boolean canPull() {
        return mPullRefreshEnabled && !mRefreshing;
    }

    /**
     * Follows a gesture until it becomes a downward drag at the list top; returns whether it has.
     */
    private boolean trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // mStartY is reset to where the drag is recognised, so the header grows from 0
                // instead of jumping by the slop already travelled. Upward moves, and moves while
                // the list can still scroll up, never start a drag.
                if (!mDragging && ev.getY() - mStartY > mTouchSlop && isReadyForPull()) {
                    mStartY = ev.getY();
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mTriggerHeight);
        mHeaderView.setText("正在加载...");
        // A callback that answers true means the work is already done, so the header closes at
        // once; with no callback set, the header stays open until onRefreshComplete is called.
        if (mPullToRefreshCallback != null && mPullToRefreshCallback.onPullToRefresh(false)) {
            onRefreshComplete();
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        // Skipping unchanged heights avoids a layout request on every move event that lands on the
        // same pixel.
        if (params.height != height) {
            params.height = height;
            mHeaderView.setLayoutParams(params);
        }
    }

    public interface PullToRefreshCallback {
        /**
         * Called when the user releases a pull.
         *
         * @param refreshToEnd true for a pull at the end of the list, false for one at its top
         * @return true when the refresh is already finished, false when onRefreshComplete will be
         * called later
         */
        boolean onPullToRefresh(boolean refreshToEnd);
    }
}
