/*
 * Shows car series as tappable RecyclerView rows with image, name, level-and-count summary, review
 * tags and price range, and forwards a tapped row's series to the fragment ItemClickCallback. Each
 * view holder stores itself on its item view under the R.id.series_layout key. One listener,
 * shared by all rows, reads that tag and the holder's adapter position to look up the series in
 * mDatas. setDatas replaces the list and refreshes the whole adapter, but ignores null, so mDatas
 * keeps its last non-null value.
 */
package com.calbedor.plugin.dealerconsult.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.fragment.ItemClickCallback;
import com.calbedor.plugin.dealerconsult.model.SeriesInfoResult;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;

import java.util.ArrayList;

/**
 * Description : 车系适配器
 */

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SelectableSeriesViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemClickCallback mItemClickCallback;
    /**
     * Starts as an empty list, so binding, getItemCount and isEmpty work before any data arrives.
     */
    private ArrayList<SeriesInfoResult> mDatas = new ArrayList<>();

    public SeriesAdapter(Context context, ItemClickCallback itemClickCallback) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mItemClickCallback = itemClickCallback;
    }

    public void setDatas(ArrayList<SeriesInfoResult> datas) {
        // A null argument leaves the current list and display unchanged; a non-null list is kept
        // by reference, so later changes made by the caller appear on the next bind.
        if (datas != null) {
            mDatas = datas;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the list field that backs the adapter itself.
     */
    public ArrayList<SeriesInfoResult> getDatas() {
        return mDatas;
    }

    @Override
    public SelectableSeriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mLayoutInflater.inflate(R.layout.item_selectable_series, viewGroup, false);
        SelectableSeriesViewHolder viewHolder = new SelectableSeriesViewHolder(itemView);
        // The same listener serves every row; the row is resolved from the view's tag at click
        // time.
        viewHolder.itemView.setOnClickListener(mItemViewClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectableSeriesViewHolder viewHolder, int position) {
        SeriesInfoResult seriesInfo = mDatas.get(position);
        // A null entry leaves the row showing whatever a previous bind put there.
        if (seriesInfo != null) {
            viewHolder.mSeriesImg.setImageUrl(seriesInfo.getSeriesPngImgUrl(),
                    ContextCompat.getDrawable(mContext, R.drawable.logo_default_big));
            viewHolder.mSeriesName.setText(seriesInfo.getSeriesName());
            viewHolder.mSeriesBrief.setText(seriesInfo.getSeriesLevelAndCountStr());

            // A series counts as having review tags only when its tag list is non-null and
            // non-empty; otherwise the row shows a fixed placeholder text.
            boolean isHasKouBei = seriesInfo.getKoubeiTags() != null && seriesInfo.getKoubeiTags().size() > 0;
            viewHolder.mSeriesTags.setText(isHasKouBei ? seriesInfo.getTagsStr() : "暂无口碑");
            // Tag text is 11 sp with tags and 12 sp for the placeholder, and the view's enabled
            // state mirrors the same flag.
            viewHolder.mSeriesTags.setTextSize(isHasKouBei ? 11 : 12);
            viewHolder.mSeriesTags.setEnabled(isHasKouBei);
            // All four paddings are rebuilt from the top padding. With a top padding of 6 px, a
            // row with tags gets 6,6,6,6 and one without gets 0,6,6,6, which drops the left inset
            // for the placeholder.
            int padding = viewHolder.mSeriesTags.getPaddingTop();
            viewHolder.mSeriesTags.setPadding(isHasKouBei ? padding : 0, padding, padding, padding);

            viewHolder.mSeriesPriceRange.setText(seriesInfo.getPriceRange());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 车系列表是否为空
     *
     * @return true:空;false:有数据
     */
    public boolean isEmpty() {
        return mDatas == null || mDatas.size() == 0;
    }

    public static class SelectableSeriesViewHolder extends RecyclerView.ViewHolder {
        CustomPictureView mSeriesImg;
        TextView mSeriesName;
        TextView mSeriesBrief;
        TextView mSeriesTags;
        TextView mSeriesPriceRange;

        public SelectableSeriesViewHolder(View itemView) {
            super(itemView);
            mSeriesImg = itemView.findViewById(R.id.series_image);
            mSeriesName = itemView.findViewById(R.id.series_name);
            mSeriesBrief = itemView.findViewById(R.id.series_brief);
            mSeriesTags = itemView.findViewById(R.id.series_tags);
            mSeriesPriceRange = itemView.findViewById(R.id.series_price_range);
            // The price range uses the bold alternate font, set once per holder because it is the
            // same for every row.
            mSeriesPriceRange.setTypeface(FontsUtil.getAlternateBoldFont());
            // This keyed tag lets the shared click listener get from the clicked item view back to
            // this holder.
            itemView.setTag(R.id.series_layout, this);
        }
    }

    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItemClickCallback != null) {
                SelectableSeriesViewHolder selectedSeriesViewHolder = (SelectableSeriesViewHolder) v.getTag(R.id.series_layout);
                // A negative adapter position means the holder has no current position, for
                // example during removal, so the click is dropped instead of indexing mDatas.
                if (selectedSeriesViewHolder != null && selectedSeriesViewHolder.getAdapterPosition() >= 0) {
                    SeriesInfoResult seriesInfo = mDatas.get(selectedSeriesViewHolder.getAdapterPosition());
                    // Passes the holder, the series and a fixed label naming the series selection
                    // list.
                    mItemClickCallback.onItemClick(selectedSeriesViewHolder, seriesInfo, "SelectableSeriesFragment");
                }
            }
        }
    };

}
