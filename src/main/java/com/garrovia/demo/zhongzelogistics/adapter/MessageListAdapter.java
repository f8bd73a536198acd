/*
 * Binds message maps to a RecyclerView using the platform's two-line list item. Each row reads the
 * "title", "content" and "createTime" keys from its map and puts the title in the first line and
 * the rest in the second.
 */
package com.garrovia.demo.zhongzelogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Shows message rows: the title over the content and the time it was sent. Keeps the caller's
 * list, so a page appended to it shows once the caller notifies the adapter.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Map<String, String>> list;

    public MessageListAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_2 provides the text1 and text2 views that HoldView looks up.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new HoldView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HoldView holdView = (HoldView) holder;
        holdView.tv_title.setText(list.get(position).get("title"));
        // The content and the time share the second line, separated by a newline. A map without
        // one of these keys returns null from get, and string concatenation prints that as "null".
        holdView.tv_content.setText(list.get(position).get("content") + "\n" + list.get(position).get("createTime"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class HoldView extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_content;

        public HoldView(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(android.R.id.text1);
            tv_content = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
