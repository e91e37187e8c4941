/*
 * Grid adapter for strings in item_grid cells. It also shows the tv_mark view on the first cell
 * when built with isTast equal to 1.
 */
package com.zenbevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenbevia.gk.R;

import java.util.List;

public class HosptionAdapter extends ArrayAdapter<String> {
    /**
     * Fixed for the adapter's life; any value other than 1 hides the mark on every cell.
     */
    private final int isTast;

    public HosptionAdapter(Activity activity, List<String> list, int isTast) {
        super(activity, R.layout.item_grid, R.id.tv_name, list);
        this.isTast = isTast;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The mark is set visible or gone on every bind, so a recycled first cell does not carry
        // the mark to another position.
        View v = super.getView(position, convertView, parent);
        // a trial hospital (isTast 1) is marked on its first cell
        v.findViewById(R.id.tv_mark).setVisibility(isTast == 1 && position == 0 ? View.VISIBLE : View.GONE);
        return v;
    }
}
