// Stand-in for the host's pull-to-refresh list (host framework, not available here): a small view
// built in code that hosts a plain ListView, with no header or footer rows, so item positions and
// clicked rows are the ListView's own. The plug-in sets no refresh or load-more listener, so the
// refresh and load-more switches change nothing.
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AHRefreshableListView extends FrameLayout {

    private final ListView mListView;

    public AHRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    public ListView getListView() {
        return mListView;
    }
}
