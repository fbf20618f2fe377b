/*
 * Fetches details of one car series by its numeric id. getCarSeries puts the id under "series_id",
 * appends the common parameters, formats a URL for GET_CAR_SERIES and hands it to getData with the
 * listener. parseData maps the reply straight to a NetModel of SeriesInfoModel, with no
 * post-processing.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SeriesInfoModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 获取车系详情
 */
public class GetCarSeriesServant extends IMBaseServant<NetModel<SeriesInfoModel>> {

    public void getCarSeries(int series_id, ResponseListener<NetModel<SeriesInfoModel>> listener) {
        List<NameValuePair> args = new LinkedList<NameValuePair>();
        // The int id is sent as its decimal string, so 42 becomes "42".
        args.add(new BasicNameValuePair("series_id", String.valueOf(series_id)));

        addCommonParams(args);

        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                args, UrlConstant.GET_CAR_SERIES);

        getData(urlFormatter.getFormatUrl(), listener);
    }

    @Override
    public NetModel<SeriesInfoModel> parseData(String jsonTxt) throws JSONException {
        // The TypeToken keeps the SeriesInfoModel type argument at runtime so Gson can fill the
        // nested result.
        return GsonUtil.parseJson(jsonTxt, new TypeToken<NetModel<SeriesInfoModel>>() {
        }.getType());
    }

    public int getMethod() {
        return 0;
    }
}
