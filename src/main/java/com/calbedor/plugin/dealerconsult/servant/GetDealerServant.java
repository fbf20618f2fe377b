/*
 * Fetches basic information for one dealer. getDealerInfo sends the dealer id and the common
 * parameters to GET_DEALER through getData. parseData maps the reply to a NetModel of
 * DealerInfoModel without changes.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.DealerInfoModel;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取经销商基础信息
 */
public class GetDealerServant extends IMBaseServant<NetModel<DealerInfoModel>> {

    public void getDealerInfo(String dealerId, ResponseListener<NetModel<DealerInfoModel>> listener) {
        List<NameValuePair> args = new LinkedList<NameValuePair>();
        // The key here is "id", whereas SpecifiedDealerSeriesServant sends the dealer id as
        // "dealer_id"; keep the key that each endpoint is built with.
        args.add(new BasicNameValuePair("id", dealerId));
        addCommonParams(args);

        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                args, UrlConstant.GET_DEALER);
        getData(urlFormatter.getFormatUrl(), listener);
    }

    @Override
    public NetModel<DealerInfoModel> parseData(String jsonTxt) throws Exception {
        // Because parseData declares throws Exception, any parse failure reaches its caller
        // unchanged.
        return GsonUtil.parseJson(jsonTxt,
                new TypeToken<NetModel<DealerInfoModel>>() {}.getType());
    }

    public int getMethod() {
        return 0;
    }
}
