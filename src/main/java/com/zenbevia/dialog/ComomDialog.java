/*
 * Shows a message with two buttons: the left one dismisses, and the right one runs the caller's
 * listener, which has to dismiss the dialog itself.
 */
package com.zenbevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevia.gk.R;

public class ComomDialog extends Dialog {

    public ComomDialog(Context context, String message, int themeRes, View.OnClickListener onConfirm) {
        super(context, themeRes);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tv_title)).setText(message);
        findViewById(R.id.btn_left).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_right).setOnClickListener(onConfirm);
    }
}
