// Stand-in for the host's request signing (host framework): copies the pairs into a form map (null
// values become "", the first of repeated keys is kept) and adds a timestamp.
package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SignHelper {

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
        return form;
    }
}
