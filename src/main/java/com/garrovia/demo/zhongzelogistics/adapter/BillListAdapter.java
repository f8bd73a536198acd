/*
 * Binds BillBean rows to a RecyclerView. onCreateViewHolder inflates adapter_bill_list and caches
 * its three text views in a HoldView, and onBindViewHolder fills them from the bean at the bound
 * position.
 */
package com.garrovia.demo.zhongzelogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.bean.BillBean;

import java.util.List;

/**
 * Shows bill rows: what the bill was, when, and the signed amount. Keeps the caller's list, so a
 * page appended to it shows once the caller notifies the adapter.
 */
public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BillBean> list;

    public BillListAdapter(Context context, List<BillBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_bill_list, parent, false);
        return new HoldView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HoldView and the adapter has
        // a single view type.
        HoldView holdView = (HoldView) holder;
        holdView.tv_content.setText(list.get(position).getContent());
        holdView.tv_time.setText(list.get(position).getCreateTime());
        // The money string is shown as the server sent it, with no sign or formatting added here.
        holdView.tv_money.setText(list.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class HoldView extends RecyclerView.ViewHolder {
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_money;

        public HoldView(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
