/*
 * Reports a chat status code to the server. noticeChatStatus sends the int status as a decimal
 * string under "status", with the common parameters, to NOTICE_CHAT_STATUS through getData.
 * parseData reads the reply as a NetModel whose result is an Integer.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 通知服务聊天状态
 */
public class NoticeChatStatusServant extends IMBaseServant<NetModel<Integer>> {
	/**
	 * 
	 * @param status 聊天状态
	 * @param listener
	 */
	public void noticeChatStatus(int status,
			ResponseListener<NetModel<Integer>> listener) {
		List<NameValuePair> args = new LinkedList<NameValuePair>();
		// Any int is sent without a range check; for example, status 1 is sent as "1".
		args.add(new BasicNameValuePair("status", String.valueOf(status)));
		addCommonParams(args);

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.NULL, args, UrlConstant.NOTICE_CHAT_STATUS);

		getData(urlFormatter.getFormatUrl(), listener);
	}

	public int getMethod() {
		return 0;
	}

	@Override
	public NetModel<Integer> parseData(String jsonTxt) throws JSONException {
		return GsonUtil.parseJson(jsonTxt,
				new TypeToken<NetModel<Integer>>() {
				}.getType());
	}
}
