/*
 * Fetches the dealer conversation list with a GET request. getDealerConversationRecordList puts
 * only the common parameters into the query of a URL built on GET_INTENT_SESSIONS and hands it to
 * getData. parseData maps the JSON onto NetModel<DealerConversationRecordResult>. For each list
 * entry it then stores a preview text that MessageUtil.getLastMessageStr derives from the entry's
 * last message.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.MessageUtil;
import com.calbedor.plugin.dealerconsult.model.DealerConversationRecordResult;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * 请求经销商会话记录列表
 */

public class DealerConversationRecordsServant extends IMBaseServant<NetModel<DealerConversationRecordResult>> {

    public void getDealerConversationRecordList(ResponseListener<NetModel<DealerConversationRecordResult>> responseListener) {
        // The request carries no parameters of its own; the query holds only what addCommonParams
        // adds.
        List<NameValuePair> params = new LinkedList<>();
        addCommonParams(params);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, UrlConstant.GET_INTENT_SESSIONS);
        getData(formatter.getFormatUrl(), responseListener);
    }

    // GET
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public NetModel<DealerConversationRecordResult> parseData(String jsonTxt) throws JSONException {
        NetModel<DealerConversationRecordResult> netModel = GsonUtil.parseJson(jsonTxt, new TypeToken<NetModel<DealerConversationRecordResult>>() {
        }.getType());
        // A missing model, a missing result or an empty list is returned untouched, with no
        // previews filled.
        if (netModel != null && netModel.getResult() != null) {
            List<DealerConversationRecordResult.ListBean> beanList = netModel.getResult().getList();
            if (beanList != null && beanList.size() > 0) {
                for (DealerConversationRecordResult.ListBean bean : beanList) {
                    // Previews are filled here during parsing, so each entry in the returned list
                    // already carries its simple last message.
                    bean.setSimpleLastMessage(MessageUtil.getLastMessageStr(bean.getLastMessage()));
                }
            }
        }
        return netModel;
    }

}
