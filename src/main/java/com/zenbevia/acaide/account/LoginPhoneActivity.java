/*
 * Signs a user in with a phone number and password. A button tap checks both fields and sends the
 * request through UserHttps, with this activity as the callback. On success each field of the
 * reply's "data" object is copied into Tools storage as text, then MainActivity opens and this
 * screen closes. Errors and network failures only show a toast and leave the form as typed.
 */
package com.zenbevia.acaide.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbevia.acaide.account.httpUtli.UserHttps;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.utils.Tools;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Sign-in with phone and password; every value of the reply's user object is stored.
 */
public class LoginPhoneActivity extends Activity implements RequestInterface, View.OnClickListener {

    /**
     * Request code passed with the login call; onRequestSucesss does not read it, so any success
     * reply is handled as the login.
     */
    private static final int LOGIN = 1;
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone number is trimmed before both the check and the request.
        String phone = etPhone.getText().toString().trim();
        // The password is sent as typed; only the emptiness check below trims it. So a password of
        // spaces is rejected, while surrounding spaces on a real password are kept.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password.trim())) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        // The request goes through UserHttps, and the reply comes back to the three callbacks
        // below.
        UserHttps.getInstace().LoginRequest(phone, password, LOGIN, "user/login", this);
    }

    @Override
    public void onRequestSucesss(int requestCode, JSONObject json) {
        // A reply without a "data" object skips storage but still opens MainActivity.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            Tools tools = new Tools(this);
            // optString turns each value into its text form, so numbers or nested objects are
            // stored as strings under their own key.
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                tools.putValue(key, data.optString(key));
            }
        }
        // finish() removes the sign-in screen, so going back from MainActivity does not return to
        // it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onRequestErro(String msg, int requestCode) {
        // The server's message is shown as given, and the form stays filled in for another try.
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onRequestFail(int requestCode) {
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }
}
