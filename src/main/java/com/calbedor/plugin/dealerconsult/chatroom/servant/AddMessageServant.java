/*
 * Sends one chat message to the server by POST. addMessage rebuilds a shared parameter list with
 * the token, sender, target, type name and content, then starts the request. getPostParams later
 * appends the common parameters and signs the list with a timestamp, so it reads whatever the
 * latest addMessage call left there. parseData turns the JSON reply into an AddMessageModel
 * through Gson.
 */
package com.calbedor.plugin.dealerconsult.chatroom.servant;

import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.model.AddMessageModel;
import com.calbedor.plugin.dealerconsult.servant.IAddMessageServant;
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

public class AddMessageServant extends IMBaseServant<AddMessageModel> implements IAddMessageServant {

    /**
     * Instance state shared between addMessage and getPostParams; because a single list is shared,
     * an instance should carry one send at a time.
     */
    private List<NameValuePair> params = new LinkedList<NameValuePair>();

    @Override
    public void addMessage(String user_Token, String fromUserId, String targetId, String objectName, String content, ResponseListener<AddMessageModel> responseListener) {
        // A fresh list is made on every call so pairs from an earlier send are not resent with the
        // new message.
        params = new LinkedList<NameValuePair>();

        params.add(new BasicNameValuePair("user_Token", user_Token));
        params.add(new BasicNameValuePair("senderId", fromUserId));
        params.add(new BasicNameValuePair("targetId", targetId));
        params.add(new BasicNameValuePair("objectName", objectName));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("isIncludeSender", "0"));

        // Only the bare URL is passed here; the body is built separately by getPostParams from the
        // list just filled.
        getData(UrlConstant.ADD_MESSAGE, responseListener);
    }

    public Map<String, String> getPostParams() {
        // Common fields are added to the same list before signing, so the signature covers both
        // the message pairs and the common pairs.
        addCommonPostParams(params);

        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    @Override
    public AddMessageModel parseData(String jsonTxt) throws JSONException {

        // The anonymous TypeToken gives Gson the target type to build.
        return GsonUtil.parseJson(jsonTxt, new TypeToken<AddMessageModel>() {
        }.getType());
    }

    // POST
    public int getMethod() {
        return 1;
    }
}
