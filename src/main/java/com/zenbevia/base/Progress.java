/*
 * Wraps one ProgressDialog, created on the first show with a fixed loading message and reused
 * after that. Each show sets cancelability anew.
 */
package com.zenbevia.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The bases' progress dialog; dismissing it with a pull-to-refresh view also ends that view's refresh. */
class Progress {
    private ProgressDialog dialog;

    void show(Context context, boolean cancelable) {
        // The dialog keeps the Context of the first show; contexts passed later are ignored.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    void dismiss(View v) {
        // With no dialog, or a hidden one, the dialog is left alone, so extra calls do nothing to
        // it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A null or non-pull view skips this, since instanceof is false for null.
        if (v instanceof PullToRefreshBase) {
            ((PullToRefreshBase<?>) v).onRefreshComplete();
        }
    }
}
