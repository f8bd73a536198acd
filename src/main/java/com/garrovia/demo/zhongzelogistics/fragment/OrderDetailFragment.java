/*
 * Shows a paged list of orders for one order status, chosen by the "type" argument. initView maps
 * type to orderStatus and calls callNetData, which checks for a connection and then runs
 * initOrderListData. That method sends a GET request on a worker thread, parses the JSON in the
 * OkHttp callback and posts a numbered message to handler. On the main thread, handler replaces or
 * extends orderList and calls setViewData, or shows a toast or opens the login screen. Refresh,
 * load-more, the EventBus events, a tap on the empty view and request code 210 all reload through
 * callNetData, with page and isLoadMore deciding which page is fetched and whether its rows are
 * appended.
 */
package com.garrovia.demo.zhongzelogistics.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.adapter.OrderListActions;
import com.garrovia.demo.zhongzelogistics.adapter.OrderListAdapter;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.OrderBean;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.ui.LoginActivity;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * XRecyclerView calls back into onRefresh and onLoadMore through LoadingListener, and onClick
 * handles taps on the empty view.
 */
public class OrderDetailFragment extends Fragment implements Serializable, XRecyclerView.LoadingListener, View.OnClickListener{

    private int type = 1;//fragment标记，决定请求的订单状态
    /**
     * Set from getActivity in onCreateView, then used for toasts, the adapter and the connectivity
     * check.
     */
    private Context mContext;

