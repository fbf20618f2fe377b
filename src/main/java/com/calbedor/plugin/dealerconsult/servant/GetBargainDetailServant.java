/*
 * Fetches bargain details for a car spec by GET to GET_BARGAIN_DETAIL, then fills in its templated
 * text. getBargainDetail sends the chosen city id and name, the series, the spec, two
 * caller-supplied price strings and the common parameters. parseData maps the reply to
 * NetModel<BargainDetail>. It then replaces each placeholder in the title and in the spec saler
 * description with the value that getFormattedStr returns for the placeholder's inner name. The
 * results are stored through setFormattedTitle and setFormattedSpecSalerDes.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.BargainBasic;
import com.calbedor.plugin.dealerconsult.model.BargainDetail;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetBargainDetailServant extends IMBaseServant<NetModel<BargainDetail>> {

    public void getBargainDetail(String seriesId, String seriesName, String specId, String lastMonthDealPrice, String newsdealerPrice, ResponseListener<NetModel<BargainDetail>> responseListener) {

        String cityId = HybridAssistantUtil.getChosenCityId();
        String cityName = HybridAssistantUtil.getChosenCityName();

        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("cityId", cityId));
        params.add(new BasicNameValuePair("cityName", cityName));
        params.add(new BasicNameValuePair("seriesId", seriesId));
        params.add(new BasicNameValuePair("seriesName", seriesName));
        params.add(new BasicNameValuePair("specId", specId));
        params.add(new BasicNameValuePair("lastMonthDealPrice", lastMonthDealPrice));
        params.add(new BasicNameValuePair("newsdealerPrice", newsdealerPrice));
        addCommonParams(params);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, UrlConstant.GET_BARGAIN_DETAIL);
        getData(formatter.getFormatUrl(), responseListener);
    }

    // GET
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public NetModel<BargainDetail> parseData(String jsonTxt) throws Exception {
        NetModel<BargainDetail> netModel = GsonUtil.parseJson(jsonTxt, new TypeToken<NetModel<BargainDetail>>() {
        }.getType());
        if (netModel != null && netModel.getResult() != null) {
            BargainDetail bargainDetail = netModel.getResult();
            if (bargainDetail != null) {
                // 将 {key} 占位符替换为对应字段的值
                String formattedTitle = bargainDetail.getTitle();
                Pattern pattern = Pattern.compile(BargainBasic.REPLACEMENT_PATTERN);
                // The matcher keeps scanning the original title while replacements build up in
                // formattedTitle, so inserted values are never scanned for placeholders; a null
                // title would make matcher throw.
                Matcher matcher = pattern.matcher(formattedTitle);
                while (matcher.find()) {
                    String group = matcher.group();
                    // substring(1, length-1) drops the first and last characters, so a match
                    // "{key}" looks up "key". replace swaps every occurrence at once, so a
                    // repeated placeholder is fully replaced on its first find, and later finds
                    // change nothing.
                    formattedTitle = formattedTitle.replace(group, bargainDetail.getFormattedStr(group.substring(1, group.length() - 1)));
                }
                bargainDetail.setFormattedTitle(formattedTitle);

                // The spec saler description gets the same substitution with its own matcher,
                // reusing formattedTitle as the working string.
                formattedTitle = bargainDetail.getSpecSalerDes();
                matcher = Pattern.compile(BargainBasic.REPLACEMENT_PATTERN).matcher(formattedTitle);
                while (matcher.find()) {
                    String group = matcher.group();
                    formattedTitle = formattedTitle.replace(group, bargainDetail.getFormattedStr(group.substring(1, group.length() - 1)));
                }
                bargainDetail.setFormattedSpecSalerDes(formattedTitle);
            }
        }
        return netModel;
    }


}
