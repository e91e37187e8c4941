/*
 * Abstract list activity built on BaseFragmentActivity. onCreate sets the layout, finds the
 * pull-to-refresh list and wires pulls: down resets page to 1, up increments it, and each then
 * calls getListData(). Replies with code 273 rebuild or extend dataBeanList through addLoacl and
 * onGetDataSuc. An error or failure on any code ends the refresh, closes the progress dialog and
 * shows a toast; for code 273 it also calls onGetDataErr.
 */
package com.zenbevia.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenbevia.dialog.FristDialog;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** A list activity around a PullToRefreshListView; list replies (273) go to onGetDataSuc. */
public abstract class BasepulltorefreshFilterActivity<T> extends BaseFragmentActivity implements RequestInterface {
    protected PullToRefreshListView listView;
    /**
     * Rows shown by the subclass's adapter, cleared here only when a page-1 list reply arrives.
     */
    protected List<T> dataBeanList = new ArrayList<>();
    /**
     * Current page, 1-based; the pull handling sets it before getListData reads it.
     */
    protected int page = 1;
    /**
     * Set by init() to this activity.
     */
    protected Context mcontext;
    protected FristDialog fristDialog;

    protected abstract int getLayoutId();

    protected abstract int getListViewId();

    protected abstract void initChildView();

    public abstract void addLoacl();

    protected abstract void getListData();

    protected abstract void onGetDataSuc(JSONObject json);

    public abstract BaseAdapter getAdapter();

    public abstract String getToolsShort();

    public void onGetDataErr() {
    }

    // Order: layout, listView, init(), refresh listener, initChildView(); onResume follows.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        listView = (PullToRefreshListView) findViewById(getListViewId());
        init();
        // The listener is attached before initChildView, so subclasses can start a refresh there.
        listView.setOnRefreshListener(new PageRefresh() {
            @Override
            void load(boolean nextPage) {
                // Example: after pages 1 and 2 have loaded, a pull up sets page to 3, and a pull
                // down sets it back to 1.
                page = nextPage ? page + 1 : 1;
                getListData();
            }
        });
        initChildView();
    }

    /**
     * Public and overridable, and it runs before the listener is wired; an override that skips
     * super leaves mcontext null.
     */
    public void init() {
        mcontext = this;
    }

    public void showFirstDialog(Context context, String title, String left, String right, FristDialog.ButtomClick click) {
        fristDialog = new FristDialog(context, title, null, left, right, click);
        fristDialog.show();
    }

    // Page 1: the list is rebuilt as local drafts (addLoacl) followed by the server rows.
    @Override
    public void onRequestSucesss(int requestCode, JSONObject json) {
        // Success replies with other codes are ignored unless a subclass overrides this method.
        if (requestCode == 273) {
            // Only page 1 clears the list, so later pages leave earlier rows for onGetDataSuc to
            // add to.
            if (page == 1) {
                dataBeanList.clear();
                addLoacl();
            }
            onGetDataSuc(json);
        }
    }

    @Override
    public void onRequestErro(String msg, int requestCode) {
        // onListErr runs first, so the refresh and the dialog close before the toast.
        onListErr(requestCode);
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onRequestFail(int requestCode) {
        onListErr(requestCode);
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }

    private void onListErr(int requestCode) {
        // Runs for every request code, so any failed request also stops a running pull refresh.
        listView.onRefreshComplete();
        dismissdialog();
        // Only list requests reach onGetDataErr.
        if (requestCode == 273) {
            onGetDataErr();
        }
    }
}
