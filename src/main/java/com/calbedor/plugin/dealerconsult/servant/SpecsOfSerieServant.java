/*
 * Requests the intention-form template for one dealer. The public method puts dealer_id and the
 * common parameters into the query string of GET_INTENT_TEMPLATE and calls getData. parseData
 * decodes the JSON into NetModel<IntentionTemplateResult>.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.IntentionTemplateResult;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 获取意向单相关模板
 */
public class SpecsOfSerieServant extends IMBaseServant<NetModel<IntentionTemplateResult>> {

    /**
     * dealer_id is the only parameter of its own; the endpoint is GET_INTENT_TEMPLATE and the
     * reply type is IntentionTemplateResult.
     */
    public void getSeriesListByDealerId(String dealerId, ResponseListener<NetModel<IntentionTemplateResult>> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("dealer_id", dealerId));
        addCommonParams(params);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, params, UrlConstant.GET_INTENT_TEMPLATE);

        getData(formatter.getFormatUrl(), responseListener);
    }

    public int getMethod() {
        return 0;
    }

    @Override
    public NetModel<IntentionTemplateResult> parseData(String jsonTxt) throws JSONException {
        // The reply is returned as GsonUtil decodes it, with no null or content checks here.
        return GsonUtil.parseJson(jsonTxt,
                new TypeToken<NetModel<IntentionTemplateResult>>() {
                }.getType());
    }
}
