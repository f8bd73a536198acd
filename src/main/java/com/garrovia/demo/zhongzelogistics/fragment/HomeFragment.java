/*
 * Runs the home tab. callNetData checks the login flag and the network, then sends the person or
 * company summary request together with the request that stores is_have_order. Only a successful
 * is_have_order reply triggers getRobbingList. All replies arrive on OkHttp threads; they put
 * their data into fields and send message codes, and the handler applies them to the views on the
 * main thread. page and isLoadMore decide whether a list reply replaces robbingList with a new
 * adapter or is appended through morePage. EventBus events trigger a reload or a reset.
 */
package com.garrovia.demo.zhongzelogistics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.adapter.RobbingListAdapter;
import com.garrovia.demo.zhongzelogistics.app.AppSpContact;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.HomePersonOrderBean;
import com.garrovia.demo.zhongzelogistics.bean.RobbingListBean;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 首页 tab: a shipper's order count and freight (a company's ship count instead), the map area
 * and the orders open for grabbing, with refresh and load-more. Loads only when logged in.
 */
public class HomeFragment extends Fragment implements XRecyclerView.LoadingListener {
    TextView tv_order_count;
    TextView tv_money_count;
    RelativeLayout rl_person;
    MapView mMapView;
    XRecyclerView xRecyclerView;
    ImageView iv_isopen;
    TextView tv_conpany_ship_count;
    TextView tv1;

    private Context mContext;
    /**
     * One-based. onLoadMore increments it before the request, onRefresh resets it to 1, and it is
     * moved back when a load-more returns no rows.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set only by onLoadMore and cleared by the next list reply, so it decides whether that reply
     * appends rows or replaces the list.
     */
    private boolean isLoadMore = false;
    /**
     * The page-level data from "data", handed to each new adapter together with the rows.
     */
    private RobbingListBean robbingListBean;
    /**
     * The adapter holds this exact list. A refresh swaps in a new list along with a new adapter,
     * while a load-more adds to this one in place.
     */
    private List<RobbingListBean.Pagination.Rows> robbingList = new ArrayList<>();
    /**
     * Hands rows from the callback thread to message 22, which appends them.
     */
    private List<RobbingListBean.Pagination.Rows> morePage;
    private RobbingListAdapter robbingListAdapter;
    /**
     * Written on the callback thread just before message 41, which reads it.
     */
    private HomePersonOrderBean homePersonOrderBean;
    private String shipCount;
    private String failMsg;

