/*
 * Builds a dialog pinned to the bottom of the window at full width, with a caller-filled list of
 * tappable text rows above a cancel button. It can only be created through the nested Builder:
 * each addMenu call inflates one row into the dialog's list container, and create hands back the
 * dialog that the Builder made up front.
 */
package com.zenbevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevia.gk.R;

public class BottomMenuDialog extends Dialog {

    /**
     * Private, so instances come only from Builder; the window's gravity and layout are set after
     * setContentView, and the cancel button just dismisses.
     */
    private BottomMenuDialog(Context context) {
        super(context, R.style.SelectDialog);
        setContentView(R.layout.dialog_bottom_menu);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    public static class Builder {
        private final BottomMenuDialog dialog;

        public Builder(Context context) {
            dialog = new BottomMenuDialog(context);
        }

        /**
         * Rows appear in the order of the addMenu calls; the listener is set as is, so a row does
         * not dismiss the dialog unless the listener does.
         */
        public Builder addMenu(String label, View.OnClickListener listener) {
            LinearLayout menu = dialog.findViewById(R.id.ll_menu);
            TextView item = (TextView) LayoutInflater.from(dialog.getContext()).inflate(R.layout.item_menu, menu, false);
            item.setText(label);
            item.setOnClickListener(listener);
            menu.addView(item);
            return this;
        }

        /**
         * Returns the dialog made in the constructor, so calling it twice gives the same instance.
         */
        public BottomMenuDialog create() {
            return dialog;
        }
    }
}