    /**
     * Runs on the main thread. The "login" and "orderfragment" events both reload the list from
     * its first page; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        // event.message must not be null, because equals is called on it.
        if (event.message.equals("login")) {
            onRefresh();
        }
        if (event.message.equals("orderfragment")) {
            onRefresh();
        }
    }

    /**
     * The type goes into the arguments Bundle rather than a field, so that onCreate can read it
     * back when the fragment is recreated.
     */
    public static OrderDetailFragment newInstance(int type) {
        OrderDetailFragment f = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking first avoids EventBus throwing when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // getArguments() must be non-null, so the fragment has to be built through newInstance; a
        // missing "type" key reads as 0.
        type = getArguments().getInt("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // Fills xRecyclerView and ll_null, which initView uses straight after, so the binding must
        // come first.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        initView();
        return view;
    }

    /**
     * These fields are not private because the generated binding class assigns them directly.
     */
    @BindView(R.id.xre_xrv)
    XRecyclerView xRecyclerView;
    @BindView(R.id.ll_null)
    LinearLayout ll_null;

    private void initView() {
        // A one-column grid behaves as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setLoadingListener(this);
        // The type is not the status sent to the server: types 0 and 1 map to themselves, 2 maps
        // to 5, and 3, 4 and 5 map to 2, 3 and 4. For example, type 3 requests status=2. Any other
        // type keeps the current orderStatus.
        if (type == 0) {
            orderStatus = 0;
        } else if (type == 1) {
            orderStatus = 1;
        } else if (type == 2) {
            orderStatus = 5;
        } else if (type == 3) {
            orderStatus = 2;
        } else if (type == 4) {
            orderStatus = 3;
        } else if (type == 5) {
            orderStatus = 4;
        }
        // orderList is null on the first view; when the view is rebuilt, the old rows are cleared
        // and the adapter is dropped so that setViewData binds a new one.
        if (orderList != null) {
            orderList.clear();
            orderListAdapter = null;
        }
        ll_null.setVisibility(View.GONE);
        xRecyclerView.setVisibility(View.VISIBLE);
        callNetData();
        // The empty placeholder also works as a retry button.
        ll_null.setOnClickListener(this);
    }

    // 加载网络数据
    protected void callNetData() {
        // A result of -1 is treated as no connection, and message 3 then shows an alert instead of
        // sending a request.
        if (Constant.getAPNType(mContext) != -1) {
            initOrderListData();
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Runs on the main thread through handler message 21 or 22, after orderList has been replaced
     * or extended.
     */
    private void setViewData() {
        // A page shorter than pageSize (20) is taken to be the last one, so load-more is switched
        // off. For example, 13 rows on page 1 means there is nothing further to fetch.
        xRecyclerView.setLoadingMoreEnabled(orderList.size() >= page * pageSize);
        // An empty result swaps the list for the placeholder.
        if (orderList.size() > 0) {
            ll_null.setVisibility(View.GONE);
            xRecyclerView.setVisibility(View.VISIBLE);
        } else {
            ll_null.setVisibility(View.VISIBLE);
            xRecyclerView.setVisibility(View.GONE);
        }
        // The adapter is created on first data, or after message 21 has nulled it. After message
        // 22 the existing adapter is only told to redraw.
        if (orderListAdapter == null) {
            orderListAdapter = new OrderListAdapter(mContext, orderList);
            xRecyclerView.setAdapter(orderListAdapter);
        } else {
            orderListAdapter.notifyDataSetChanged();
        }
        // The listeners are set again on every refresh, so each set replaces the previous one on
        // the same adapter. OrderListActions posts "orderfragment" after an action succeeds.
        OrderListActions orderListActions = new OrderListActions(mContext);
        orderListAdapter.setOnConfirmClickListener(orderListActions);
        orderListAdapter.setOnCanelClickListener(orderListActions);
        orderListAdapter.setOnConfirmOrderClickListener(orderListActions);
    }


    /**
     * The status value sent as the status parameter, set by initView.
     */
    private int orderStatus = 0;
    /**
     * A 1-based page number: onLoadMore increments it, onRefresh resets it to 1, and the server's
     * CurrentPage overwrites it when a response has no rows.
     */
    private int page = 1;
    /**
     * Used both as the request's page size and as the threshold in setViewData.
     */
    private int pageSize =20;
    /**
     * Written on a network thread just before message 12 is sent, then read by the handler.
     */
    private String failMsg = "";
    private List<OrderBean> orderList;
    /**
     * Holds only the most recently loaded page. It goes with message 21 or 22 to the handler, which
     * on the main thread makes it orderList or appends its rows to orderList.
     */
    private List<OrderBean> pageRows = new ArrayList<>();
    private OrderListAdapter orderListAdapter;
    /**
     * Set by onLoadMore and cleared when the response arrives or on a refresh. It decides whether
     * rows are appended or replace the list.
     */
    private boolean isLoadMore = false;

    @Override
    public void onClick(View view) {
        // Tapping the placeholder retries the same request.
        if (view.getId() == R.id.ll_null) {
            callNetData();
        }
    }

    private void initOrderListData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new client is built for each request, with 30-second connect and read
                // timeouts.
                OkHttpClient okHttpClient = new OkHttpClient();
                okHttpClient = okHttpClient.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();

                Request request;
                // A userType of "1" selects GET_ORDER_LIST, and any other value selects
                // GET_ORDER_LIST_CONMANY; both use the same query. The stored value must be
                // non-null, because equals is called on it.
                if(SharedPreferencesHelper.getInstance().getString("userType").equals("1")){
                    request = new Request.Builder()
                            .url(UrlPath.GET_ORDER_LIST + "?token=" + SharedPreferencesHelper.getInstance().getString("token")
                                    + "&status=" + orderStatus + "&page=" + page + "&pagesize=" + pageSize + "&solrKey=")
                            .get()
                            .build();
                }else{
                    request = new Request.Builder()
                            .url(UrlPath.GET_ORDER_LIST_CONMANY + "?token=" + SharedPreferencesHelper.getInstance().getString("token")
                                    + "&status=" + orderStatus + "&page=" + page + "&pagesize=" + pageSize + "&solrKey=")
                            .get()
                            .build();
                }

                // The log line masks the token.
                System.out.println("请求参数" + UrlPath.GET_ORDER_LIST + "?token=***"
                        + "&status=" + orderStatus + "&page=" + page + "&pageSize=" + pageSize + "&solrKey=");

                Call call = okHttpClient.newCall(request);

                // enqueue hands the call to OkHttp's own threads, so both callbacks run off the
                // main thread and reach the UI only through handler.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // Message 10 shows the generic network-failure toast.
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            System.out.println("订单list返回信息" + jsonObject);

                            // Only the status values "1", "-1" and "-2" lead to a message; a
                            // missing or other status posts nothing.
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");

                                if (status.equals("1")) {
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");

                                        // CurrentPage is required whenever data is present; if it
                                        // is missing, a JSONException is thrown and message 10
                                        // follows.
                                        int currentPage = data.getInt("CurrentPage");
                                        if (data.has("Rows")) {
                                            JSONArray jsonArray = data.getJSONArray("Rows");

                                            // The mode chosen by onLoadMore decides between
                                            // appending (22) and replacing (21).
                                            if (isLoadMore) {
                                                isLoadMore = false;
                                                pageRows = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<OrderBean>>() {
                                                }.getType());

                                                // If Gson yields null, page goes back to the
                                                // server's current page and message 15 reports that
                                                // there is no more data.
                                                if (pageRows != null){
                                                    handler.obtainMessage(22, pageRows).sendToTarget();
                                                } else{
                                                    page = currentPage;
                                                    handler.sendEmptyMessage(15);
                                                }

                                            } else {
                                                // A fresh load replaces the whole list (message 21).
                                                pageRows = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<OrderBean>>() {
                                                }.getType());
                                                handler.obtainMessage(21, pageRows).sendToTarget();
                                            }
                                        } else{
                                            // Without Rows, page is aligned with the server and
                                            // the list is left as it is.
                                            page = currentPage;
                                        }
                                    }
                                }

