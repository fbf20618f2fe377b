/*
 * Pulls chat messages between a sender and a target by POST, passing oldestMessageId as the point
 * to read from. getMessage rebuilds a shared parameter list and starts the request. getPostParams
 * later adds the common parameters and signs the list with a timestamp, so it uses the pairs from
 * the latest getMessage call. The reply is parsed into a GetMessageModel by Gson, and the
 * connection timeout value is set to 5.
 */
package com.calbedor.plugin.dealerconsult.chatroom.servant;

import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetMessageModel;
import com.calbedor.plugin.dealerconsult.servant.IGetMessageServant;
import com.calbedor.plugin.dealerconsult.servant.IMBaseServant;
import com.calbedor.plugin.dealerconsult.servant.UrlConstant;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class GetMessageServant extends IMBaseServant<GetMessageModel> implements IGetMessageServant {

    /**
     * Shared between getMessage and getPostParams; a single list per instance means overlapping
     * requests on one instance would share it.
     */
    private List<NameValuePair> params = new LinkedList<NameValuePair>();

    @Override
    public void getMessage(String user_Token, String senderId, String targetId, String oldestMessageId, ResponseListener<GetMessageModel> responseListener) {
        // Cleared on every call so ids from an earlier poll are not sent again.
        params = new LinkedList<NameValuePair>();

        params.add(new BasicNameValuePair("user_Token", user_Token));
        params.add(new BasicNameValuePair("senderId", senderId));
        params.add(new BasicNameValuePair("targetId", targetId));
        params.add(new BasicNameValuePair("oldestMessageId", oldestMessageId));

        getData(UrlConstant.GET_MESSAGE, responseListener);
    }

    /**
     * Signing happens after the common pairs are added, so they are covered by the signature.
     */
    public Map<String, String> getPostParams() {
        addCommonPostParams(params);

        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    @Override
    public GetMessageModel parseData(String jsonTxt) throws JSONException {

        return GsonUtil.parseJson(jsonTxt, new TypeToken<GetMessageModel>() {
        }.getType());
    }

    // POST
    public int getMethod() {
        return 1;
    }

    /**
     * Returns 5 as the connection timeout for this request; none of the other servants shown here
     * set this value.
     */
    public int getConnectionTimeOut() {
        return 5;
    }
}
