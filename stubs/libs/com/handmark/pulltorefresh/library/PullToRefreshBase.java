// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This stub has only two modes. The library's Mode also has DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, BOTH;
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final TextView hint;
    private final T refreshableView;
    private final int slop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private float startY;
    private int pull; // 0 none, 1 pulled down at the top, 2 pulled up at the end

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, 24, 0, 24);
        hint.setText("正在刷新…");
        hint.setVisibility(GONE);
        refreshableView = createRefreshableView(context);
        if (hint.getParent() == null) super.addView(hint, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> l) {
        listener = l;
        listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> l) {
        listener2 = l;
        listener = null;
    }

    /**
     * In this stub this only hides the hint. There is no refreshing state to leave, unlike the
     * library.
     */
    public void onRefreshComplete() {
        hint.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    private boolean track(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = e.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - startY;
                if (pull == 0 && dy > slop && isReadyForPullStart()) pull = 1;
                else if (pull == 0 && dy < -slop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) pull = 2;
                break;
            case MotionEvent.ACTION_UP:
                // Releasing after any pull past the touch slop refreshes here. The library needs
                // the pull to pass the loading header's height.
                if (pull != 0) refresh(pull == 1);
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
        return pull != 0;
    }

    private void refresh(boolean down) {
        // A pull-up shows nothing in this stub. The library shows a footer loading layout.
        if (down) hint.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
        if (listener2 != null) {
            if (down) listener2.onPullDownToRefresh(this);
            else listener2.onPullUpToRefresh(this);
        }
    }
}
