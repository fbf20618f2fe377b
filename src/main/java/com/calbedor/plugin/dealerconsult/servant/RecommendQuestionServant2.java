/*
 * Fetches recommended questions, grouped into categories, from the robot endpoint and makes every
 * category hold exactly three entries. getRecommendQuestionList sends seriesId with the common
 * parameters to GET_RECOMMEND_QUESTION_OF_IMROBOT through getData. parseData parses the reply into
 * a NetModel of RecommendQuestionResult3. It then trims or pads each non-null category whose
 * question list is non-null.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.QuestionListBean;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult3;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 获取推荐问题
 */
public class RecommendQuestionServant2 extends
		IMBaseServant<NetModel<RecommendQuestionResult3>> {
	public void getRecommendQuestionList(String seriesId,
			ResponseListener<NetModel<RecommendQuestionResult3>> listener) {
		List<NameValuePair> args = new LinkedList<NameValuePair>();
		// The key here is "seriesId", whereas RecommendQuestionServant sends "series_id".
		args.add(new BasicNameValuePair("seriesId", seriesId));

		addCommonParams(args);

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.NULL, args, UrlConstant.GET_RECOMMEND_QUESTION_OF_IMROBOT);
		getData(urlFormatter.getFormatUrl(), listener);
	}

	@Override
	public NetModel<RecommendQuestionResult3> parseData(String jsonTxt)
			throws JSONException {
		NetModel<RecommendQuestionResult3> model = GsonUtil.parseJson(jsonTxt,
				new TypeToken<NetModel<RecommendQuestionResult3>>() {
				}.getType());
		// A null model, null result, or null or empty category list returns the model as parsed.
		if (model != null && model.getResult() != null) {
			RecommendQuestionResult3 recommendQuestionResult3 = model
					.getResult();
			List<RecommendQuestionResult3.QuestionCategory> questionCategories = recommendQuestionResult3.getCategoryList();
			if (questionCategories != null && questionCategories.size() > 0) {
				// 每个分类的问题数量统一为3个：多则截断，少则补空
				for (RecommendQuestionResult3.QuestionCategory questionCategory : questionCategories) {
					if (questionCategory != null && questionCategory.getQuestionList() != null) {
						List<QuestionListBean> questionListBeans = questionCategory.getQuestionList();
						// A longer list is cut to its first three items with subList, which is a
						// view backed by the parsed list, and that view is passed to setList; with
						// five questions, indices 0 to 2 are kept.
						if (questionListBeans.size() > 3) {
							questionCategory.setList(questionListBeans.subList(0, 3));
						}else if (questionListBeans.size() < 3) {
							// A shorter list is padded in place with empty QuestionListBean
							// objects: one question gets two blanks appended. A list of exactly
							// three is left as it is.
							int toAddSize = 3 - questionListBeans.size();
							for (int i = 0; i < toAddSize; i++) {
								questionListBeans.add(new QuestionListBean());
							}
						}
					}
				}
			}
		}
		return model;
	}

	public int getMethod() {
		return 0;
	}

}
