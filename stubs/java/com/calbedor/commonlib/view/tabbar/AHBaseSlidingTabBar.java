// Stand-in for the host's sliding tab bar base (host framework, not available here): a small working
// tab strip built in code, a row of tabs in a HorizontalScrollView. A tap selects the tab and reports
// (position, tab, this bar) to the OnItemClickListener: the bar itself is the parent.
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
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
    private OnItemClickListener mListener;
    private int mSelectedPosition;

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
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
    }
}
