/*
 * Single-button notice dialog built on the two-button message layout: the left button is hidden,
 * and the right one closes the dialog.
 */
package com.zenbevia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenbevia.gk.R;

public class WelcomeInDialog extends Dialog {

    public WelcomeInDialog(Activity activity) {
        super(activity, R.style.SelectDialog);
        setContentView(R.layout.dialog_message);
        findViewById(R.id.btn_left).setVisibility(View.GONE);
        TextView know = findViewById(R.id.btn_right);
        know.setText("我知道了");
        know.setOnClickListener(v -> dismiss());
        setTips("欢迎使用");
    }

    /**
     * Replaces the default dismiss-only listener: the caller's listener runs first, then the
     * dialog is dismissed.
     */
    public void initListener(View.OnClickListener listener) {
        findViewById(R.id.btn_right).setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
    }

    /**
     * The text goes into the layout's title view, which this layout uses as its message.
     */
    public void setTips(String tips) {
        ((TextView) findViewById(R.id.tv_title)).setText(tips);
    }
}
