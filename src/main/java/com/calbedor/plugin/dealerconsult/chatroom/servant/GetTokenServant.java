/*
 * Requests a new chat token by POST, sending the old token as the only request-specific pair.
 * getToken resets the shared parameter list, fills it, and starts the request. getPostParams then
 * adds the common parameters and signs the list with a timestamp. The JSON reply is parsed by Gson
 * into a GetTokenModel.
 */
package com.calbedor.plugin.dealerconsult.chatroom.servant;

import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetTokenModel;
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

public class GetTokenServant extends IMBaseServant<GetTokenModel> {

    /**
     * Package-private and shared with getPostParams, which reads whatever the latest getToken call
     * stored.
     */
    List<NameValuePair> params = new LinkedList<NameValuePair>();

    public void getToken(String oldToken, ResponseListener<GetTokenModel> responseListener) {
        // A new list on each call keeps a repeated token request from carrying the previous
        // oldToken pair.
        params = new LinkedList<NameValuePair>();

        params.add(new BasicNameValuePair("oldToken", oldToken));

        getData(UrlConstant.GET_TOKEN, responseListener);
    }

    public Map<String, String> getPostParams() {
        // The common pairs are added to the same list before signing, so the signature covers them
        // along with oldToken.
        addCommonPostParams(params);

        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    @Override
    public GetTokenModel parseData(String jsonTxt) throws JSONException {
        return GsonUtil.parseJson(jsonTxt, new TypeToken<GetTokenModel>() {
        }.getType());
    }

    // POST
    public int getMethod() {
        return 1;
    }
}
