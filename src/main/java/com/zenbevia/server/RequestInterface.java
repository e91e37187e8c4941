/*
 * Callbacks for MainBizImpl requests; each one gets back the requestCode that was passed in, so
 * one listener can tell its requests apart.
 */
package com.zenbevia.server;

import org.json.JSONObject;

public interface RequestInterface {

    void onRequestSucesss(int requestCode, JSONObject json);

    void onRequestErro(String msg, int requestCode);

    void onRequestFail(int requestCode);
}
