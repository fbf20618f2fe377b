/*
 * Contract for fetching messages between a sender and a target from a given oldest message id,
 * with a cancel method for the request.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetMessageModel;

public interface IGetMessageServant {
    void getMessage(String user_Token, String senderId, String targetId, String oldestMessageId,
                    ResponseListener<GetMessageModel> listener);

    public void cancel();
}
