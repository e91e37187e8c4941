/*
 * Sends JSON POST requests to the backend and reports each result back on the main thread through
 * RequestInterface. onComomReq builds the full URL, reads the stored token, then starts a worker
 * thread that calls post and posts the outcome to the main looper. post sends the token and the
 * stored cookies as headers, saves new cookies only after an HTTP 200, and parses the reply as a
 * JSON object. The static COOKIES store is shared across all requests and is cleared by the
 * application class.
 */
package com.zenbevia.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.utils.Tools;
import com.zenbevia.version.WebUrl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a JSON body to WebUrl.SERVER_URL + path on a worker thread and hands the reply back on
 * the main thread: code 200 = success, another code = server error, anything else = failure.
 */
public class MainBizImpl {

    /** Session cookies: Set-Cookie replies are kept here and sent back as Cookie headers. */
    public static final CookieManager COOKIES = new CookieManager();

    /**
     * Lazily created single instance; synchronized so concurrent first calls still create only
     * one.
     */
    private static MainBizImpl instance;

    public static synchronized MainBizImpl getInstance() {
        if (instance == null) {
            instance = new MainBizImpl();
        }
        return instance;
    }

    /**
     * Forwards to the four-argument form; the context is not used.
     */
    public void onComomReq(RequestInterface ri, Context context, int code, JSONObject body, String path) {
        onComomReq(ri, code, body, path);
    }

    public void onComomReq(final RequestInterface ri, final int code, JSONObject body, String path) {
        final String url = WebUrl.SERVER_URL + path;
        // The token comes from the "gk_user" preferences, and is "" when none is stored.
        final String token = new Tools(MyAppliaction.getContext()).getValue("token");
        // Serialised on the calling thread, so changes to body after this call do not reach the
        // request.
        final String text = body.toString();
        new Thread(() -> {
            final JSONObject reply = post(url, token, text);
            // Callbacks run on the main thread, so listeners can touch views.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (reply == null) {
                    ri.onRequestFail(code);
                } else if (reply.optInt("code") == 200) {
                    ri.onRequestSucesss(code, reply);
                } else {
                    ri.onRequestErro(reply.optString("msg"), code);
                }
            });
        }).start();
    }

    /** Returns the reply object, or null when the server cannot be reached or answers badly. */
    private static JSONObject post(String url, String token, String body) {
        HttpURLConnection conn = null;
        try {
            URI uri = URI.create(url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 15 s to connect and 30 s per read; a timeout throws and ends up as a
            // null reply.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("token", token);
            // CookieManager.get returns the Cookie header values stored for this URI, which are
            // added before the body is written.
            for (Map.Entry<String, List<String>> e : COOKIES.get(uri, new HashMap<>()).entrySet()) {
                for (String v : e.getValue()) {
                    conn.addRequestProperty(e.getKey(), v);
                }
            }
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any HTTP status other than 200 gives null, and its cookies are not stored.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            COOKIES.put(uri, conn.getHeaderFields());
            StringBuilder sb = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            }
            // A body that is not a JSON object throws here and is caught, so it also gives null.
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
