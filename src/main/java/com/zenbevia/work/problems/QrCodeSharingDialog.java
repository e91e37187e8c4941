/*
 * Extends the QR dialog: it writes the hospital name into tv_title, forces that title visible, and
 * puts the tip text into tv_tips. The parent constructor must already have set content holding
 * both views.
 */
package com.zenbevia.work.problems;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevia.dialog.QrCodeWechartDialog;
import com.zenbevia.gk.R;

public class QrCodeSharingDialog extends QrCodeWechartDialog {

    public QrCodeSharingDialog(Context context, String tip, String hospitalName) {
        super(context);
        TextView title = findViewById(R.id.tv_title);
        title.setText(hospitalName);
        title.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_tips)).setText(tip);
    }
}
