/*
 * Holds a right-side text message row: one content view plus the send progress and failure views
 * inherited from SendStatusViewHolder.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;

public class RightTextViewHolder extends SendStatusViewHolder {

    public TextView content;

    public RightTextViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
        content = itemView.findViewById(R.id.content);
    }
}