    /**
     * Message codes: 3 is the offline alert, 10 a failed request, 12 the server text in failMsg,
     * 13 asks for a new login, 15 means no more data, 21 redraws the list, 22 appends morePage to
     * the list the adapter shows (on the main thread, where the list is read), 41 the shipper's
     * counts and 51 the company's ship count.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // Created at fragment construction, so the views and toasts it updates are touched only on
        // the main thread.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 12) {
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13) {
                Toast.makeText(mContext, "请重新登录", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 15) {
                Toast.makeText(mContext, "已没有数据可加载", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 21) {
                setViewData();
            }
            if (msg.what == 22) {
                robbingList.addAll(morePage);
                setViewData();
            }
            if (msg.what == 41) {
                tv_order_count.setText(homePersonOrderBean.getOrderCount());
                tv_money_count.setText(homePersonOrderBean.getTatalMoney());
            }
            if (msg.what == 51) {
                tv_conpany_ship_count.setText("船只数量：" + shipCount);
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(mContext, "网络连接失败，请检查网络！");
            }
            // Returning false lets the Handler's own handleMessage run as well; it is not
            // overridden here.
            return false;
        }
    });

    /**
     * Reloads from the first page after a log-in, an ignored order or a grab; after a log-out it
     * shows what a launch while logged out shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        // All three events go through onRefresh, which also resets page and isLoadMore.
        if (event.message.equals("login") || event.message.equals("ignoreOrder") || event.message.equals("orderfragment")) {
            onRefresh();
        }
        if (event.message.equals("exit")) {
            // The list and adapter are dropped together, so the next list reply builds a new
            // adapter in setViewData.
            robbingList = new ArrayList<>();
            robbingListAdapter = null;
            xRecyclerView.setAdapter(null);
            tv_order_count.setText("0");
            tv_money_count.setText("0.00");
            rl_person.setVisibility(View.VISIBLE);
            tv_conpany_ship_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard skips a second registration, which EventBus would reject with an exception if
        // the fragment were registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so no events are delivered after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // This is assigned before initView because the first load and its handler messages use
        // mContext.
        mContext = getActivity();
        initView();
        return view;
    }

    private void initView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setLoadingListener(this);
        callNetData();
    }

    private void callNetData() {
        // When this flag reads false, nothing is requested and the views keep their current state.
        if (!SharedPreferencesHelper.getInstance().getBoolean(AppSpContact.SP_FIRST_LOGIN)) {
            return;
        }
        // A network type of -1 shows the offline alert and skips every request, including the
        // list.
        if (Constant.getAPNType(mContext) == -1) {
            handler.sendEmptyMessage(3);
            return;
        }
        // Only the user type "1" counts as a person; any other value gets the company layout and
        // the ship-count request.
        boolean person = SharedPreferencesHelper.getInstance().getString(AppSpContact.USERTYPE).equals("1");
        rl_person.setVisibility(person ? View.VISIBLE : View.GONE);
        tv_conpany_ship_count.setVisibility(person ? View.GONE : View.VISIBLE);
        // This summary request runs in parallel with the is_have_order request below, and their
        // replies can arrive in either order.
        if (person) {
            get(UrlPath.GET_HOME_MESSAGE_PERSON, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String status = jsonObject.optString("status");
                        if (status.equals("1")) {
                            // Only a successful reply is parsed; the counts are then shown through
                            // message 41.
                            homePersonOrderBean = new Gson().fromJson(jsonObject.getString("data"), HomePersonOrderBean.class);
                            handler.sendEmptyMessage(41);
                        }
                        if (status.equals("-1")) {
                            failMsg = jsonObject.optString("msg");
                            handler.sendEmptyMessage(12);
                        }
                        // Status "-2" only shows the login prompt; nothing is cleared.
                        if (status.equals("-2")) {
                            handler.sendEmptyMessage(13);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            get(UrlPath.GET_HOME_MESSAGE, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String status = jsonObject.optString("status");
                        if (status.equals("1")) {
                            shipCount = jsonObject.optString("data");
                            handler.sendEmptyMessage(51);
                        }
                        if (status.equals("-1")) {
                            failMsg = jsonObject.optString("msg");
                            handler.sendEmptyMessage(12);
                        }
                        if (status.equals("-2")) {
                            handler.sendEmptyMessage(13);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        get(UrlPath.IS_SHIP_GET_ORDET, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        // The rows read "is_have_order" when they are bound, so the list loads after it.
                        SharedPreferencesHelper.getInstance().putString(AppSpContact.IS_HAVE_ORDER, jsonObject.optString("data"));
                        getRobbingList();
                    }
                    if (status.equals("-1")) {
                        failMsg = jsonObject.optString("msg");
                        handler.sendEmptyMessage(12);
                    }
                    if (status.equals("-2")) {
                        handler.sendEmptyMessage(13);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getRobbingList() {
        get(UrlPath.GET_ROBBING_LIST + "?page=" + page + "&pagesize=" + pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject pagination = data.getJSONObject("pagination");
                        List<RobbingListBean.Pagination.Rows> rows = new Gson().fromJson(pagination.getJSONArray("Rows").toString(),
                                new TypeToken<List<RobbingListBean.Pagination.Rows>>() {
                                }.getType());
                        // The flag is cleared before the rows are looked at, so a later refresh
                        // reply is handled as a replacement.
                        if (isLoadMore) {
                            isLoadMore = false;
                            if (rows.isEmpty()) {
                                // Moves page back to the page before the empty one. For example,
                                // if CurrentPage is 3 and it came back empty, page becomes 2, and
                                // the next load-more asks for page 3 again.
                                page = pagination.getInt("CurrentPage") - 1;
                                handler.sendEmptyMessage(15);
                            } else {
                                morePage = rows;
                                handler.sendEmptyMessage(22);
                            }
                        } else {
                            // the flags shared by all rows go to the adapter that setViewData builds anew
                            robbingList = rows;
                            // Clearing the adapter makes setViewData create a new one for the new
                            // list and bean, because the old adapter still holds the previous
                            // list.
                            robbingListAdapter = null;
                            robbingListBean = new Gson().fromJson(data.toString(), RobbingListBean.class);
                            handler.sendEmptyMessage(21);
                        }
                    }
                    if (status.equals("-1")) {
                        failMsg = jsonObject.optString("msg");
                        handler.sendEmptyMessage(12);
                    }
                    if (status.equals("-2")) {
                        handler.sendEmptyMessage(13);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** A GET with the stored token added to the query. */
    private void get(String url, Callback callback) {
        String token = SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN);
        // For example, "…?page=1&pagesize=20" becomes "…&pagesize=20&token=…", and a URL with no
        // query string gets "?token=…".
        url += (url.contains("?") ? "&" : "?") + "token=" + token;
        // Each call uses a new client with OkHttp's default timeouts, and the callback runs on an
        // OkHttp thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    private void setViewData() {
        // A page shorter than pageSize is the last one.
        xRecyclerView.setLoadingMoreEnabled(robbingList.size() >= page * pageSize);
        if (robbingListAdapter == null) {
            robbingListAdapter = new RobbingListAdapter(mContext, robbingList, robbingListBean);
            xRecyclerView.setAdapter(robbingListAdapter);
        } else {
            // The existing adapter shares robbingList, so after an in-place append a notify is
            // enough to show the new rows.
            robbingListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isLoadMore = false;
        callNetData();
        // The refresh indicator stops at once, before any reply arrives; the data shows up later
        // through the handler.
        xRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // The page is advanced before the request is sent; if the reply is empty, getRobbingList
        // moves it back.
        page++;
        getRobbingList();
        // The load-more indicator also stops at once, without waiting for the reply.
        xRecyclerView.loadMoreComplete();
    }
}
