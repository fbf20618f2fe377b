/*
 * Requests the specs of one series at one dealer and adds series-level data to each spec in the
 * reply. getSpecsOfSeries puts dealer_id, series_id and the common parameters into the query
 * string of GET_SPECS_BY_DEALER_AND_SERIE and passes the URL to getData. parseData decodes the
 * JSON into NetModel<SpecsInfoResult>. It then copies the result's series name and id, plus the
 * two image URLs given to the constructor, into each non-null spec. Every spec parsed by one
 * instance gets the same two image URLs.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SpecsInfoResult;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 根据车系车型获取车系的车型数据
 */
public class SpecifiedSpecsServant extends IMBaseServant<NetModel<SpecsInfoResult>> {

    /**
     * Set only by the constructor, and written into each parsed spec as its spec image URL.
     */
    private String mSeriesImg;

    private String mSeriesTransparentImg;

    public SpecifiedSpecsServant(String seriesImg, String seriesTransparentImg) {
        mSeriesImg = seriesImg;
        mSeriesTransparentImg = seriesTransparentImg;
    }

    /**
     * 获取车系车型
     */
    public void getSpecsOfSeries(String dealerId, String seriesId, ResponseListener<NetModel<SpecsInfoResult>> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("dealer_id", dealerId));
        params.add(new BasicNameValuePair("series_id", seriesId));
        // The common parameters go after dealer_id and series_id and are added before the list
        // becomes the query string.
        addCommonParams(params);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, params, UrlConstant.GET_SPECS_BY_DEALER_AND_SERIE);

        getData(formatter.getFormatUrl(), responseListener);
    }

    /**
     * Returns 0, like the other servants here that send their parameters in the URL; the ones
     * returning 1 also supply getPostParams.
     */
    public int getMethod() {
        return 0;
    }

    @Override
    public NetModel<SpecsInfoResult> parseData(String jsonTxt) throws JSONException {
        NetModel<SpecsInfoResult> netModel = GsonUtil.parseJson(jsonTxt,
                new TypeToken<NetModel<SpecsInfoResult>>() {
                }.getType());
        // If the model, the result or the spec list is missing, nothing is added and the decoded
        // value is returned as it is, even when null.
        if (netModel != null && netModel.getResult() != null && netModel.getResult().getSpecsList() != null) {
            //将serieName, seriesId添加到每个 SpecsListBean里面
            SpecsInfoResult result = netModel.getResult();
            ArrayList<SpecsInfoResult.ListBean.SpecsListBean> specsListBeans = netModel.getResult().getSpecsList();
            for (SpecsInfoResult.ListBean.SpecsListBean spec : specsListBeans) {
                // Null entries are skipped: a list of three specs with one null yields two updated
                // beans and keeps the null in its place.
                if (spec != null) {
                    spec.setSeriesName(result.getSeriesName());
                    spec.setSeriesId(result.getSeriesId());
                    spec.setSpecImageUrl(mSeriesImg);
                    spec.setSeriesTransparentImg(mSeriesTransparentImg);
                }
            }
        }

        return netModel;
    }
}
