/*
 * Builds ACTION_VIEW intents from fixed scheme URIs and starts them through IntentHelper. An
 * intent is started plainly, for a result with a request code the caller gives, or as an in-app
 * browser with query parameters. The request code constants are for callers to pass in and match
 * in onActivityResult.
 */
package com.calbedor.plugin.dealerconsult.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.common.util.IntentHelper;

public class SchemeUtil {
	public static final String SCHEME_LIVE_DETAIL = "autohome://liveshow/liveshowdetail";
	public static final String SCHEME_LIVE_QUESTION_DETAIL = "autohome://liveshow/livequestionhome";

	public static final int REQUEST_CODE_LOGIN_REGISTER = 1001;
	public static final int REQUEST_CODE_BIND_PHONE = 1002;

	public static void invokeSchemeActivity(Activity activity,String SCHEME_URI) {
		// A null activity or URI makes this call do nothing.
		if(activity!=null && SCHEME_URI != null){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(SCHEME_URI));
			IntentHelper.startActivity(activity, intent);
		}
	}

	public static void launchLoginAndRegistPlugin(Activity activity, int requestCode) {
		final String SCHEME_LOGINREGISTER = "autohome://login/login";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME_LOGINREGISTER));
		IntentHelper.startActivityForResult(activity, intent, requestCode);
	}

	public static void invokeBindPhone(Activity activity, int requestCode) {
		final String SCHEME_PHONEBIND = "autohome://login/loginactivate";
		IntentHelper.startActivityForResult(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME_PHONEBIND)), requestCode);
	}

	public static void invokeCommonBrowser(Context context, String url, String shareUrl, String shareTitle) {
		final String SCHEME_COMMON_BROWSER = "autohome://insidebrowser";
		// Uri.Builder percent-encodes each value, so url may itself carry its own query string.
		Uri uri = Uri.parse(SCHEME_COMMON_BROWSER).buildUpon().appendQueryParameter("url", url).appendQueryParameter("shareurl", shareUrl).appendQueryParameter("sharetitle", shareTitle).build();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK lets the start succeed when context is not an Activity.
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentHelper.startActivity(context, browserIntent);
	}
}
