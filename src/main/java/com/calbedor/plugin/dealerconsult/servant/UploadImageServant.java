/*
 * Uploads one image file as a multipart POST to UPLOAD_IMAGE. uploadImage stores the token and
 * file path and calls getData. getPostParams and getPostParts then read those fields to build the
 * form fields and a single file part. The class also adds a Connection: close header, returns 120
 * from getSocketTimeOut and supplies an AH3rdDataChecker.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.ahshare.req.AH3rdDataChecker;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.plugin.dealerconsult.model.UploadImageResult;
import com.calbedor.plugin.dealerconsult.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadImageServant extends IMBaseServant<UploadImageResult> {

    private static final String TAG = "UploadImageServant";
    /**
     * Set by uploadImage and read later by getPostParts; each new upload overwrites it, as it does
     * user_Token.
     */
    private String filePath;
    private String user_Token;

    public void uploadImage(String user_Token, String filePath, ResponseListener<UploadImageResult> responseListener) {
        this.user_Token = user_Token;
        this.filePath = filePath;
        getData(UrlConstant.UPLOAD_IMAGE, responseListener);
    }

    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        // A new list on each call, holding only the token plus the common POST fields.
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("user_Token", user_Token));
        addCommonPostParams(params);
        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    public Map<String, FilePart> getPostParts() {
        File file = new File(filePath);
        LogUtil.d(TAG, "上传图片---filePath=" + filePath);
        FilePart part = new FilePart(file.getName(), file.getPath(), "image/*");
        // The map holds one entry, under the key file.
        Map<String, FilePart> partManager = new TreeMap<>();
        partManager.put("file", part);
        return partManager;
    }

    @Override
    public UploadImageResult parseData(String data) throws Exception {
        return GsonUtil.parseJson(data,
                new TypeToken<UploadImageResult>() {
                }.getType());
    }

    @Override
    public Map<String, String> getHeaders() {
        // If the base class returns null, a new map is used so the header can still be added.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("Connection", "close");
        return headers;
    }

    public int getSocketTimeOut() {
        return 120;
    }

    /**
     * A new checker is created on every call.
     */
    public IDataChecker getDataChecker() {
        return new AH3rdDataChecker();
    }
}
