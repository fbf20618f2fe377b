/*
 * Shows a recommended-question card with a car series image, city, name, price range, last-month
 * deal info, tags and a bargain button. The constructor wires the button once. On a click it reads
 * a BargainInfo from the button's tag under R.id.want_to_bargain, which binding code must set for
 * each row. It then opens a PriceCutDialog for that info and reports the click.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.model.BargainInfo;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;
import com.calbedor.plugin.dealerconsult.widget.dialog.PriceCutDialog;

/**
 * IM推荐问题ViewHolder
 */
public class RecommendQuestionViewHolder extends BaseViewHolder {

    public TextView questionTip;
    public CustomPictureView carSeriesImg;
    public TextView cityName;
    public TextView carSeriesName;
    public TextView priceRange;
    public LinearLayout tagLayout;
    public TextView monthDealInfo;
    public TextView wantABargain;

    public RecommendQuestionViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);

        carSeriesImg = itemView.findViewById(R.id.car_image);
        questionTip = itemView.findViewById(R.id.question_tip);
        cityName = itemView.findViewById(R.id.car_city);
        carSeriesName = itemView.findViewById(R.id.car_name);
        priceRange = itemView.findViewById(R.id.car_price);
        monthDealInfo = itemView.findViewById(R.id.last_month_deal_info);
        wantABargain = itemView.findViewById(R.id.want_to_bargain);
        priceRange.setTypeface(FontsUtil.getAlternateBoldFont());
        tagLayout = itemView.findViewById(R.id.tag_layout);

        wantABargain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                BargainInfo bargainInfo = null;
                // If no BargainInfo was tagged, no dialog opens, but the click is still reported
                // below.
                if (null != (bargainInfo = (BargainInfo) v.getTag(R.id.want_to_bargain))) {
                    // Each click builds a new dialog on the holder's mContext.
                    final PriceCutDialog dlg = new PriceCutDialog(RecommendQuestionViewHolder.this.mContext);
                    dlg.getPriceDetail(bargainInfo);
                    dlg.show();
                }
                // Reported whether or not a dialog was shown.
                PVUtil.im_chat_page_bargain_click();
            }
        });

    }
}
