/*
 * Base class that every servant in the plug-in extends. Subclasses build their own params first
 * and then call addCommonParams for GET or addCommonPostParams for POST, which append the app id,
 * version, device id and login token. getHeaders adds the User-Agent to the headers the framework
 * builds. Both methods run on each request, so a sign-in or sign-out shows up at once.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.BaseServant;
import com.calbedor.plugin.dealerconsult.AppConfig;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base of the plug-in's servants. Adds the common params every request carries: the app id and
 * version, the device id and the signed-in user's login token ("" when signed out), and the
 * client's User-Agent header.
 */
public abstract class IMBaseServant<T> extends BaseServant<T> {

    /**
     * Appends the common params to a GET list, after the request's own params.
     */
    protected void addCommonParams(List<NameValuePair> params) {
        // Read on every call, so the token always belongs to whoever is signed in at that moment.
        User user = UserHelper.getUser();
        params.add(new BasicNameValuePair("_appid", AppConfig._APPID));
        params.add(new BasicNameValuePair("appversion", AppConfig.Version.VERSION));
        params.add(new BasicNameValuePair("deviceid", AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext())));
        // A signed-out user sends an empty auth value rather than leaving the param out.
        params.add(new BasicNameValuePair("auth", user == null ? "" : user.getUserToken()));
    }

    /**
     * Appends the same common params to a POST list before it is signed.
     */
    protected void addCommonPostParams(List<NameValuePair> params) {
        // POST requests get exactly the same params as GET. This has to run before signing so that
        // the common params are part of the signature.
        addCommonParams(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Writes into the map that super returns, replacing any User-Agent already in it; this
        // needs that map to be mutable.
        headers.put("User-Agent", AppConfig.AUTOHOMEUA);
        return headers;
    }
}
