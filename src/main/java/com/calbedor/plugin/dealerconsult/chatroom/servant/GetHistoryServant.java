/*
 * Fetches one page of chat history between a user and a dealer with a GET request. The token,
 * user, dealer, the lastMessId cursor and a fixed page size of 20 go into the query string.
 * parseData then edits the parsed messages in place. Phone, WeChat and test-drive input messages
 * get their fill state back from SPUtil, stored under the message id. Dealer-list messages,
 * together with each dealer in them, are marked as history before the model goes to the listener.
 */
package com.calbedor.plugin.dealerconsult.chatroom.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.message.DistributiveDealersMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.IStateSaved;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetHistoryMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;
import com.calbedor.plugin.dealerconsult.servant.IMBaseServant;
import com.calbedor.plugin.dealerconsult.servant.UrlConstant;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.calbedor.plugin.dealerconsult.util.SPUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetHistoryServant extends IMBaseServant<GetHistoryMessageModel> {
    /**
     * 每页条数
     */
    public static final int pageSize = 20;

    /**
     * Unlike the POST servants, the parameters are built in a local list and encoded into the URL,
     * so no state is kept between calls; lastMessId is the paging cursor the server starts from.
     */
    public void getChatHistoryList(String user_Token, String userId, String dealerId, String lastMessId, ResponseListener<GetHistoryMessageModel> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("user_Token", user_Token));
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("dealerId", dealerId));
        params.add(new BasicNameValuePair("lastMessId", lastMessId));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        addCommonParams(params);
        // The URL_PARAM type puts the pairs, common ones included, into the query string of the
        // history URL.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, UrlConstant.GET_HISTORY_MESSAGE);
        getData(formatter.getFormatUrl(), responseListener);
    }


    @Override
    public GetHistoryMessageModel parseData(String jsonTxt) throws Exception {
        // A null model or a null result list is returned as is, with nothing changed.
        GetHistoryMessageModel netModel = GsonUtil.parseJson(jsonTxt, new TypeToken<GetHistoryMessageModel>() {
        }.getType());
        if (netModel != null && netModel.getResult() != null) {
            List<MessageModel> result = netModel.getResult();
            if (result != null && result.size() > 0) {
                for (MessageModel model : result) {
                    MessageContent messageContent = model.getMessageContent();
                    // These three type names mark input-form messages whose fill state is kept on
                    // the device rather than on the server.
                    if (messageContent != null && ("AHLS:InputPhoneMsg".equals(messageContent.getObjectName()) || "AHLS:InputWeixinMsg".equals(messageContent.getObjectName()) || "AHLS:AppointmentDriveInputMsg".equals(messageContent.getObjectName()))) {
                        //将持久化的填写状态赋值给消息
                        int state = SPUtil.getInt(String.valueOf(model.getMessageId()), 0);
                        // The lookup key is the message id as a string, so message 123 reads key
                        // "123", and 0 is used when nothing is saved; content that does not
                        // implement IStateSaved ignores the value.
                        if (messageContent instanceof IStateSaved) {
                            ((IStateSaved) messageContent).setSavedState(state);
                        }
                    } else if (messageContent != null && ("AHLS:DistributiveDealersMsg".equals(messageContent.getObjectName()) || "AHLS:ContactedDealersMsg".equals(messageContent.getObjectName()))) {
                        // Both distributive and contacted dealer messages are handled here, but
                        // only when the content is a DistributiveDealersMessage instance.
                        if (messageContent instanceof DistributiveDealersMessage) {
                            DistributiveDealersMessage distributiveDealersMessage = (DistributiveDealersMessage) messageContent;
                            distributiveDealersMessage.setHistory(true);
                            // A null dealer list is skipped; otherwise every dealer entry is
                            // flagged too, so each item knows it came from history.
                            if (distributiveDealersMessage.getList() != null) {
                                for (DealerInfoForMoreResult dealer : distributiveDealersMessage.getList()) {
                                    dealer.setHistory(true);
                                }
                            }
                        }
                    }
                }
            }
        }


        // The same object Gson produced is returned, carrying the changes made above.
        return netModel;
    }

    // GET
    public int getMethod() {
        return 0;
    }
}
