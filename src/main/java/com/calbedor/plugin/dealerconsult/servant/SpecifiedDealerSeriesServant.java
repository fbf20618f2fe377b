/*
 * Fetches the series that one dealer offers and builds a joined tag string for each.
 * getSeriesByDealerId sends the dealer id as "dealer_id" with the common parameters to
 * GET_SERIES_BY_DEALER through getData. parseData parses the reply into a NetModel of ArrayList of
 * SeriesInfoResult. For each series, it joins the koubei tags with a full-width comma and stores
 * the result through setTagsStr.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SeriesInfoResult;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 获取某个具体经销商下的车系信息
 */
public class SpecifiedDealerSeriesServant
		extends
		IMBaseServant<NetModel<ArrayList<SeriesInfoResult>>> {

	public void getSeriesByDealerId(String dealerId,
			ResponseListener<NetModel<ArrayList<SeriesInfoResult>>> listener) {
		List<NameValuePair> args = new LinkedList<NameValuePair>();
		args.add(new BasicNameValuePair("dealer_id", dealerId));

		addCommonParams(args);

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.NULL, args, UrlConstant.GET_SERIES_BY_DEALER);

		getData(urlFormatter.getFormatUrl(), listener);
	}

	@Override
	public NetModel<ArrayList<SeriesInfoResult>> parseData(String jsonTxt)
			throws JSONException {
		NetModel<ArrayList<SeriesInfoResult>> model = GsonUtil.parseJson(
				jsonTxt, new TypeToken<NetModel<ArrayList<SeriesInfoResult>>>() {
				}.getType());
		if (model != null && model.getResult() != null) {
			ArrayList<SeriesInfoResult> series = model.getResult();
			for (SeriesInfoResult seriesInfoResult : series) {
				List<String> tags = seriesInfoResult.getKoubeiTags();
				// A series whose tag list is null or empty gets no setTagsStr call.
				if (tags != null && tags.size() > 0) {
					StringBuilder stringBuilder = new StringBuilder();
					for (String str : tags) {
						// The full-width comma "，" is a single char, so deleting the last char
						// removes only the trailing separator: tags "A" and "B" build "A，B，",
						// which becomes "A，B".
						stringBuilder.append(str).append("，");
					}
					// 去掉末尾多余的分隔符
					stringBuilder.delete(stringBuilder.length() - 1,
							stringBuilder.length());
					seriesInfoResult.setTagsStr(stringBuilder.toString());
				}
			}
		}
		return model;
	}

	public int getMethod() {
		return 0;
	}
}
