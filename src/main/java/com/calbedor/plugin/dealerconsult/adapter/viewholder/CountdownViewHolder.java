/*
 * Holds a content text and two countdown labels for a chat row. Both labels get the alternate bold
 * font once, at construction, so rebinding never needs to set it again.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.dealerconsult.R;

public class CountdownViewHolder extends BaseViewHolder {

    public TextView content;
    public TextView countdown;
    public TextView countdown2;

    public CountdownViewHolder(final View itemView, final Context context) {
        super(itemView, context);
        content = itemView.findViewById(R.id.content);
        countdown = itemView.findViewById(R.id.countdown_label1);
        countdown2 = itemView.findViewById(R.id.countdown_label2);
        countdown.setTypeface(FontsUtil.getAlternateBoldFont());
        countdown2.setTypeface(FontsUtil.getAlternateBoldFont());
    }

}
