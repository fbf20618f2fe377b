/*
 * Holds a greeting tip, a more-dealers tip and a dealer list container for a chat row. It also
 * keeps an int type that the caller sets and reads back; the type starts at 0 until
 * setViewHolderType is called.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;

public class DistributiveDealersViewHolder extends BaseViewHolder {

    public TextView greetingTip;
    public TextView moreDealersTip;
    public LinearLayout dealerList;
    private int viewHolderType;

    public DistributiveDealersViewHolder(View itemView, final Context context) {
        super(itemView, context);
        this.greetingTip = itemView.findViewById(R.id.greeting_tip);
        this.moreDealersTip = itemView.findViewById(R.id.more_dealers_tip);
        this.dealerList = itemView.findViewById(R.id.dealers_layout);
    }

    public int getViewHolderType() {
        return viewHolderType;
    }

    public void setViewHolderType(int viewHolderType) {
        this.viewHolderType = viewHolderType;
    }
}
