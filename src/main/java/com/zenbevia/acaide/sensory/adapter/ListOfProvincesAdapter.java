/*
 * Lists ProvincesBean notices in a ListView. Each item_notice row shows a notice's title and end
 * time, and setList swaps in a whole new list and refreshes the view.
 */
package com.zenbevia.acaide.sensory.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevia.acaide.sensory.bean.ProvincesBean;
import com.zenbevia.gk.R;

import java.util.List;

public class ListOfProvincesAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * The caller's list is held directly, so changes made to it later need notifyDataSetChanged
     * before they show.
     */
    private List<ProvincesBean> list;

    public ListOfProvincesAdapter(Activity activity, List<ProvincesBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setList(List<ProvincesBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the position and not a particular notice after
        // setList.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A recycled row is reused, and both of its texts are overwritten, so no earlier notice's
        // text remains.
        if (v == null) v = activity.getLayoutInflater().inflate(R.layout.item_notice, parent, false);
        ProvincesBean bean = list.get(position);
        ((TextView) v.findViewById(R.id.tv_title)).setText(bean.getNoticeTitle());
        ((TextView) v.findViewById(R.id.tv_time)).setText(bean.getEndTimeStr());
        return v;
    }
}
