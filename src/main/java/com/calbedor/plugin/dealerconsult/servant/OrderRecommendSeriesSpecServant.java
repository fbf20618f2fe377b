/*
 * Fetches recommended car specs for a series in the chosen city. getOrderRecommendSeriesSpec reads
 * the city id from HybridAssistantUtil and adds it together with the series id and the common
 * parameters. It formats a URL for GET_ORDER_RECOMMEND_SERIESSPEC and hands it to getData.
 * parseData maps the reply to a NetModel of OrderRecommendSeriesSpecResult unchanged.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.OrderRecommendSeriesSpecResult;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取推荐车款
 */
public class OrderRecommendSeriesSpecServant
		extends
		IMBaseServant<NetModel<OrderRecommendSeriesSpecResult>> {

	public void getOrderRecommendSeriesSpec(int seriesId,
			ResponseListener<NetModel<OrderRecommendSeriesSpecResult>> listener) {
		String cityId = HybridAssistantUtil.getChosenCityId(); // 城市id
		List<NameValuePair> args = new LinkedList<NameValuePair>();
		// The keys here are "cityId" and "seriesId", while GetBargainInfoServant sends "city_id"
		// and "series_id", so take care when copying parameters between servants.
		args.add(new BasicNameValuePair("cityId", cityId));
		args.add(new BasicNameValuePair("seriesId", String.valueOf(seriesId)));

		addCommonParams(args);

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.NULL, args,
				UrlConstant.GET_ORDER_RECOMMEND_SERIESSPEC);

		getData(urlFormatter.getFormatUrl(), listener);
	}

	public int getMethod() {
		return 0;
	}

	@Override
	public NetModel<OrderRecommendSeriesSpecResult> parseData(
			String jsonTxt) throws Exception {
		return GsonUtil
				.parseJson(
						jsonTxt,
						new TypeToken<NetModel<OrderRecommendSeriesSpecResult>>() {
						}.getType());
	}

}
