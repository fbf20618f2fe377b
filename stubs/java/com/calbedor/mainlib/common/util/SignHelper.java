// Stand-in for the host's request signing (host framework): copies the pairs into a form map (null
// values become "", the first of repeated keys is kept), adds a timestamp and an MD5 signature over
// the sorted pairs.
package com.calbedor.mainlib.common.util;

import com.miravex.autohome.logsystem.utils.MD5Util;

import org.apache.http.NameValuePair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignHelper {

    private static final String SIGN_KEY = "dealerconsult-stub";

    public static Map<String, String> makePostParamsWithTimeStamp(List<NameValuePair> params) {
        Map<String, String> form = new LinkedHashMap<>();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (pair != null && pair.getName() != null && !form.containsKey(pair.getName())) {
                    form.put(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                }
            }
        }
        form.put("_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder(SIGN_KEY);
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            text.append(field.getKey()).append(field.getValue());
        }
        text.append(SIGN_KEY);
        form.put("_sign", MD5Util.md5(text.toString()));
        return form;
    }
}
