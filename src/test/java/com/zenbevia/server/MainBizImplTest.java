/*
 * Checks how MainBizImpl.onComomReq hands one request to the three RequestInterface callbacks. An
 * error reply delivers its message, a success delivers the whole reply envelope, and an
 * unreachable server gives a bare failure. Each callback records a tagged string under the request
 * code on the main looper, and call waits until that code has an entry.
 */
package com.zenbevia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.zenbevia.AppTestCase;
import com.zenbevia.version.WebUrl;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainBizImplTest extends AppTestCase {
    private final Map<Integer, String> got = new HashMap<>();
    private final RequestInterface ri = new RequestInterface() {
        public void onRequestSucesss(int c, JSONObject j) { put(c, j.toString()); }
        public void onRequestErro(String m, int c) { put(c, "E:" + m); }
        public void onRequestFail(int c) { put(c, "F"); }
    };

    private void put(int c, String s) {
        // All three callbacks go through put, so each one is asserted to run on the main looper.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        got.put(c, s);
    }

    private String call(int code, String path) {
        MainBizImpl.getInstance().onComomReq(ri, RuntimeEnvironment.getApplication(), code, new JSONObject(), path);
        // Every call uses a new code, so the wait cannot be satisfied by an earlier reply.
        idleUntil(() -> got.containsKey(code));
        return got.get(code);
    }

    @Test
    public void repliesAreRoutedByOutcomeAndTheStoredTokenIsSent() throws Exception {
        assertEquals("E:未知接口：no/such", call(1, "no/such"));
        // The same path fails with a sign-in message before signing in and succeeds afterwards,
        // which shows the stored token is sent.
        assertEquals("E:请重新登录", call(2, "user/checkUserPermissions"));
        signedIn(ADMIN, "admin123");
        // onRequestSucesss receives the whole envelope, with code, msg and data, not just data.
        JSONObject whole = new JSONObject(call(3, "user/checkUserPermissions"));
        assertEquals(200, whole.getInt("code"));
        assertEquals("成功", whole.getString("msg"));
        assertEquals(1, whole.getInt("data"));

        int port;
        // Binds a free loopback port and closes it at once, so requests to that port are very
        // likely refused and reach onRequestFail.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        WebUrl.SERVER_URL = "http://127.0.0.1:" + port + "/";
        assertEquals("F", call(4, "user/checkUserPermissions"));
    }
}
