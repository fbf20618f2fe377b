/*
 * Requests the dealer list for one car series by GET to DEALER_LIST. getDealerList sends seriesId,
 * the chosen city id, the current latitude and longitude, and the common parameters. parseData
 * maps the reply to a NetModel wrapping an ArrayList of DealerInfoResult.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.DealerInfoResult;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class DealerInfoServant extends IMBaseServant<NetModel<ArrayList<DealerInfoResult>>> {

    public void getDealerList(String seriesId, ResponseListener<NetModel<ArrayList<DealerInfoResult>>> responseListener) {
        List<NameValuePair> params = new LinkedList<>();

        params.add(new BasicNameValuePair("seriesId", seriesId));
        String cityId = LocationHelper.getInstance().getChoseCityId();
        // Only the exact string "0" triggers the default; a null id from getChoseCityId would make
        // contentEquals throw.
        if ("0".contentEquals(cityId)) {
            //如果当前城市未定位,使用默认城市
            cityId = "110100";
        }
        params.add(new BasicNameValuePair("cityId", cityId));
        // The coordinates are sent with the city id whether or not the default city was
        // substituted.
        params.add(new BasicNameValuePair("lat", LocationHelper.getInstance().getCurrentLatitude()));
        params.add(new BasicNameValuePair("lon", LocationHelper.getInstance().getCurrentLongitude()));
        addCommonParams(params);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, UrlConstant.DEALER_LIST);
        getData(formatter.getFormatUrl(), responseListener);
    }

    // GET
    @Override
    public int getMethod() {
        return 0;
    }


    @Override
    public NetModel<ArrayList<DealerInfoResult>> parseData(String jsonTxt) throws JSONException {
        return GsonUtil.parseJson(jsonTxt, new TypeToken<NetModel<ArrayList<DealerInfoResult>>>() {
        }.getType());
    }

}
