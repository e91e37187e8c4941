package com.zenbevia.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The list bases' pull handling: pull down reloads page 1, pull up loads the next page. */
abstract class PageRefresh implements PullToRefreshBase.OnRefreshListener2<ListView> {

    abstract void load(boolean nextPage);

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(true);
    }
}
