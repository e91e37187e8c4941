/*
 * Calls UserHttps and WxUtils directly against the backend stub. ri files each reply in got under
 * its request code, reply waits for that code, and body reads what the stub last received on a
 * path, so each step checks both the answer and the posted request.
 */
package com.zenbevia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenbevia.AppTestCase;
import com.zenbevia.acaide.account.WxUtils;
import com.zenbevia.acaide.account.httpUtli.UserHttps;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.vo.CreateHospitalBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class UserHttpsTest extends AppTestCase {
    private final Map<Integer, String> got = new HashMap<>();
    private final RequestInterface ri = new RequestInterface() {
        // Success stores the reply's data field as a string, an error stores "E:" plus the
        // message, and a failure stores "F", so one map holds every outcome.
        public void onRequestSucesss(int c, JSONObject j) { got.put(c, j.optString("data")); }
        public void onRequestErro(String m, int c) { got.put(c, "E:" + m); }
        public void onRequestFail(int c) { got.put(c, "F"); }
    };

    private String reply(int code) {
        idleUntil(() -> got.containsKey(code));
        // Removing the entry means a later wait on the same code passes only on a new reply.
        return got.remove(code);
    }

    private JSONObject body(String path) throws Exception {
        return new JSONObject(backend.lastBody(path));
    }

    @Test
    public void eachCallPostsItsBodyAndHandsTheReplyBackUnderTheCallersCode() throws Exception {
        UserHttps u = UserHttps.getInstace();
        u.sendverificationinit(NURSE, 2, 10, ri);
        assertEquals("ok", reply(10));
        assertEquals(2, body("common/sendValidCodeV2").getInt("sceneType"));
        // Uses the code the stub issued to NURSE in the step above, so this checks the success
        // path; "x" then receives the server's error text.
        u.checkVerifyCode(NURSE, backend.issuedCode(NURSE), 11, ri);
        assertEquals("ok", reply(11));
        u.checkVerifyCode(NURSE, "x", 12, ri);
        assertEquals("E:验证码错误", reply(12));

        u.getUserInfo(DOCTOR, "12", 13, ri);
        assertEquals("小李", new JSONObject(reply(13)).getString("nickName"));
        assertEquals(DOCTOR, body("user/getUserInfo").getString("authent"));

        // documented swaps: getJobLists(classCode, authent), getInfectionDepart(authent, comId)
        u.getJobLists("JOB_TYPE", DOCTOR, 14, ri);
        assertEquals(2, new JSONArray(reply(14)).length());
        assertEquals(DOCTOR, body("common/getDictList").getString("authent"));
        u.getInfectionDepart(DOCTOR, "1002", 15, ri);
        assertEquals("外科", new JSONArray(reply(15)).getJSONObject(0).getString("deptName"));
        assertEquals(DOCTOR, body("dept/getInfectionDept").getString("authent"));

        u.getNewDepartMentList("1001", "", 16, ri);
        assertEquals(2, new JSONArray(reply(16)).length());
        // An empty secondNodeID is left out of the body, while "301" is sent as given.
        assertFalse(body("dept/getDeptList").has("secondNodeID"));
        u.getNewDepartMentList("1001", "301", 17, ri);
        reply(17);
        assertEquals("301", body("dept/getDeptList").getString("secondNodeID"));

        u.invateUsersByMoblies(Arrays.asList(ADMIN, "13900000009"), ri, 18);
        assertEquals("1", reply(18));
        // The mobiles list is posted as a JSON array in list order.
        assertEquals("[\"13800000001\",\"13900000009\"]", body("user/invateUsersByMoblies").getJSONArray("mobiles").toString());

        CreateHospitalBean bean = new CreateHospitalBean();
        bean.comName = "第二示范医院";
        u.JoinToCompany(bean, 19, "13", ri);
        assertEquals(1002, new JSONObject(reply(19)).getInt("id"));
        // The userId argument is written into the body next to the bean's fields.
        assertEquals("13", body("company/joinToCompany").getString("userId"));
    }

    @Test
    public void wxQueriesAreBuiltFromTheGivenJson() throws Exception {
        JSONObject j = new JSONObject().put("code", "c1");
        assertEquals("appid=YOUR_WX_APP_ID&grant_type=authorization_code&secret=YOUR_WX_APP_SECRET&code=c1",
                WxUtils.getWxInfo(j).toString());
        // getWxInfo adds its keys to the JSONObject it is given, and the query lists appid,
        // grant_type and secret, then code.
        assertEquals("authorization_code", j.getString("grant_type"));
        // Values are URL-encoded, so "t&1" becomes "t%261", and a missing openid yields an empty
        // value.
        assertEquals("access_token=t%261&openid=",
                WxUtils.getWxUserinfo(new JSONObject().put("access_token", "t&1")).toString());
    }
}
