/*
 * Abstract list fragment built on BaseServerFragment. Its initView, called from onCreateView,
 * finds the pull-to-refresh list and wires pulls: down goes to page 1, up to the next page, each
 * followed by getListData(). It then runs initChildView. List replies with code 273 pass through
 * onRefreshAdapter, addLoacl on page 1 only, and onGetDataSuc. Errors and failures end the refresh
 * without a toast and call onGetDataErr for code 273.
 */
package com.zenbevia.base;

import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** A fragment around a PullToRefreshListView; list replies (273) go to onGetDataSuc. */
public abstract class BasepulltorefreshFragment<T> extends BaseServerFragment {
    protected PullToRefreshListView listView;
    protected List<T> dataBeanList = new ArrayList<>();
    /**
     * 1-based current page, set by the pull handling before getListData runs.
     */
    protected int page = 1;

    protected abstract int getListViewId();

    protected abstract void initChildView();

    public abstract void addLoacl();

    protected abstract void getListData();

    protected abstract void onGetDataSuc(JSONObject json);

    public abstract BaseAdapter getAdapter();

    public void onRefreshAdapter() {
    }

    protected void onGetDataErr() {
    }

    @Override
    public void initView() {
        // findView works here because onCreateView has already stored the inflated root.
        listView = (PullToRefreshListView) findView(getListViewId());
        listView.setOnRefreshListener(new PageRefresh() {
            @Override
            void load(boolean nextPage) {
                // Same paging as the activity base: a pull up from page 2 asks for page 3, and a
                // pull down resets to 1.
                page = nextPage ? page + 1 : 1;
                getListData();
            }
        });
        initChildView();
    }

    // Page 1: the subclass clears the list, the local drafts go on top, then the server rows.
    @Override
    public void onRequestSucesss(int requestCode, JSONObject json) {
        if (requestCode == 273) {
            // Called on every list reply before the page check, so a subclass that clears rows
            // here must test page itself.
            onRefreshAdapter();
            if (page == 1) {
                addLoacl();
            }
            onGetDataSuc(json);
        }
    }

    @Override
    public void onRequestErro(String msg, int requestCode) {
        onListErr(requestCode);
    }

    @Override
    public void onRequestFail(int requestCode) {
        onListErr(requestCode);
    }

    private void onListErr(int requestCode) {
        if (requestCode == 273) {
            onGetDataErr();
        }
        // Ends the refresh for any request code, after the list-error hook.
        listView.onRefreshComplete();
    }
}
