/*
 * Asks the server for an unread message count by GET. getUnreadMsg puts the user id and the common
 * parameters into the query of the UNREADMGS URL. parseData reads the reply as a NetModel wrapping
 * an Integer.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class DealerConversationUnreadMsgServant extends IMBaseServant<NetModel<Integer>> {

    public void getUnreadMsg(ResponseListener<NetModel<Integer>> responseListener) {

        List<NameValuePair> params = new LinkedList<>();
        // With no logged-in user, the id is sent as "0" rather than left out. getUser is called
        // twice, so both calls must return the same user.
        int userId = UserHelper.getUser() == null ? 0 : UserHelper.getUser().getUserId();
        params.add(new BasicNameValuePair("userid", String.valueOf(userId)));
        addCommonParams(params);

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, UrlConstant.UNREADMGS);
        getData(formatter.getFormatUrl(), responseListener);
    }

    // GET
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public NetModel<Integer> parseData(String jsonTxt) throws JSONException {
        return GsonUtil.parseJson(jsonTxt, new TypeToken<NetModel<Integer>>() {
        }.getType());
    }

}
