// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView lv = new ListView(context);
        FrameLayout header = new FrameLayout(context); // the refresh header: list position 0
        header.addView(hint);
        lv.addHeaderView(header, null, false);
        return lv;
    }

    // The empty refresh header may sit just above the top while the first row is fully shown.
    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        return lv.getFirstVisiblePosition() <= 1 && (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        getRefreshableView().setOnItemClickListener(l);
    }
}
