/*
 * Loads a list of further dealers for a car series by GET to GET_MORE_DEALERS2. getMoreDealers
 * builds the query from the user id and the series id. It adds fixed dealerId and questionType
 * values of "1", the chosen city id from HybridAssistantUtil, the current latitude and longitude,
 * and the common parameters. parseData reads the reply as a NetModel wrapping an ArrayList of
 * DealerInfoMore2Result.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.DealerInfoMore2Result;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class DealerInfoForMore2Servant extends IMBaseServant<NetModel<ArrayList<DealerInfoMore2Result>>> {

    public void getMoreDealers(int seriesId, ResponseListener<NetModel<ArrayList<DealerInfoMore2Result>>> responseListener) {

        // Starts at 0, so a request made with no logged-in user still sends userId=0.
        int userId = 0;
        if (UserHelper.getUser() != null) {
            userId = UserHelper.getUser().getUserId();
        }

        List<NameValuePair> params = new LinkedList<>();

        params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        params.add(new BasicNameValuePair("seriesId", String.valueOf(seriesId)));
        // dealerId and the questionType below are constants, not caller input; callers can change
        // only the series.
        params.add(new BasicNameValuePair("dealerId", "1"));

        // The city comes from HybridAssistantUtil as returned, with no substitution for "0" here,
        // unlike the other dealer servants.
        String cityId = HybridAssistantUtil.getChosenCityId();
        params.add(new BasicNameValuePair("cityId", cityId));
        params.add(new BasicNameValuePair("questionType", "1"));

        params.add(new BasicNameValuePair("lat", LocationHelper.getInstance().getCurrentLatitude()));
        params.add(new BasicNameValuePair("lon", LocationHelper.getInstance().getCurrentLongitude()));
        addCommonParams(params);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, UrlConstant.GET_MORE_DEALERS2);
        getData(formatter.getFormatUrl(), responseListener);
    }

    // GET
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public NetModel<ArrayList<DealerInfoMore2Result>> parseData(String jsonTxt) throws JSONException {
        return GsonUtil.parseJson(jsonTxt, new TypeToken<NetModel<ArrayList<DealerInfoMore2Result>>>() {
        }.getType());
    }



}
