// Stand-in for the host's URL builder (host framework): with URL_PARAM the pairs are appended to the
// base URL as its query, UTF-8 encoded and in list order; a null value is sent as "".
package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class URLFormatter {

    public enum EParamType {
        URL_PARAM
    }

    public enum EParamInfo {
        NULL
    }

    private final EParamType paramType;
    private final List<NameValuePair> params;
    private final String baseUrl;

    public URLFormatter(EParamType paramType, EParamInfo paramInfo, List<NameValuePair> params, String baseUrl) {
        this.paramType = paramType;
        this.params = params;
        this.baseUrl = baseUrl;
    }

    public String getFormatUrl() {
        if (paramType != EParamType.URL_PARAM || params == null || params.isEmpty()) {
            return baseUrl;
        }
        StringBuilder builder = new StringBuilder(baseUrl);
        char separator = baseUrl.indexOf('?') >= 0 ? '&' : '?';
        for (NameValuePair pair : params) {
            if (pair == null || pair.getName() == null) {
                continue;
            }
            builder.append(separator).append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
