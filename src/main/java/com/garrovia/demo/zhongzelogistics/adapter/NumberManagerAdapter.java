/*
 * Fills a ListView with crew rows built from NumbearMangerBean. getView reuses recycled rows
 * through a Holder kept in the view's tag, loads the head image with Glide and fills the name,
 * phone and ship number. It then shows either the counts line or the bind button, depending on the
 * type fixed at construction. A tap on the bind button is passed to the listener registered
 * through setOnCanelClickListener.
 */
package com.garrovia.demo.zhongzelogistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.bean.NumbearMangerBean;
import com.garrovia.demo.zhongzelogistics.utils.StringUtils;

import java.util.List;

/**
 * Crew rows. Type 1 lists the manager's crew with their order count and freight; type 2 lists
 * members that can be bound, whose 绑定 button hands the row to the OnCanelClickListener.
 */
public class NumberManagerAdapter extends BaseAdapter {
    private Context mContext;
    private List<NumbearMangerBean> list;
    private int type;
    /**
     * Must be set before any bind button can be tapped in a type-2 list, because the click handler
     * calls it without a null check.
     */
    private OnCanelClickListener onCanelClickListener;

    public NumberManagerAdapter(Context mContext, List<NumbearMangerBean> list, ListView listView, int type) {
        this.mContext = mContext;
        this.list = list;
        // Only 1 selects the counts layout; every other value selects the bind-button layout.
        this.type = type;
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
        // Ids are just positions, so they do not stay with a member if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are found once and stored in the tag. Later binds read them back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adapter_number_manager, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_ship_no = (TextView) convertView.findViewById(R.id.tv_ship_no);
            holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.tv_bind = (TextView) convertView.findViewById(R.id.tv_bind);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        NumbearMangerBean bean = list.get(position);
        // If the image fails to load, the default head drawable is shown instead.
        Glide.with(mContext).load(StringUtils.imagePathFromNet(bean.getHeadImag()))
                .error(R.drawable.touxiang_default)
                .into(holder.iv_head);
        holder.tv_name.setText(bean.getRealName());
        holder.tv_phone.setText(bean.getTelephone());
        holder.tv_ship_no.setText("船号：" + bean.getShipNo());
        // Each branch sets the visibility of both views explicitly, so a recycled row never keeps
        // the state it was last bound with.
        if (type == 1) {
            holder.tv_order_count.setVisibility(View.VISIBLE);
            holder.tv_order_count.setText("订单：" + bean.getOrderCount() + "  运费：" + bean.getOrderMoneyCount());
            holder.tv_bind.setVisibility(View.GONE);
        } else {
            holder.tv_order_count.setVisibility(View.GONE);
            holder.tv_bind.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so it captures the position of the row it is
            // showing now, not the one the recycled view showed before.
            holder.tv_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole list is passed along with the position, so the receiver reads the
                    // member itself.
                    onCanelClickListener.onItemCanelClickListener(position, list);
                }
            });
        }
        return convertView;
    }

    class Holder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_ship_no;
        TextView tv_order_count;
        TextView tv_bind;
    }

    /**
     * Implemented by the screen that performs the binding; it receives the tapped position and the
     * adapter's list.
     */
    public interface OnCanelClickListener {
        void onItemCanelClickListener(int position, List<NumbearMangerBean> list);
    }

    public void setOnCanelClickListener(OnCanelClickListener onCanelClickListener) {
        this.onCanelClickListener = onCanelClickListener;
    }
}
