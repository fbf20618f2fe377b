/*
 * Lets the user pick a car series and then a spec for one dealer, and returns the chosen spec to
 * the caller. The dealer id and an optional series id come from the intent: with a series id, the
 * spec list opens directly and the series/spec tabs are hidden; without one, the series list
 * opens. Both fragments report taps through onItemClick with a tag string. A series tap swaps in a
 * spec list for that series, and a spec tap sets RESULT_OK with the spec's fields and finishes.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.fragment.ItemClickCallback;
import com.calbedor.plugin.dealerconsult.fragment.SelectableSeriesFragment;
import com.calbedor.plugin.dealerconsult.fragment.SelectableSpecsFragment;
import com.calbedor.plugin.dealerconsult.model.SeriesInfoResult;
import com.calbedor.plugin.dealerconsult.model.SpecsInfoResult;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;

/**
 * @Describe 车系车型选择页
 */
public class SelectSeriesAndSpecActivity extends IMBaseActivity implements View.OnClickListener, ItemClickCallback {
    public static final String DEALER_ID = "dealer_id";
    public static final String SERIES_ID = "series_id";

    /**
     * Read once from the intent (0 when absent) and passed to every fragment this screen creates.
     */
    private int mDealerId;
    private View mAlternativeLayout;
    private TextView mSeriesLabel;
    private TextView mSpecLabel;
    private View mSpecTitle;
    /**
     * Created once and reused, so switching back to the series tab restores the same fragment
     * instance rather than a new one.
     */
    SelectableSeriesFragment mSeriesFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_serie_and_spec);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mAlternativeLayout = findViewById(R.id.select_alternative);
        mSeriesLabel = findViewById(R.id.select_series_label);
        mSpecLabel = findViewById(R.id.select_spec_label);
        mSpecTitle = findViewById(R.id.title);

        // Only the series label gets a click listener; the spec tab is reached only by choosing a
        // series.
        mSeriesLabel.setOnClickListener(this);
    }


    private void initData() {
        Intent intent = getIntent();
        mDealerId = intent.getIntExtra(DEALER_ID, 0);
        int seriesId = intent.getIntExtra(SERIES_ID, 0);


        if (mSeriesFragment == null) {
            mSeriesFragment = SelectableSeriesFragment.newInstance(mDealerId, this);
        }

        // Only a positive series id skips the series step; a missing extra reads as 0 and shows
        // the series list.
        if (seriesId > 0) {
            mSpecTitle.setVisibility(View.VISIBLE);
            mAlternativeLayout.setVisibility(View.GONE);
            SelectableSpecsFragment specsFragment =
                    SelectableSpecsFragment.newInstance(mDealerId, seriesId, "", "", this);
            // replace, like every later switch, so only one fragment fills content_layout, also
            // when a recreated screen has its old fragment restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, specsFragment).commit();
        } else {
            mSpecTitle.setVisibility(View.GONE);
            mAlternativeLayout.setVisibility(View.VISIBLE);
            // Marking the series label selected at start makes tapping it a no-op until a series
            // pick deselects it.
            mSeriesLabel.setSelected(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, mSeriesFragment).commit();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_series_label:
                // The selected flag guards against replacing the series fragment with itself; the
                // active tab is shown at text size 22 and the inactive one at 16.
                if (!mSeriesLabel.isSelected()) {
                    mSeriesLabel.setSelected(true);
                    mSpecLabel.setSelected(false);
                    mSeriesLabel.setTextSize(22);
                    mSpecLabel.setTextSize(16);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, mSeriesFragment).commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, Object item, String fTag) {
        if (item != null) {
            // The tag must match exactly, because the item is then cast to the type that fragment
            // supplies; a mismatched pair would fail the cast.
            if ("SelectableSeriesFragment".equals(fTag)) {
                mSeriesLabel.setSelected(false);
                mSpecLabel.setSelected(true);
                mSeriesLabel.setTextSize(16);
                mSpecLabel.setTextSize(22);
                int seriesId = ((SeriesInfoResult) item).getSeriesId();
                String seriesImg = ((SeriesInfoResult) item).getCarImgUrl();
                String seriesTransparentImg = ((SeriesInfoResult) item).getSeriesPngImgUrl();
                // The series image URLs are handed on so the spec list can show the series
                // picture.
                SelectableSpecsFragment fragment = SelectableSpecsFragment.newInstance(mDealerId, seriesId, seriesImg, seriesTransparentImg, this);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
                PVUtil.im_chat_page_series_click();
            } else if ("SelectableSpecsFragment".equals(fTag)) {
                SpecsInfoResult.ListBean.SpecsListBean specBean = (SpecsInfoResult.ListBean.SpecsListBean) item;
                if (specBean != null) {
                    Intent data = new Intent();
                    data.putExtra("seriesId", specBean.getSeriesId());
                    data.putExtra("seriesName", specBean.getSeriesName());
                    data.putExtra("specId", specBean.getSpecId());
                    data.putExtra("specName", specBean.getSpecName());
                    data.putExtra("specImageUrl", specBean.getSpecImageUrl());
                    data.putExtra("seriesTransparentImg", specBean.getSeriesTransparentImg());
                    // The guiding price is sent as text with 万 appended, so a price of 15.98 is
                    // returned as "15.98万".
                    data.putExtra("price", specBean.getGuidingPrice() + "万");
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                // finish() does not end this method, so the spec-click PV is still recorded after
                // the result has been set.
                PVUtil.im_chat_page_spec_click();
            }
        }
    }
}
