/*
 * Shows strings in a grid, each as tv_name text of an item_grid cell, using ArrayAdapter's
 * binding.
 */
package com.zenbevia.acaide.sensory.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.zenbevia.gk.R;

import java.util.List;

public class TypeGvAdapter extends ArrayAdapter<String> {

    public TypeGvAdapter(Activity activity, List<String> list) {
        super(activity, R.layout.item_grid, R.id.tv_name, list);
    }
}
