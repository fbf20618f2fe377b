/*
 * Holds a sent consult-question row: a single content view, with send progress and failure views
 * coming from SendStatusViewHolder.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;

public class SendConsultQuestionViewHolder extends SendStatusViewHolder {

    public TextView content;

    public SendConsultQuestionViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);

        content = itemView.findViewById(R.id.content);

    }
}
