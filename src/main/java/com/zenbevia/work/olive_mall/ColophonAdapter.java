/*
 * Lists version entries in item_colophon rows with name, creation time and content. Only the top
 * row carries a check-update button, which calls the OnCheckUpdate given at construction.
 */
package com.zenbevia.work.olive_mall;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenbevia.acaide.sensory.bean.ColophonBean;
import com.zenbevia.gk.R;

import java.util.List;

public class ColophonAdapter extends ArrayAdapter<ColophonBean> {
    private final OnCheckUpdate onCheckUpdate;

    public ColophonAdapter(Activity activity, List<ColophonBean> list, OnCheckUpdate onCheckUpdate) {
        super(activity, R.layout.item_colophon, list);
        this.onCheckUpdate = onCheckUpdate;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) v = LayoutInflater.from(getContext()).inflate(R.layout.item_colophon, parent, false);
        ColophonBean bean = getItem(position);
        ((TextView) v.findViewById(R.id.tv_title)).setText(bean.getVersionName());
        ((TextView) v.findViewById(R.id.tv_time)).setText(bean.getCreateTime());
        ((TextView) v.findViewById(R.id.tv_content)).setText(bean.getContent());
        View check = v.findViewById(R.id.btn_check_update);
        // Set on every bind because rows are recycled; without the reset, a reused row could show
        // the button away from position 0.
        check.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        check.setOnClickListener(x -> onCheckUpdate.checkUpdate());
        return v;
    }
}
