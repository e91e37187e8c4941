/*
 * Abstract Fragment base that takes network replies as a RequestInterface, with empty handlers for
 * subclasses to override. onCreateView inflates getLayoutId() and then calls initView(), so
 * findView works inside initView and afterwards. It also offers a progress dialog, a share sheet,
 * an open-notifications prompt and two-button FristDialogs. A welcome check tells callers to stop
 * when the hospital id is empty or "999". Tools is made in onCreate and backs getToolsId.
 */
package com.zenbevia.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenbevia.dialog.FristDialog;
import com.zenbevia.dialog.WelcomeInDialog;
import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.Tools;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.json.JSONObject;

public abstract class BaseServerFragment extends Fragment implements RequestInterface {
    protected Tools tools;
    /**
     * Bound to this fragment in onCreate.
     */
    protected RxPermissions rxPermissions;
    protected FristDialog fristDialog;
    protected Dialog openPushDialog;
    /**
     * Built on the first welcome prompt and reused by later ones.
     */
    protected WelcomeInDialog welcomeInDialog;
    /**
     * Set in onCreateView; findView before that throws, because rootView is still null.
     */
    private View rootView;
    /**
     * One Progress per fragment, built on the host activity at show time.
     */
    private final Progress progress = new Progress();

    protected abstract int getLayoutId();

    public abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tools = new Tools(getActivity());
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before initView runs, so subclasses can look up views inside initView.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void StartActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showprocessdialog() {
        progress.show(getActivity(), true);
    }

    public void dismissdialog() {
        progress.dismiss(null);
    }

    public void dismissdialog(View v) {
        progress.dismiss(v);
    }

    // The open-notifications prompt; both buttons go to the listener (iv_close, btn_open).
    public void showProblemDetailDialog(Activity activity, View.OnClickListener listener) {
        // Each call replaces openPushDialog with a new dialog. Neither button dismisses it here,
        // so the listener has to.
        openPushDialog = new Dialog(activity, R.style.SelectDialog);
        openPushDialog.setContentView(R.layout.dialog_open_push);
        openPushDialog.findViewById(R.id.iv_close).setOnClickListener(listener);
        openPushDialog.findViewById(R.id.btn_open).setOnClickListener(listener);
        openPushDialog.show();
    }

    public int getToolsId(String toolCode) {
        // The key is "toolsId_" plus the code; for example, code "ZLXC" reads "toolsId_ZLXC".
        return tools.getValue_int("toolsId_" + toolCode);
    }

    // true = the user has no hospital yet, the caller stops.
    public boolean isShowWelcomeDialog(Activity activity, String hospitalId, String hospitalName, boolean show) {
        // Unless AbStrUtil reports the id empty or it equals "999", this returns false at once.
        // For example, "12" returns false, while "999" returns true.
        if (!AbStrUtil.isEmpty(hospitalId) && !hospitalId.equals("999")) {
            return false;
        }
        if (show) {
            // Built once and reused on later calls.
            if (welcomeInDialog == null) {
                welcomeInDialog = new WelcomeInDialog(activity);
            }
            welcomeInDialog.show();
            welcomeInDialog.setTips("请先加入或创建您的医院");
        }
        // Returns true whether or not the dialog was shown; show only decides the dialog.
        return true;
    }

    public void showFirstDialog(String title, String content, String left, String right, FristDialog.ButtomClick click) {
        // Each call builds a new FristDialog and keeps the latest one in fristDialog.
        fristDialog = new FristDialog(getActivity(), title, content, left, right, click);
        fristDialog.show();
    }

    public void showFirstDialog(String title, String left, String right, FristDialog.ButtomClick click) {
        // Calls the five-argument form with null content.
        showFirstDialog(title, null, left, right, click);
    }

    public void showShareDialog(String items, String title, String content, String url, boolean deled) {
        // Shares the url as a web page with the given title and content.
        ShareDialog.show(getActivity(), title, content, url);
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onRecieveMessage(Message message) {
    }

    /**
     * Empty defaults, so subclasses override only the reply paths they need.
     */
    @Override
    public void onRequestSucesss(int requestCode, JSONObject json) {
    }

    @Override
    public void onRequestErro(String msg, int requestCode) {
    }

    @Override
    public void onRequestFail(int requestCode) {
    }
}
