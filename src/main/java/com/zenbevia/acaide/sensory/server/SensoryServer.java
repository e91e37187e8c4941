/*
 * Builds the notice-list query and sends it through the shared MainBizImpl requester. Replies go
 * to the given RequestInterface under request code 2.
 */
package com.zenbevia.acaide.sensory.server;

import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SensoryServer {

    /** First page (10) of notices of the given type; reply 2, "data" = array. */
    public static void notice(int type, RequestInterface ri) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            // Page and row count are fixed here, so this method only ever asks for the first ten
            // notices.
            json.put("page", 1);
            json.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(ri, 2, json, "notice/getNoticeList");
    }
}
