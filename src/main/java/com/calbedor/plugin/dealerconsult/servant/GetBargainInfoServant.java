/*
 * Requests bargain info for a car series in the user's chosen city, then builds a display title by
 * filling in placeholders. getBargainInfo builds the query from the chosen city id and name and
 * the caller's series id and name. It appends the common parameters, formats a URL for the
 * GET_BARGAIN_INFO endpoint and passes it to getData with the listener. parseData maps the
 * response text through Gson to a NetModel of BargainInfo, then stores the substituted title on
 * the result.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.model.BargainBasic;
import com.calbedor.plugin.dealerconsult.model.BargainInfo;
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

/**
 * 获取优惠信息
 */
public class GetBargainInfoServant extends IMBaseServant<NetModel<BargainInfo>>
{

    public void getBargainInfo(String seriesId, String seriesName, ResponseListener<NetModel<BargainInfo>> listener)
    {
        // City id and name are read from HybridAssistantUtil when the call is made, so the request
        // carries whatever city is chosen at that moment.
        String cityId = HybridAssistantUtil.getChosenCityId(); // 城市id
        String cityName = HybridAssistantUtil.getChosenCityName(); // 城市名称
        List<NameValuePair> args = new LinkedList<NameValuePair>();
        args.add(new BasicNameValuePair("city_id", cityId));
        args.add(new BasicNameValuePair("city_name", cityName));
        args.add(new BasicNameValuePair("series_id", seriesId));
        args.add(new BasicNameValuePair("series_name", seriesName));
        addCommonParams(args);

        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                args, UrlConstant.GET_BARGAIN_INFO);

        getData(urlFormatter.getFormatUrl(), listener);
    }

    @Override
    public NetModel<BargainInfo> parseData(String jsonTxt) throws Exception
    {
        // The anonymous TypeToken subclass keeps the BargainInfo type argument at runtime so Gson
        // can build the nested result object.
        NetModel<BargainInfo> model = GsonUtil.parseJson(jsonTxt, new TypeToken<NetModel<BargainInfo>>() {}.getType());
        if (model != null && model.getResult() != null)
        {
            BargainInfo bargainInfo = model.getResult();
            if (bargainInfo != null)
            {
                // 将标题中的 {key} 占位符替换为对应的值
                String formattedTitle = bargainInfo.getTitle();
                // Matches are found in the raw title, but replacements are applied to
                // formattedTitle. Each match loses its first and last characters to form the key
                // for getFormattedStr: if a match is "{price}", the key is "price".
                Pattern pattern = Pattern.compile(BargainBasic.REPLACEMENT_PATTERN);
                Matcher matcher = pattern.matcher(bargainInfo.getTitle());
                while (matcher.find())
                {
                    String tmp = matcher.group();
                    // String.replace swaps every occurrence of the match, so a placeholder that
                    // appears twice is filled on its first match.
                    formattedTitle = formattedTitle.replace(tmp, bargainInfo.getFormattedStr(tmp.substring(1, tmp.length() - 1)));
                }
                // When nothing matches, formattedTitle stays equal to the raw title.
                bargainInfo.setFormattedTitle(formattedTitle);
            }
        }
        // A null model or null result is returned as parsed, with no formatted title set.
        return model;
    }

    public int getMethod()
    {
        return 0;
    }
}
