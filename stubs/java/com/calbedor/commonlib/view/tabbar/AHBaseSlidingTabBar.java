// Stand-in for the host's sliding tab bar base (host framework, not available here): a small working
// tab strip built in code, a row of tabs in a HorizontalScrollView. A tap selects the tab, scrolls it
// into view and reports (position, tab, this bar) to the OnItemClickListener: the bar itself is the
// parent. With the indicator on, the selected tab is underlined.
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class AHBaseSlidingTabBar extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(int position, View view, ViewGroup parent);
    }

    protected static final int SELECTED_COLOR = 0xff2f6fe8;

    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private OnItemClickListener mListener;
    private int mSelectedPosition;
    private boolean mIndicatorShown;

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mIndicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        mTabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View selected = getChildAt(mSelectedPosition);
                if (mIndicatorShown && selected != null) {
                    canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(),
                            getHeight(), mIndicatorPaint);
                }
            }
        };
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    protected void setIndicatorShown(boolean shown) {
        mIndicatorShown = shown;
        mTabStrip.invalidate();
    }

    protected void removeAllTabs() {
        mTabStrip.removeAllViews();
        mSelectedPosition = 0;
    }

    protected void addTab(View tab) {
        final int position = mTabStrip.getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
                if (mListener != null) {
                    mListener.onItemClick(position, v, AHBaseSlidingTabBar.this);
                }
            }
        });
        tab.setSelected(position == mSelectedPosition);
        mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    protected void selectTab(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        mTabStrip.invalidate();
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
