/*
 * Shows the results in a single-column RecyclerView, or an empty-state layout when there are none,
 * and refreshes them when an order action posts an UpdateEvent. The refresh reuses
 * SearchActivity.searchRequest with the stored keyword and page 1 of 20. Its OkHttp callback hands
 * the new list to the UI thread through the handler. The activity is registered with EventBus from
 * onCreate until onDestroy, so events reach it only while it exists, and the back control and the
 * back key both finish with RESULT_OK.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.adapter.OrderListActions;
import com.garrovia.demo.zhongzelogistics.adapter.OrderListAdapter;
import com.garrovia.demo.zhongzelogistics.bean.OrderBean;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the order list passed in as "searchDataBean", found by the search "keyword". Leaving with
 * RESULT_OK brings SearchActivity back to request 21, which reloads its history.
 */
public class SearchResultActivity extends BaseActivity {
    @BindView(R.id.listview_news)
    RecyclerView listview_news;
    @BindView(R.id.ll_news_null)
    LinearLayout ll_news_null;

    private Context mContext;
    /**
     * Replaced in onCreate by the list from the intent, and later by each refresh; setViewData
     * reads it.
     */
    private ArrayList<OrderBean> orderList = new ArrayList<>();
    private OrderListAdapter orderListAdapter;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private String keyword;
    /**
     * Set on the network thread from the reply's "msg" before code 12 is posted.
     */
    private String failMsg = "";

    /** After an order action succeeds, the search is sent again to show the order's new state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        // Events with any other message are ignored.
        if (event.message.equals("orderfragment")) {
            callNetData();
        }
    }

    /** Codes: 21 show the list again, 12 server message. */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 21) {
                setViewData();
            }
            if (msg.what == 12) {
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The empty initial list is discarded here in favour of the list SearchActivity put in the
        // intent.
        orderList = (ArrayList<OrderBean>) getIntent().getSerializableExtra("searchDataBean");
        keyword = getIntent().getStringExtra("keyword");
        // Registered here and unregistered in onDestroy, so EventBus keeps no reference once the
        // activity is destroyed.
        EventBus.getDefault().register(this);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.statusBarColor), true);
        // Views are bound only after setContentView, and initView and setViewData need them bound.
        ButterKnife.bind(this);
        initView();
        setViewData();
    }

    @Override
    protected void initView() {
        tv_title.setText("搜索结果");
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);//单列纵向列表
        manager.setOrientation(GridLayoutManager.VERTICAL);
        listview_news.setLayoutManager(manager);
    }

    @Override
    protected void setViewData() {
        // Each call builds a new adapter, so a refresh replaces the whole list rather than
        // updating single rows.
        if (orderList.size() > 0 ) {
            listview_news.setVisibility(View.VISIBLE);
            ll_news_null.setVisibility(View.GONE);
            orderListAdapter = new OrderListAdapter(mContext,orderList);
            listview_news.setAdapter(orderListAdapter);
            // One OrderListActions instance handles confirm, cancel and confirm-order clicks.
            OrderListActions orderListActions = new OrderListActions(mContext);
            orderListAdapter.setOnConfirmClickListener(orderListActions);
            orderListAdapter.setOnCanelClickListener(orderListActions);
            orderListAdapter.setOnConfirmOrderClickListener(orderListActions);
        }
        else {
            listview_news.setVisibility(View.GONE);
            ll_news_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void callNetData() {
        // Always asks for page 1 with 20 rows, the same values SearchActivity uses for its search.
        new OkHttpClient().newCall(SearchActivity.searchRequest(keyword, 1, 20)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, and the current list stays on screen.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject mainObject = new JSONObject(response.body().string());
                    // getString throws if "status" is missing, and a missing "data" or "Rows"
                    // throws as well; each case lands in the catch, which only logs.
                    String status = mainObject.getString("status");
                    if (status.equals("1")) {
                        orderList = new Gson().fromJson(mainObject.getJSONObject("data").getJSONArray("Rows").toString(),
                                new TypeToken<ArrayList<OrderBean>>() {
                                }.getType());
                        // orderList is replaced on this thread before code 21 makes the handler
                        // rebuild the adapter.
                        handler.sendEmptyMessage(21);
                    }
                    if (status.equals("-1") && mainObject.has("msg")) {
                        failMsg = mainObject.getString("msg");
                        handler.sendEmptyMessage(12);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows a full-screen popup asking whether to log in; the confirm button opens LoginActivity,
     * and either button dismisses the popup.
     */
    private void showIsOpenPopwin() {
        View popwindow = LayoutInflater.from(mContext).inflate(R.layout.popwin_save, null, false);
        // Focusable is true, so the popup takes touches and the back key while it is shown.
        final PopupWindow popwin = new PopupWindow(popwindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popwin.showAtLocation(popwindow, Gravity.CENTER, 0, 0);

        TextView tv_content = (TextView) popwindow.findViewById(R.id.tv_content);
        tv_content.setText("是否需要登录");
        TextView tv_drop_exit = (TextView) popwindow.findViewById(R.id.tv_drop_exit);
        TextView tv_save = (TextView) popwindow.findViewById(R.id.tv_save);
        tv_drop_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();


            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                popwin.dismiss();
            }
        });

    }


    @OnClick(R.id.ll_back)
    void back() {
        // The empty intent carries no data; only the result code and request code matter to the
        // caller.
        setResult(Activity.RESULT_OK,new Intent());
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back control, so the caller gets the same result
        // either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK,new Intent());
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
