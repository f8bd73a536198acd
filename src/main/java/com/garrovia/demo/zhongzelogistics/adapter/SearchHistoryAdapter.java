/*
 * Feeds a list widget with search history strings, one row per entry, and lets the user delete a
 * row. The adapter holds the caller's list object itself, so removals here change that list. Each
 * delete rewrites the saved history under the same key as AppSpContact.SEARCH_HISTORY, then
 * refreshes the rows.
 */
package com.garrovia.demo.zhongzelogistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list = new ArrayList<>();

    public SearchHistoryAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        // Stores the reference, not a copy, so the caller and the adapter share one list.
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already carries its Holder as tag, so the view lookups run only for fresh
        // rows.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adapter_search_history, null);
            holder.tv_search_history = (TextView) convertView.findViewById(R.id.tv_search_history);
            holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.ll_close = (LinearLayout) convertView.findViewById(R.id.ll_close);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_search_history.setText(list.get(position));
        holder.ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                // Each entry gets a leading comma: removing a from [a, b, c] saves ",b,c", and
                // removing the only entry saves an empty string.
                String history = "";
                for (int i = 0; i < list.size(); i++) {
                    history += "," + list.get(i);
                }
                SharedPreferencesHelper.getInstance().putString("searchHistory", history);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class Holder {
        ImageView iv_close;
        TextView tv_search_history;
        LinearLayout ll_close;
    }
}
