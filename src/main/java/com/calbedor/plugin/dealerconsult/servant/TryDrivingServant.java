/*
 * Submits a test-drive request as a POST. submitTryDriving rebuilds the params list from its
 * arguments plus a fixed eid and calls getData on TRY_DRIVING. getPostParams then adds the common
 * POST fields and builds the body map from that list. parseData decodes the reply into a raw
 * NetModel.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 试驾
 */
public class TryDrivingServant extends IMBaseServant<NetModel> {

    private List<NameValuePair> params = new LinkedList<>();

    /**
     * 试驾
     *
     * @param try_time 用户试驾时间
     */
    public void submitTryDriving(int dealer_id, int series_id, int spec_id, String spec_name
            , String phone, String city_id, long try_time, ResponseListener<NetModel> responseListener) {
        // A new list is made on each call, so fields from an earlier submission never carry over.
        params = new LinkedList<>();
        params.add(new BasicNameValuePair("dealer_id", String.valueOf(dealer_id)));
        params.add(new BasicNameValuePair("series_id", String.valueOf(series_id)));
        params.add(new BasicNameValuePair("spec_id", String.valueOf(spec_id)));
        params.add(new BasicNameValuePair("spec_name", spec_name));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("city_id", city_id));
        // try_time is sent as the decimal string of the long, in whatever unit the caller passed.
        params.add(new BasicNameValuePair("try_time", String.valueOf(try_time)));
        // eid is a fixed string, sent unchanged with every request.
        params.add(new BasicNameValuePair("eid", "3|1411100|1481|16212|204016|302241"));
        getData(UrlConstant.TRY_DRIVING, responseListener);
    }

    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        // The common fields are added to the list kept from the last submitTryDriving call.
        addCommonPostParams(params);
        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    @Override
    public NetModel parseData(String jsonTxt) throws JSONException {
        // The raw NetModel type means the result payload is decoded without a specific result
        // class.
        return GsonUtil.parseJson(jsonTxt,
                new TypeToken<NetModel>() {
                }.getType());
    }
}
