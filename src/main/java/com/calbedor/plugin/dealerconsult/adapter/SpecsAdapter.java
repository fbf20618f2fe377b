/*
 * Shows car specs, each with a name and guiding price, in RecyclerView rows and reports a tapped
 * spec to the fragment ItemClickCallback with a fixed source label. Each holder stores itself on
 * its item view under R.id.spec_layout. One shared listener maps the holder's adapter position
 * back into mDatas. setDatas refreshes the whole list and ignores null input.
 */
package com.calbedor.plugin.dealerconsult.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.fragment.ItemClickCallback;
import com.calbedor.plugin.dealerconsult.model.SpecsInfoResult;

import java.util.ArrayList;

/**
 * Description : 车款适配器
 */

public class SpecsAdapter extends RecyclerView.Adapter<SpecsAdapter.SelectableSpecViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Null until the first non-null setDatas call; getItemCount and isEmpty both treat null as
     * empty.
     */
    private ArrayList<SpecsInfoResult.ListBean.SpecsListBean> mDatas;
    private ItemClickCallback mItemClickCallback;

    /**
     * Only the inflater is kept from the context.
     */
    public SpecsAdapter(Context context, ItemClickCallback itemClickCallback) {
        mLayoutInflater = LayoutInflater.from(context);
        mItemClickCallback = itemClickCallback;
    }

    public void setDatas(ArrayList<SpecsInfoResult.ListBean.SpecsListBean> datas) {
        if (datas != null) {
            mDatas = datas;
            notifyDataSetChanged();
        }
    }

    @Override
    public SelectableSpecViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mLayoutInflater.inflate(R.layout.item_selectable_specs, viewGroup, false);
        SelectableSpecViewHolder viewHolder = new SelectableSpecViewHolder(itemView);
        // One listener serves all rows; the spec is looked up at click time.
        viewHolder.itemView.setOnClickListener(mItemViewClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectableSpecViewHolder viewHolder, int position) {
        SpecsInfoResult.ListBean.SpecsListBean specInfo = mDatas.get(position);
        // A null entry leaves the recycled row's previous texts in place.
        if (specInfo != null) {
            viewHolder.mSpecName.setText(specInfo.getSpecName());
            viewHolder.mSpecPrice.setText(specInfo.getGuidingPrice());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 车款列表是否为空
     *
     * @return true:空;false:有数据
     */
    public boolean isEmpty() {
        return mDatas == null || mDatas.size() == 0;
    }

    public static class SelectableSpecViewHolder extends RecyclerView.ViewHolder {
        private TextView mSpecName;
        private TextView mSpecPrice;

        public SelectableSpecViewHolder(View itemView) {
            super(itemView);
            mSpecName = itemView.findViewById(R.id.spec_name);
            mSpecPrice = itemView.findViewById(R.id.spec_price);
            // This keyed tag lets the click listener recover the holder from the clicked item
            // view.
            itemView.setTag(R.id.spec_layout, this);
        }
    }

    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItemClickCallback != null) {
                SelectableSpecViewHolder selectedSpecViewHolder = (SelectableSpecViewHolder) v.getTag(R.id.spec_layout);
                // A negative adapter position means the row has no current item, so the click is
                // ignored rather than indexing mDatas with -1.
                if (selectedSpecViewHolder != null && selectedSpecViewHolder.getAdapterPosition() >= 0) {
                    SpecsInfoResult.ListBean.SpecsListBean specInfo = mDatas.get(selectedSpecViewHolder.getAdapterPosition());
                    // The holder, the spec and a fixed label naming the spec selection list go to
                    // the callback; with a null callback the click does nothing.
                    mItemClickCallback.onItemClick(selectedSpecViewHolder, specInfo,
                            "SelectableSpecsFragment");
                }
            }
        }
    };

}
