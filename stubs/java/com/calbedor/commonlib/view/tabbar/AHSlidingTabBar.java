// Stand-in for the host's text tab bar (host framework, not available here): the working tab strip
// of AHBaseSlidingTabBar filled with one text tab per title. The selected tab's text is coloured;
// the style changes nothing.
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

public class AHSlidingTabBar extends AHBaseSlidingTabBar {

    private static final int NORMAL_COLOR = 0xff333333;

    public AHSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int style) {
    }

    /**
     * Rebuilds the tabs from their titles; the first tab is selected.
     */
    public void setTextTabs(List<String> titles) {
        removeAllTabs();
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{SELECTED_COLOR, NORMAL_COLOR});
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setTextSize(14);
            tab.setTextColor(colors);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            addTab(tab);
        }
    }
}
