/*
 * Lists hospital area entries in a dialog by department name and passes row taps to the caller's
 * listener. The adapter wraps the caller's list itself, so the caller changes that list and then
 * calls refesh to redraw; showCenter moves the window to the middle before showing it.
 */
package com.zenbevia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.vo.HospitalAreaVo;

import java.util.List;

public class HosAreaDialog extends Dialog {
    private final ArrayAdapter<HospitalAreaVo.DataBean> adapter;

    // list stays the caller's object: it clears and refills it, then calls refesh()
    public HosAreaDialog(Activity activity, String title, List<HospitalAreaVo.DataBean> list, AdapterView.OnItemClickListener listener) {
        super(activity, R.style.SelectDialog);
        setContentView(R.layout.dialog_hos_area);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The ArrayAdapter holds the given List itself, not a copy, which is what lets refesh pick
        // up the caller's changes.
        adapter = new ArrayAdapter<HospitalAreaVo.DataBean>(activity, R.layout.item_arrow, R.id.tv_name, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(R.id.tv_name)).setText(getItem(position).getDeptName());
                return v;
            }
        };
        ListView listView = findViewById(R.id.lv_area);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    /**
     * Gravity is set before show, so the window opens centered.
     */
    public void showCenter() {
        getWindow().setGravity(Gravity.CENTER);
        show();
    }

    public void refesh() {
        adapter.notifyDataSetChanged();
    }
}
