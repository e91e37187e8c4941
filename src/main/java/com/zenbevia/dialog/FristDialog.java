/*
 * Two-button message dialog with a title, optional body text and caller-chosen button labels. Both
 * buttons only call the matching ButtomClick method, so the caller decides when to dismiss.
 */
package com.zenbevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbevia.gk.R;

public class FristDialog extends Dialog {

    public interface ButtomClick {
        void onLeftLienster();

        void onRightLienster();
    }

    public FristDialog(Context context, String title, String content, String left, String right, ButtomClick click) {
        super(context, R.style.SelectDialog);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // Body text is set and made visible only when it is non-empty; otherwise tv_content keeps
        // the visibility set in the layout.
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = findViewById(R.id.tv_content);
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        }
        TextView btnLeft = findViewById(R.id.btn_left);
        TextView btnRight = findViewById(R.id.btn_right);
        btnLeft.setText(left);
        btnRight.setText(right);
        // Neither button dismisses here; click must not be null, or the first tap throws.
        btnLeft.setOnClickListener(v -> click.onLeftLienster());
        btnRight.setOnClickListener(v -> click.onRightLienster());
    }
}
