/*
 * Holds a single content text view for a chat row, on top of the base time and icon views.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;

public class LeftTextViewHolder extends BaseViewHolder {

    public TextView content;

    public LeftTextViewHolder(View itemView, final Context context) {
        super(itemView, context);
        content = itemView.findViewById(R.id.content);
    }
}
