/*
 * List adapter for strings in item_arrow rows. It shows a tv_new badge on rows starting with the
 * current-version label, but only when built with isNew true.
 */
package com.zenbevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenbevia.gk.R;

import java.util.List;

public class SecurityItemAdapter extends ArrayAdapter<String> {
    /**
     * Fixed at construction; when false, no row shows the badge.
     */
    private final boolean isNew;

    public SecurityItemAdapter(Activity activity, List<String> list, boolean isNew) {
        super(activity, R.layout.item_arrow, R.id.tv_name, list);
        this.isNew = isNew;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Matched by prefix, so a row that adds a version number after the label still counts.
        boolean versionRow = getItem(position).startsWith(getContext().getString(R.string.str_current_version));
        // Set to GONE in every other case, so recycled rows drop the badge.
        v.findViewById(R.id.tv_new).setVisibility(isNew && versionRow ? View.VISIBLE : View.GONE);
        return v;
    }
}
