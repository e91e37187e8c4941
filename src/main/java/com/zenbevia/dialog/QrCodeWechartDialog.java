/*
 * Dialog that shows a QR image generated from a URL.
 */
package com.zenbevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.zenbevia.gk.R;
import com.zenbevia.view.QRCodeUtil;

public class QrCodeWechartDialog extends Dialog {

    public QrCodeWechartDialog(Context context) {
        super(context, R.style.SelectDialog);
        setContentView(R.layout.dialog_qr);
    }

    public void setQRImage(String url) {
        // 200 dp in pixels, for example 600 px at density 3; the bitmap is square at that size.
        int px = (int) (200 * getContext().getResources().getDisplayMetrics().density);
        ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(QRCodeUtil.generateCodeBtnClick(url, px, px, null, 0, 1));
    }
}
