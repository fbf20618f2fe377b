/*
 * Fetches the recommended questions for a series in a single request, with no paging.
 * getRecommendQuestion sends the series id as "series_id" with the common parameters to
 * GET_RECOMMEND_QUESTION through getData. parseData maps the reply to a NetModel of
 * RecommendQuestionResult unchanged.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 获取推荐问题 1.不需要分页
 */
public class RecommendQuestionServant extends
		IMBaseServant<NetModel<RecommendQuestionResult>> {
	public void getRecommendQuestion(String seriesId,
			ResponseListener<NetModel<RecommendQuestionResult>> listener) {
		List<NameValuePair> args = new LinkedList<NameValuePair>();
		// Only the series id and the common parameters are added; no page or size parameter is
		// sent.
		args.add(new BasicNameValuePair("series_id", seriesId));

		addCommonParams(args);

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.NULL, args, UrlConstant.GET_RECOMMEND_QUESTION);

		getData(urlFormatter.getFormatUrl(), listener);
	}

	@Override
	public NetModel<RecommendQuestionResult> parseData(String jsonTxt)
			throws JSONException {
		return GsonUtil.parseJson(jsonTxt,
				new TypeToken<NetModel<RecommendQuestionResult>>() {
				}.getType());
	}

	public int getMethod() {
		return 0;
	}

}
