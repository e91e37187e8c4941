/*
 * Shows a paged list of version-log entries fetched from "version/getVersionLog", ten rows per
 * request. onCreate sets up the views, then initDate shows a progress dialog, sends the first
 * request and wires the pull and tap listeners. Every response comes back through
 * onRequestSucesss, which clears the list on page 1, appends the new rows, picks the refresh mode
 * and advances PAGE. PAGE is the state shared between the refresh listener and the response
 * handler. Tapping an entry opens a web page for that entry's id.
 */
package com.zenbevia.acaide.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.acaide.sensory.bean.ColophonBean;
import com.zenbevia.base.BaseFragmentActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ClickUtils;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.work.olive_mall.ColophonAdapter;
import com.zenbevia.work.olive_mall.OnCheckUpdate;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本日志
 */

public class ColophonActivity extends BaseFragmentActivity implements RequestInterface, OnCheckUpdate {


    /**
     * The adapter wraps this same list, so clearing or appending here and then calling
     * notifyDataSetChanged is how the screen updates; item taps also index into it.
     */
    public List<ColophonBean> list = new ArrayList<>();

    /**
     * Tag sent with the version-log request so that onRequestSucesss can tell its response apart
     * from request code 4177.
     */
    private static final int VERSION_LOG_SUCESS = 0x100;

    private ColophonAdapter adapter;

    public PullToRefreshListView listView;

    /**
     * Page number the next request will ask for. It starts at 1, is reset to 1 on pull-down, and
     * goes up by one after each version-log response, so after the first response it is 2.
     */
    public int PAGE = 1;

    ImageView iv;
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colophon_activity);
        CommonTopView top = (CommonTopView) findView(R.id.topView);
        top.init(this);
        initView();
        // Runs after initView because the listeners below need listView to be assigned.
        initDate();
    }

    private void initDate() {
        showprocessdialog();
        getVersionLogList();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting PAGE back to 1 makes the response handler clear the list instead of
                // appending to it.
                PAGE = 1;
                getVersionLogList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // PAGE already points past the last loaded page, so a pull-up fetches the next
                // one.
                getVersionLogList();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tap is acted on only when ClickUtils.isFastClick(500) returns true.
            if (ClickUtils.isFastClick(500)) {
                Map<String, String> param = new HashMap<>();
                param.put("deviceType", "2");
                param.put("appCode", "syfgk");
                // The pull-to-refresh list adds a header row at position 0, so position is shifted
                // by one; tapping the first entry (position 1) reads list index 0.
                param.put("id", list.get(position - 1).getId() + "");
                String url = AbStrUtil.getUrl(WebUrl.APP_UPDATE, param, false);
                Intent intent = new Intent(ColophonActivity.this, WebMainActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    public void initView() {
        listView = (PullToRefreshListView) findView(R.id.colophon_elv);
        listView.setEmptyView(findViewById(R.id.layout_empty));
        iv = (ImageView) findView(R.id.iv);
        tv = (TextView) findView(R.id.tv);
        tv.setText("无数据");
        iv.setImageResource(R.drawable.iv_kong);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void getVersionLogList() {
        try {
            JSONObject json = new JSONObject();
            json.put("rows", "10");
            json.put("page", PAGE + "");
            // The response is delivered back to this activity through RequestInterface with
            // VERSION_LOG_SUCESS as reqCode.
            MainBizImpl.getInstance().onComomReq(this, VERSION_LOG_SUCESS, json, "version/getVersionLog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestSucesss(int reqCode, JSONObject data) {
        // The dialog is dismissed for every request code, not only for the version log.
        dismissdialog();
        switch (reqCode) {
            case VERSION_LOG_SUCESS:
                listView.onRefreshComplete();
                if (PAGE == 1) {
                    list.clear();
                }
                String jSon = data.optString("data");
                // Each apostrophe–newline–apostrophe sequence is replaced with a bare newline
                // before Gson parses the array.
                List<ColophonBean> newList = GsonUtils.getList(jSon.replaceAll("'\\n'", "\n"), ColophonBean.class);
                // A short page means there is nothing more to load, so pull-up is turned off. For
                // example, 7 rows gives pull-down only, while exactly 10 rows keeps both
                // directions.
                if (newList == null || newList.size() < 10) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (newList != null) {
                    list.addAll(newList);
                }
                // The adapter is created once, on the first response, around the shared list.
                if (adapter == null) {
                    adapter = new ColophonAdapter(this, list, this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // PAGE advances even when the page came back empty or null.
                PAGE++;
                break;
            // A 4177 response is re-parsed from its string form and handed to setUpdate.
            case 4177:
                if (data != null) {
                    try {
                        JSONObject obj = new JSONObject(data.toString());
                        setUpdate(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    @Override
    public void onRequestErro(String msg, int reqCode) {
        // Ends the refresh animation so the list can be pulled again after an error.
        listView.onRefreshComplete();
        dismissdialog();
    }

    @Override
    public void onRequestFail(int reqCode) {
        listView.onRefreshComplete();
        dismissdialog();
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }

    @Override
    public void checkUpdate() {
        checkUpdate(this);
    }
}
