/*
 * Sends a chat message as a form POST to the robot add-message URL. addMessage fills the params
 * field with sender id, target id, message type, content and a fixed isIncludeSender of "0", then
 * calls getData. getPostParams adds the common post parameters to that same list and passes it to
 * SignHelper.makePostParamsWithTimeStamp to build the post map. parseData maps the reply JSON onto
 * AddMessageModel through Gson. Because params is an instance field, getPostParams sends whatever
 * the latest addMessage call stored.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.model.AddMessageModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class AddMessageServant2 extends IMBaseServant<AddMessageModel> implements IAddMessageServant {

    private List<NameValuePair> params = new LinkedList<>();
    @Override
    public void addMessage(String user_Token, String fromUserId, String targetId,
                           String objectName, String content,
                           ResponseListener<AddMessageModel> responseListener) {
        // Each call builds a fresh list, so parameters from an earlier message never leak into
        // this request.
        params = new LinkedList<>();
        params.add(new BasicNameValuePair("senderId", fromUserId));
        params.add(new BasicNameValuePair("targetId", targetId));
        params.add(new BasicNameValuePair("objectName", objectName));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("isIncludeSender", "0"));
        getData(UrlConstant.ROBOT_ADD_MESSAGE, responseListener);
    }

    // POST
    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        addCommonPostParams(params);
        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    @Override
    public AddMessageModel parseData(String jsonTxt) throws JSONException {
        return GsonUtil.parseJson(jsonTxt, new TypeToken<AddMessageModel>() {
        }.getType());
    }

}
