// Stand-in for the host network library's default response checker (not available here): the body
// must be non-empty, and a JSON object whose "returncode" is not 0 is a failure carrying that code
// and the server's "message".
package com.calbedor.net.datachecker;

import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class DefaultDataChecker implements IDataChecker {

    @Override
    public AHError checkData(String data) {
        if (data == null || data.trim().isEmpty()) {
            return new AHError(0, "返回数据为空", EErrorType.DATA_CHECK_ERROR, EErrorFrom.DATA_CHECKER);
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(data);
        } catch (RuntimeException e) {
            return new AHError(0, "返回数据格式错误", EErrorType.DATA_CHECK_ERROR, EErrorFrom.DATA_CHECKER);
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            JsonElement code = object.get("returncode");
            if (code != null && code.isJsonPrimitive()) {
                int returncode;
                try {
                    returncode = code.getAsInt();
                } catch (RuntimeException e) {
                    return new AHError(0, "返回数据格式错误", EErrorType.DATA_CHECK_ERROR, EErrorFrom.DATA_CHECKER);
                }
                if (returncode != 0) {
                    JsonElement message = object.get("message");
                    String text = message != null && message.isJsonPrimitive() ? message.getAsString() : "";
                    return new AHError(returncode, text, EErrorType.NET_SERVER_ERROR, EErrorFrom.DATA_CHECKER);
                }
            }
        }
        return null;
    }
}
