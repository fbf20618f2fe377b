/*
 * Fetches intention phrase templates for a car series. getIntentionTemplate sends the series id as
 * "series_id" with the common parameters to GET_INTENT_TEMPLATE through getData. parseData maps
 * the reply to a NetModel of IntentionTemplateResult with no changes.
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
 * 获取意向短语
 */
public class IntentionTemplateServant extends
		IMBaseServant<NetModel<IntentionTemplateResult>> {

	public void getIntentionTemplate(String seriesId,
			ResponseListener<NetModel<IntentionTemplateResult>> listener) {
		List<NameValuePair> args = new LinkedList<NameValuePair>();
		// seriesId arrives as a String and goes into the query unchanged, unlike
		// GetCarSeriesServant, whose id parameter is an int.
		args.add(new BasicNameValuePair("series_id", seriesId));

		addCommonParams(args);

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.NULL, args, UrlConstant.GET_INTENT_TEMPLATE);

		getData(urlFormatter.getFormatUrl(), listener);
	}

	public int getMethod() {
		return 0;
	}

	@Override
	public NetModel<IntentionTemplateResult> parseData(String jsonTxt)
			throws JSONException {
		// The TypeToken keeps the IntentionTemplateResult type argument so Gson can build the
		// nested result.
		return GsonUtil.parseJson(jsonTxt,
				new TypeToken<NetModel<IntentionTemplateResult>>() {
				}.getType());
	}

}
