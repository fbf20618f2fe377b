/*
 * Holds an outgoing row showing the submitted phone number, city, series and spec names, plus the
 * inherited send-status views; callers fill the text fields.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;

public class SubmitInfoToIMViewHolder extends SendStatusViewHolder {

    public TextView phoneNum;
    public TextView cityName;
    public TextView seriesName;
    public TextView specsName;

    public SubmitInfoToIMViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
        phoneNum = itemView.findViewById(R.id.phone_number);
        seriesName = itemView.findViewById(R.id.series_name);
        specsName = itemView.findViewById(R.id.spec_name);
        cityName = itemView.findViewById(R.id.city_name);
    }
}
