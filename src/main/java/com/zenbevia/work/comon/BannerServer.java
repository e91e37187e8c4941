/*
 * Builds the banner query body from the user, hospital and position ids and posts it through
 * MainBizImpl to banner/getBannerList.
 */
package com.zenbevia.work.comon;

import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerServer {

    /** Banners of the hospital; reply 4105, "data" = array of banners. */
    public static void getBanner(RequestInterface ri, String userId, String comId, int positionId) {
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a null userId or comId is left out of
            // the body.
            json.put("userId", userId);
            json.put("comId", comId);
            json.put("positionId", positionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(ri, 4105, json, "banner/getBannerList");
    }
}
