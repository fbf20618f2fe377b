/*
 * Holds a greeting text and a button text for a chat row. The caller attaches the button's click
 * listener through a setter that returns the holder, so the call can be chained.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;

public class ConsultOtherPriceViewHolder extends BaseViewHolder {

    public TextView greetings;
    public TextView btnText;

    public ConsultOtherPriceViewHolder(final View itemView, final Context context) {
        super(itemView, context);
        greetings = itemView.findViewById(R.id.greetings);
        btnText = itemView.findViewById(R.id.consult_other_price);
    }

    /**
     * Passing null clears the button's listener.
     */
    public ConsultOtherPriceViewHolder setConsultOtherPriceClickListener(View.OnClickListener consultOtherPriceClickListener) {
        btnText.setOnClickListener(consultOtherPriceClickListener);
        return this;
    }

}
