package com.zenbevia.acaide.hospital;

import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalServer {

    /** WeChat QR code address; reply 4353, "data" = URL (may be empty). */
    public static void getCodeUrl(RequestInterface ri) {
        MainBizImpl.getInstance().onComomReq(ri, 4353, new JSONObject(), "hospital/getWechatCodeUrl");
    }

    /** Signed-in mall page; reply 272, "data" = page URL. */
    public static void getDuiBaLoginUrl(RequestInterface ri, String userId, String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("redirect", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(ri, 272, json, "mall/getLoginUrl");
    }
}
