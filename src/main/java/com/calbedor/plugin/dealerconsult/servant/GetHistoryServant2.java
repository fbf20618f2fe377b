/*
 * Loads one page of chat history between a user and a dealer and flags the loaded contents as
 * historical. getChatHistoryList sends both ids, the last message id the caller holds and a fixed
 * page size, plus the common parameters, to ROBOT_GET_HISTORY_MESSAGE through getData. parseData
 * parses the reply into a GetHistoryMessageModel. It then walks the message list and sets the
 * historical flag on each content that implements IIsHistoryMessage; other contents pass through
 * unchanged.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.message.IIsHistoryMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetHistoryMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetHistoryServant2 extends IMBaseServant<GetHistoryMessageModel> {

    /**
     * Sent with every request as the string "20"; the servant never varies it.
     */
    public static final int pageSize = 20;

    /**
     * 获取聊天消息列表
     *
     * @param userId        //用户id
     * @param dealerId      //经销商id
     * @param lastMessId    //最后一条消息id
     * @param getHistoryListener
     */
    public void getChatHistoryList(String userId, String dealerId, String lastMessId, ResponseListener<GetHistoryMessageModel> getHistoryListener) {
        List<NameValuePair> args = new LinkedList<NameValuePair>();
        args.add(new BasicNameValuePair("fromId", userId));
        args.add(new BasicNameValuePair("toUserId", dealerId));
        // The caller's last message id goes unchanged into "lastMessId". This servant keeps no
        // paging state, so the caller must supply this id for each page.
        args.add(new BasicNameValuePair("lastMessId", lastMessId));
        args.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        addCommonParams(args);
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, args, UrlConstant.ROBOT_GET_HISTORY_MESSAGE);
        getData(urlFormatter.getFormatUrl(), getHistoryListener);
    }

    @Override
    public GetHistoryMessageModel parseData(String jsonTxt) throws Exception {
        GetHistoryMessageModel model = GsonUtil.parseJson(jsonTxt, new TypeToken<GetHistoryMessageModel>() {}.getType());
        // A null model, a null list or an empty list skips the loop, and the model is returned as
        // parsed.
        if (model != null && model.getResult() != null){
            List<MessageModel> models = model.getResult();
            if (models != null && models.size() > 0){
                for (MessageModel messageModel : models){
                    MessageContent messageContent = messageModel.getMessageContent();
                    // Null contents, and contents of types that don't implement IIsHistoryMessage,
                    // are left as they are.
                    if (messageContent != null && messageContent instanceof IIsHistoryMessage){
                        ((IIsHistoryMessage) messageContent).setIsHistorical(true);
                    }
                }
            }
        }
        return model;
    }

    public int getMethod() {
        return 0;
    }
}
