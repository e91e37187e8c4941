/*
 * Builds the query parameters for the two WeChat OAuth calls: exchanging an authorization code for
 * a token, then fetching user info with that token.
 */
package com.zenbevia.acaide.account;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WxUtils {


	/**
	 * Reads "code" from the given object and also adds appid and grant_type to it. A missing code
	 * is sent as an empty string.
	 */
	public static RequestParams getWxInfo(JSONObject json) {
		try {
			json.put("appid", "YOUR_WX_APP_ID");
			json.put("grant_type", "authorization_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("appid", "YOUR_WX_APP_ID");
		requestParams.addQueryStringParameter("grant_type", "authorization_code");
		requestParams.addQueryStringParameter("secret", "YOUR_WX_APP_SECRET");
		requestParams.addQueryStringParameter("code", json.optString("code"));

		return requestParams;
	}

	/**
	 * Takes access_token and openid from the token exchange response; missing keys are sent as
	 * empty strings.
	 */
	public static RequestParams getWxUserinfo(JSONObject json) {
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("access_token", json.optString("access_token"));
		requestParams.addQueryStringParameter("openid", json.optString("openid"));
		return requestParams;
	}


}
