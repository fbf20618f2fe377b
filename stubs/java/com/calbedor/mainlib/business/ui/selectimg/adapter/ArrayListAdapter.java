// Stand-in for the host's list adapter base (host framework, not available here): a BaseAdapter over
// a list that subclasses fill through setList (which redraws the list) and read through getItem.
package com.calbedor.mainlib.business.ui.selectimg.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Activity mContext;
    private List<T> mList = new ArrayList<>();

    public ArrayListAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Replaces the rows (null entries included) and redraws the list.
     */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }
}
