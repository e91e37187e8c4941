/*
 * Lazily creates one shared instance, whose share call posts an empty JSON body to
 * share/addShareRecord through MainBizImpl, with request code 0x5A (90).
 */
package com.zenbevia.work.problems;

import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;

import org.json.JSONObject;

/**
 * Records a finished share with the backend; the reply is not needed.
 */
public class ShareInterfaceUtil {

    private static ShareInterfaceUtil instance;

    /**
     * Every callback is empty, so success, server errors and failures of the share record all go
     * unreported.
     */
    private static final RequestInterface IGNORE = new RequestInterface() {
        @Override
        public void onRequestSucesss(int requestCode, JSONObject json) {
        }

        @Override
        public void onRequestErro(String msg, int requestCode) {
        }

        @Override
        public void onRequestFail(int requestCode) {
        }
    };

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ShareInterfaceUtil getInstance() {
        if (instance == null) {
            instance = new ShareInterfaceUtil();
        }
        return instance;
    }

    public void share() {
        MainBizImpl.getInstance().onComomReq(IGNORE, 0x5A, new JSONObject(), "share/addShareRecord");
    }
}
