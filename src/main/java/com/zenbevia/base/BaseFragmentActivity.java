/*
 * Base FragmentActivity that sets up Tools and RxPermissions and owns a single Progress dialog,
 * which onDestroy dismisses. It also runs the update check. checkUpdate sends the installed
 * version name with device type 2 through MainBizImpl, and the calling RequestInterface gets the
 * reply. setUpdate compares the server's version name with the installed one and shows the result
 * in a dialog.
 */
package com.zenbevia.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.Tools;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity {
    protected Tools tools;
    /**
     * Built with this activity in onCreate, so it is null before then.
     */
    protected RxPermissions rxPermissions;
    /**
     * One Progress per activity; its dialog is built on the first show and reused after that.
     */
    private final Progress progress = new Progress();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tools = new Tools(this);
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a visible dialog from outliving the activity's
        // window.
        dismissdialog();
        super.onDestroy();
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void StartActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * Cancelable: back closes it. The Uncacle variant below shows the same dialog without that.
     */
    public void showprocessdialog() {
        progress.show(this, true);
    }

    public void showUncacleBleProcessdialog() {
        progress.show(this, false);
    }

    /**
     * Passing null skips the pull-to-refresh completion that the View overload can do.
     */
    public void dismissdialog() {
        progress.dismiss(null);
    }

    public void dismissdialog(View v) {
        progress.dismiss(v);
    }

    // The reply (4177) goes to the caller, which hands it to setUpdate.
    public void checkUpdate(Context context) {
        try {
            JSONObject json = new JSONObject();
            // Device type 2 and the installed version name form the whole request body.
            json.put("deviceType", 2);
            json.put("versionName", versionName());
            // The context is cast to RequestInterface. A context that is not one throws
            // ClassCastException, which the JSONException catch does not handle.
            MainBizImpl.getInstance().onComomReq((RequestInterface) context, 4177, json, "version/checkUpdate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUpdate(JSONObject reply) {
        JSONObject data = reply.optJSONObject("data");
        // A reply without a data object shows nothing.
        if (data == null) {
            return;
        }
        String name = data.optString("versionName");
        // Exact string match: server "1.2.0" against installed "1.2.0" reports up to date. Any
        // other name, older ones included, is shown as a new version together with its content.
        String msg = name.equals(versionName()) ? "已是最新版本" : "发现新版本 " + name + "\n" + data.optString("content");
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /**
     * Reads the version name from the package manager on each call.
     */
    private String versionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A null name becomes "", so the request and the comparison still run.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
