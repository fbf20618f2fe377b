/*
 * Holds the views of a price-cut request message row, with send progress and failure views coming
 * from SendStatusViewHolder. The constructor looks up each child view once and gives the three
 * price figures a bold alternate font. It also keeps the three option views so that
 * setOnClickListener can give them one shared listener, which must then tell the options apart by
 * the view it receives.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.dealerconsult.R;

public class PriceCutRequestViewHolder extends SendStatusViewHolder {

    public TextView greetings;
    public TextView specName;
    public TextView guidePrice;//指导价
    public TextView desiredPrice;//期望价
    public TextView fluctuateAmountLabel;//跌价
    public TextView fluctuatePrice;//降价幅度

    public TextView priceUnit1;
    public TextView priceUnit2;
    public TextView priceUnit3;

    public TextView store_option;//进店砍价
    public TextView price_option;//电话砍价
    public TextView drive_option;//试驾砍价

    public PriceCutRequestViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);


        greetings = itemView.findViewById(R.id.greeting);
        specName = itemView.findViewById(R.id.spec_name);
        guidePrice = itemView.findViewById(R.id.guide_price);
        // desiredPrice is bound to the no_additional_price id, and fluctuatePrice below is bound
        // to deal_price, so the field names do not match the layout ids.
        desiredPrice = itemView.findViewById(R.id.no_additional_price);
        fluctuateAmountLabel = itemView.findViewById(R.id.fluctuate_amount_label);
        fluctuatePrice = itemView.findViewById(R.id.deal_price);

        priceUnit1 = itemView.findViewById(R.id.car_price_unit1);
        priceUnit2 = itemView.findViewById(R.id.car_price_unit2);
        priceUnit3 = itemView.findViewById(R.id.car_price_unit3);


        // The font calls need the lookups above to find their views; a layout without these ids
        // would throw a NullPointerException here.
        guidePrice.setTypeface(FontsUtil.getAlternateBoldFont());
        desiredPrice.setTypeface(FontsUtil.getAlternateBoldFont());
        fluctuatePrice.setTypeface(FontsUtil.getAlternateBoldFont());

        store_option = itemView.findViewById(R.id.store_option);
        price_option = itemView.findViewById(R.id.price_option);
        drive_option = itemView.findViewById(R.id.drive_option);

    }

    /**
     * 绑定点击事件
     *
     * @param listener
     * @return
     */
    public PriceCutRequestViewHolder setOnClickListener(View.OnClickListener listener) {
        // One listener serves all three options. It returns this so the call can be chained after
        // construction.
        store_option.setOnClickListener(listener);
        price_option.setOnClickListener(listener);
        drive_option.setOnClickListener(listener);
        return this;
    }
}
