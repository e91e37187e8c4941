/*
 * Binds task rows to item_task. Each row shows the name, the execute time and a state label, and
 * its buttons pass the row's model or position to the OnClickLookandIngListener supplied by the
 * owning screen. setList swaps the backing list and redraws.
 */
package com.zenbevia.work.checklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.work.checklist.model.CtxParamsModel;

import java.util.List;

public class TasklistAdapter extends BaseAdapter {

    public interface OnClickLookandIngListener {
        void Look(CtxParamsModel bean);

        void ContinueTo(CtxParamsModel bean);

        void Details(CtxParamsModel bean);

        void OnItemClick(int position);

        void OnremoveUserByQccenter(int position);

        void addLoacl();
    }

    private final Context context;
    /**
     * Not final so that setList can replace it. It must never be null, because getCount reads its
     * size.
     */
    private List<CtxParamsModel> list;
    private final OnClickLookandIngListener listener;

    public TasklistAdapter(Context context, List<CtxParamsModel> list, OnClickLookandIngListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void setList(List<CtxParamsModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Recycled rows are reused, so every text and button is bound again below on each call.
        if (v == null) v = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
        CtxParamsModel bean = list.get(position);
        int state = bean.getTaskState();
        ((TextView) v.findViewById(R.id.tv_name)).setText(bean.getIndexName());
        ((TextView) v.findViewById(R.id.tv_time)).setText(bean.getExecuteTime());
        ((TextView) v.findViewById(R.id.tv_state)).setText(state == 1 ? "进行中" : state == 2 ? "已完成" : "已提交");
        // Look and details appear for every state except 1, and continue appears only for 1. show
        // resets visibility and listener on each bind, so a recycled row never keeps the previous
        // item's buttons.
        show(v, R.id.btn_look, state != 1, x -> listener.Look(bean));
        show(v, R.id.btn_continue, state == 1, x -> listener.ContinueTo(bean));
        show(v, R.id.btn_details, state != 1, x -> listener.Details(bean));
        // Delete and row clicks pass the position, not the bean, so the listener must index into
        // the same list it gave this adapter.
        show(v, R.id.btn_delete, true, x -> listener.OnremoveUserByQccenter(position));
        v.setOnClickListener(x -> listener.OnItemClick(position));
        return v;
    }

    private static void show(View row, int id, boolean visible, View.OnClickListener click) {
        View button = row.findViewById(id);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        button.setOnClickListener(click);
    }
}
