/*
 * Holds the views of a price reply message row: a greeting, series and spec names, a car image,
 * three price figures and their three unit labels. It extends BaseViewHolder, so it has no
 * send-status views. The only work is view lookup and giving the three price figures a bold
 * alternate font; binding code fills the public fields.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;

public class ReplyPriceViewHolder extends BaseViewHolder {

    public TextView greetings;
    public TextView seriesName;
    public TextView specName;
    public TextView guidePrice;
    public TextView noAdditionalPrice;
    public TextView dealPrice;
    public CustomPictureView car_image;

    public TextView priceUnit1;
    public TextView priceUnit2;
    public TextView priceUnit3;

    public ReplyPriceViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);


        greetings = itemView.findViewById(R.id.greeting);
        seriesName = itemView.findViewById(R.id.series_name);
        specName = itemView.findViewById(R.id.spec_name);
        guidePrice = itemView.findViewById(R.id.guide_price);
        noAdditionalPrice = itemView.findViewById(R.id.no_additional_price);
        dealPrice = itemView.findViewById(R.id.deal_price);
        car_image = itemView.findViewById(R.id.car_image);
        priceUnit1 = itemView.findViewById(R.id.car_price_unit1);
        priceUnit2 = itemView.findViewById(R.id.car_price_unit2);
        priceUnit3 = itemView.findViewById(R.id.car_price_unit3);

        // The fonts are set after all lookups; a layout lacking any of these three ids fails here
        // with a NullPointerException.
        guidePrice.setTypeface(FontsUtil.getAlternateBoldFont());
        noAdditionalPrice.setTypeface(FontsUtil.getAlternateBoldFont());
        dealPrice.setTypeface(FontsUtil.getAlternateBoldFont());

    }
}
