/*
 * Serves as the fallback row for messages the app cannot render. bindData shows a fixed notice
 * asking the user to upgrade, then sets the sender's avatar when both the message content and its
 * user are present.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.chatroom.MessageUser;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;

public class UnknownViewHolder extends BaseViewHolder {

    public TextView content;

    public UnknownViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);

        content = itemView.findViewById(R.id.content);

    }

    public void bindData(MessageModel model){
        // The text is the same for every model, so the message's own content is never shown.
        content.setText("当前版本暂不支持查看此消息，请升级示例APP后查看");

        MessageContent messageContent= model.getMessageContent();
        // If either the content or the user is null, setUserIcon is not called for this bind.
        if (null!=messageContent){
            MessageUser sendUser=messageContent.getUser();
            if(null!=sendUser){
                setUserIcon(checkNull(sendUser.getPortrait()));
            }
        }
    }
}
