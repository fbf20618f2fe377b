/*
 * Loads more dealers for a series by GET to GET_MORE_DEALERS, using snake_case query names.
 * getMoreDealers sends the user id, the series id, the caller's filter_dealerIds string, the
 * chosen city, the current coordinates and the common parameters. parseData maps the reply to a
 * NetModel wrapping an ArrayList of DealerInfoForMoreResult.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class DealerInfoForMoreServant extends IMBaseServant<NetModel<ArrayList<DealerInfoForMoreResult>>> {

    public void getMoreDealers(String seriesId, String filterDealerIds, ResponseListener<NetModel<ArrayList<DealerInfoForMoreResult>>> responseListener) {

        // Stays 0 when no user is logged in.
        int user_id = 0;
        if (UserHelper.getUser() != null) {
            user_id = UserHelper.getUser().getUserId();
        }
        List<NameValuePair> params = new LinkedList<>();

        params.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
        params.add(new BasicNameValuePair("series_id", seriesId));
        // filterDealerIds is sent exactly as given; this method does not check its format.
        params.add(new BasicNameValuePair("filter_dealerIds", filterDealerIds));
        String city_id = LocationHelper.getInstance().getChoseCityId();
        // A chosen city of "0" is replaced with the fixed id "110100", so a user with no chosen
        // city sends city_id=110100. getChoseCityId must not return null, since contentEquals
        // would then throw.
        if ("0".contentEquals(city_id)) {
            city_id = "110100";
        }
        params.add(new BasicNameValuePair("city_id", city_id));
        params.add(new BasicNameValuePair("lat", LocationHelper.getInstance().getCurrentLatitude()));
        params.add(new BasicNameValuePair("lon", LocationHelper.getInstance().getCurrentLongitude()));
        addCommonParams(params);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, UrlConstant.GET_MORE_DEALERS);
        getData(formatter.getFormatUrl(), responseListener);
    }

    // GET
    public int getMethod() {
        return 0;
    }


    @Override
    public NetModel<ArrayList<DealerInfoForMoreResult>> parseData(String jsonTxt) throws JSONException {
        return GsonUtil.parseJson(jsonTxt, new TypeToken<NetModel<ArrayList<DealerInfoForMoreResult>>>() {
        }.getType());
    }
}