                                if (status.equals("-1")) {
                                    if (jsonObject.has("msg")) {
                                        // failMsg is filled before the message is sent, so the
                                        // handler shows the server's text.
                                        failMsg = jsonObject.getString("msg");
                                        handler.sendEmptyMessage(12);
                                    }
                                }

                                if (status.equals("-2")) {
                                    // Status "-2" sends the user to the login screen through
                                    // message 13.
                                    handler.sendEmptyMessage(13);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body shows the same toast as a network failure.
                            handler.sendEmptyMessage(10);
                        }
                    }
                });
            }
        }).start();
    }


    @Override
    public void onRefresh() {
        // Resets to the first page. The response then replaces the whole list, also after a
        // load-more that failed. The events reload through here too.
        page = 1;
        isLoadMore = false;
        callNetData();
        // The refresh indicator stops at once; the request goes on in the background.
        xRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // page moves forward before the request, so on page 1 the next call sends page=2.
        isLoadMore = true;
        page++;
        callNetData();
        // The indicator stops before the response arrives.
        xRecyclerView.loadMoreComplete();
    }

    /**
     * The handler is bound to the looper of the thread that constructs the fragment. Codes: 10
     * request failed, 12 server message, 21 new list, 22 more rows, 15 no more data, 13 re-login,
     * 3 no connection.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // Each code is tested separately and at most one matches, so the order of the tests does
        // not matter.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 12) {
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
            // Nulling the adapter makes setViewData bind a new one to the new list.
            if (msg.what == 21) {
                // The new page becomes the whole list.
                orderList = (List<OrderBean>) msg.obj;
                orderListAdapter = null;
                setViewData();
            }
            if (msg.what == 22) {
                // The new rows are appended to the rows already shown.
                orderList.addAll((List<OrderBean>) msg.obj);
                setViewData();
            }
            if (msg.what == 15) {
                Toast.makeText(mContext, "已没有数据可加载", Toast.LENGTH_SHORT).show();
            }
            // An answer can arrive after the fragment has left its activity, which can then no
            // longer start the login screen.
            if (msg.what == 13 && isAdded()) {
                // The list is hidden behind the placeholder before the login screen opens.
                ll_null.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
                Toast.makeText(mContext, "请重新登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(mContext, "网络连接失败，请检查网络！");
            }
            // Returning false also lets Handler.handleMessage run, which for a plain Handler does
            // nothing.
            return false;
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 210 reloads using the current page and load mode.
        if (requestCode == 210) {
            callNetData();
        }
    }
}
