/*
 * Contract for sending one chat message, given a token, sender, target, object name and content,
 * with the AddMessageModel reported to the listener. A request tag can be set on the servant.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.model.AddMessageModel;

public interface IAddMessageServant {
    void addMessage(String user_Token, String senderId, String targetId, String objectName, String content,
                    ResponseListener<AddMessageModel> listener);

    /**
     * 设置请求的tag
     *
     * @param tag 标记
     */
    void setTag(Object tag);
}
