/*
 * Submits an intention form as a POST and marks the top dealers in the reply. submitIntention
 * fills the shared params list and calls getData on the fixed ADD_INTENT2 URL. getPostParams then
 * adds the common POST fields and builds the body map, so it relies on submitIntention having run
 * first. parseData reads an int series id from the servant's tag and writes it, with a top-dealer
 * flag, into every bean of the result's top list. setSourceId must be called before
 * submitIntention for the value to be sent; otherwise an empty string goes.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.DealerConversationRecordResult;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SubmitIntentionResult;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 提交意向单
 */
public class SubmitIntentionServant extends IMBaseServant<NetModel<SubmitIntentionResult>> {

    private String sourceId = "";

    /**
     * Read once in the constructor from the plugin context and reused for every submission from
     * this instance.
     */
    private String deviceId = "";

    /**
     * Written by submitIntention and read by getPostParams. The list is kept across calls, which
     * is why submitIntention clears it first.
     */
    private List<NameValuePair> params = new LinkedList<>();

    public SubmitIntentionServant() {
        deviceId = AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext());
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 提交意向单
     *
     * @param brandId    车品牌Id
     * @param seriesId   车系Id
     * @param content    要说的话
     * @param typeId     提交type
     * @param dealersStr 经销商id串
     */
    public void submitIntention(String brandId, String seriesId, String content
            , int typeId, String dealersStr, ResponseListener<NetModel<SubmitIntentionResult>> responseListener) {
        // Clearing removes the previous submission's fields, so a reused servant sends no stale or
        // doubled keys.
        params.clear();
        params.add(new BasicNameValuePair("brand_id", brandId));
        params.add(new BasicNameValuePair("series_id", seriesId));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("intent_type_id", String.valueOf(typeId)));
        params.add(new BasicNameValuePair("dealer_ids", dealersStr));
        String provinceId = LocationHelper.getInstance().getChoseProvinceId();
        // A chosen province id of "0" is replaced by a fixed default id; the city check below
        // works the same way with its own default.
        if ("0".contentEquals(provinceId)) {
            provinceId = "110000";
        }
        String cityId = LocationHelper.getInstance().getChoseCityId();
        if ("0".contentEquals(cityId)) {
            cityId = "110100";
        }
        params.add(new BasicNameValuePair("province_id", provinceId));
        params.add(new BasicNameValuePair("city_id", cityId));
        // Latitude and longitude are sent as the strings LocationHelper returns at submit time.
        params.add(new BasicNameValuePair("lat", LocationHelper.getInstance().getCurrentLatitude()));
        params.add(new BasicNameValuePair("lon", LocationHelper.getInstance().getCurrentLongitude()));
        params.add(new BasicNameValuePair("sourceId", sourceId));
        params.add(new BasicNameValuePair("deviceId", deviceId));
        params.add(new BasicNameValuePair("platform", "app_im_android"));
        // The URL has no query string; every field goes in the POST body built by getPostParams.
        getData(UrlConstant.ADD_INTENT2, responseListener);
    }

    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        addCommonPostParams(params);
        // SignHelper.makePostParamsWithTimeStamp turns the filled list into the body map.
        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    @Override
    public NetModel<SubmitIntentionResult> parseData(String jsonTxt) throws JSONException {
        int seriesId;
        // With no tag the series id is 0; otherwise the tag is cast to int.
        if (getTag() == null) {
            seriesId = 0;
        } else {
            seriesId = (int) getTag();
        }
        NetModel<SubmitIntentionResult> netModel = GsonUtil.parseJson(jsonTxt,
                new TypeToken<NetModel<SubmitIntentionResult>>() {
                }.getType());

        if (netModel != null && netModel.getResult() != null) {
            List<DealerConversationRecordResult.ListBean> beanList = netModel.getResult().getTopList();
            // For example, tag 42 and a top list of two dealers give both beans topDealer true and
            // seriesId 42. An empty or absent list is left unchanged.
            if (beanList != null && beanList.size() > 0) {
                for (DealerConversationRecordResult.ListBean bean : beanList) {
                    bean.setTopDealer(true);
                    bean.setSeriesId(seriesId);
                }
            }
        }
        return netModel;
    }
}
