/*
 * Serves as the base for outgoing message rows that show delivery state, with a progress bar while
 * sending and a failure icon. bindSendStatus sets both views from the model's status string.
 * setFailClickListener attaches a listener to the failure icon, which can read the bound
 * MessageModel from the icon's tag under R.id.send_fail.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;

/**
 * 带有发送状态的消息ViewHolder
 */

public class SendStatusViewHolder extends BaseViewHolder {

    public ProgressBar sendStatus;
    public ImageView sendFail;

    public SendStatusViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);

        sendStatus = itemView.findViewById(R.id.send_status);
        sendFail = itemView.findViewById(R.id.send_fail);

    }

    public SendStatusViewHolder setFailClickListener(View.OnClickListener listener) {
        sendFail.setOnClickListener(listener);
        return this;
    }

    public void bindSendStatus(MessageModel model) {
        // The tag is set before the status checks, so the failure listener gets the current model
        // even on a recycled row.
        sendFail.setTag(R.id.send_fail, model);
        // Both views are hidden first, so an empty status, or any value other than "0", "1" or
        // "-1" (for example "2"), leaves neither view visible.
        sendStatus.setVisibility(View.GONE);
        sendFail.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.getSentStatus())) {
            // "0": sending, "1": sent, "-1": failed
            if (model.getSentStatus().equals("0")) {
                sendStatus.setVisibility(View.VISIBLE);
                sendFail.setVisibility(View.GONE);
            } else if (model.getSentStatus().equals("1")) {
                sendStatus.setVisibility(View.GONE);
                sendFail.setVisibility(View.GONE);
            } else if (model.getSentStatus().equals("-1")) {
                sendStatus.setVisibility(View.GONE);
                sendFail.setVisibility(View.VISIBLE);
            }
        }

    }
}
