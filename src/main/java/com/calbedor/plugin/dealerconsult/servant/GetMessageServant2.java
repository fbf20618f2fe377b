/*
 * Implements IGetMessageServant by fetching the messages between a sender and a target, given an
 * oldest message id. getMessage sends the three ids with the common parameters to
 * ROBOT_GET_MESSAGE through getData. parseData maps the reply to a GetMessageModel without
 * changes. Of the servants shown, only this one overrides getConnectionTimeOut.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetMessageModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class GetMessageServant2 extends IMBaseServant<GetMessageModel> implements IGetMessageServant {
    private List<NameValuePair> params = new LinkedList<>();

    @Override
    public void getMessage(String user_Token, String senderId, String targetId, String oldestMessageId, ResponseListener<GetMessageModel> listener) {
        List<NameValuePair> args = new LinkedList<NameValuePair>();
        args.add(new BasicNameValuePair("senderId", senderId));
        args.add(new BasicNameValuePair("targetId", targetId));
        args.add(new BasicNameValuePair("oldestMessageId", oldestMessageId));
        addCommonParams(args);

        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                args, UrlConstant.ROBOT_GET_MESSAGE);

        getData(urlFormatter.getFormatUrl(), listener);
    }

    public int getMethod() {
        return 0;
    }

    /**
     * Returns 5, while the other servants shown keep whatever value the base class gives.
     */
    public int getConnectionTimeOut() {
        return 5;
    }

    @Override
    public GetMessageModel parseData(String jsonTxt) throws JSONException {
        return GsonUtil.parseJson(jsonTxt, new TypeToken<GetMessageModel>() {}.getType());
    }
}
