/*
 * Holds the views of a price-cut result message row. It extends BaseViewHolder directly, so unlike
 * the request row it has no send-status views. It adds a price description and keeps only two
 * clickable options, store and drive. The constructor finds the views and sets the bold font on
 * the three price figures, and setOnClickListener wires one listener to both options and returns
 * this for chaining.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.dealerconsult.R;

public class PriceCutResultViewHolder extends BaseViewHolder {

    public TextView greetings;
    public TextView specName;
    public TextView guidePrice;//指导价
    public TextView desiredPrice;//期望价
    public TextView fluctuateAmountLabel;//跌价
    public TextView fluctuatePrice;//降价幅度

    public TextView priceUnit1;
    public TextView priceUnit2;
    public TextView priceUnit3;

    public TextView discountDesc;//价格说明

    public TextView store_option;//进店砍价

    public TextView drive_option;//试驾砍价

    public PriceCutResultViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);


        greetings = itemView.findViewById(R.id.greeting);
        specName = itemView.findViewById(R.id.spec_name);
        guidePrice = itemView.findViewById(R.id.guide_price);
        // As in the request row, desiredPrice uses the no_additional_price id and fluctuatePrice
        // uses deal_price.
        desiredPrice = itemView.findViewById(R.id.no_additional_price);
        fluctuateAmountLabel = itemView.findViewById(R.id.fluctuate_amount_label);
        fluctuatePrice = itemView.findViewById(R.id.deal_price);

        priceUnit1 = itemView.findViewById(R.id.car_price_unit1);
        priceUnit2 = itemView.findViewById(R.id.car_price_unit2);
        priceUnit3 = itemView.findViewById(R.id.car_price_unit3);

        // discountDesc is the one view here that the request holder does not have.
        discountDesc = itemView.findViewById(R.id.discount_desc);

        guidePrice.setTypeface(FontsUtil.getAlternateBoldFont());
        desiredPrice.setTypeface(FontsUtil.getAlternateBoldFont());
        fluctuatePrice.setTypeface(FontsUtil.getAlternateBoldFont());

        store_option = itemView.findViewById(R.id.store_option);
        drive_option = itemView.findViewById(R.id.drive_option);

    }

    /**
     * 绑定点击事件
     *
     * @param listener
     * @return
     */
    public PriceCutResultViewHolder setOnClickListener(View.OnClickListener listener) {
        // The listener gets the clicked option view as its argument and must branch on it.
        store_option.setOnClickListener(listener);
        drive_option.setOnClickListener(listener);
        return this;
    }
}
