/*
 * Fetches the specs of a series for the user's chosen city. getSpecsBySeriesId sends cityid,
 * seriesId and the common parameters as query parameters of GET_CAR_SPECS_BY_CITY_AND_SERIESID
 * through getData. parseData decodes the reply into NetModel<SpecListResult> and changes nothing.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SpecListResult;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 根据车系车型获取车系的车型数据
 */
public class SpecifiedSpecsServant2 extends IMBaseServant<NetModel<SpecListResult>> {
    /**
     * 获取车系车型
     */
    public void getSpecsBySeriesId(String seriesId, ResponseListener<NetModel<SpecListResult>> responseListener) {

        // The city id is read from HybridAssistantUtil on each call, so a changed city is used on
        // the next request; the value is passed on without checks.
        String cityId = HybridAssistantUtil.getChosenCityId();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("cityid", cityId));
        // These keys are spelled cityid and seriesId, not the dealer_id/series_id style of the
        // other servants, and are sent exactly as written.
        params.add(new BasicNameValuePair("seriesId", seriesId));
        addCommonParams(params);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, params, UrlConstant.GET_CAR_SPECS_BY_CITY_AND_SERIESID);

        getData(formatter.getFormatUrl(), responseListener);
    }

    public int getMethod() {
        return 0;
    }

    @Override
    public NetModel<SpecListResult> parseData(String jsonTxt) throws JSONException {
        // The anonymous TypeToken keeps the full generic type NetModel<SpecListResult>, so Gson
        // builds a typed result and not a generic map.
        return GsonUtil.parseJson(jsonTxt,
                new TypeToken<NetModel<SpecListResult>>() {
                }.getType());
    }
}
