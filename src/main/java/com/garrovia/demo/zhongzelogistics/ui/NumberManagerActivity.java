/*
 * Shows a paged list of NumbearMangerBean rows fetched from the server, reloads it on
 * pull-to-refresh, and opens a bill screen for a tapped row or a binding screen from the header
 * button. callNetData checks connectivity and starts initNumberListData, which sends an
 * asynchronous OkHttp GET. From the network callback thread, that request stores the parsed rows
 * in numbearMangerBeanList and posts a numbered message to handler. The handler runs on the main
 * thread, stops the refresh indicators, and either calls setViewData or shows a toast. page,
 * isLoadMore and failMsg are shared between the callback thread and the main thread, and reloads
 * also follow a "delete" UpdateEvent or a return from the binding screen.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.adapter.NumberManagerAdapter;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.NumbearMangerBean;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NumberManagerActivity extends BaseActivity {

    ListView listview;
    TextView tv_title;
    LinearLayout ll_save1;
    TextView tv_right1;
    MaterialRefreshLayout materialRefreshLayout;

    /**
     * Rows currently shown. A normal load replaces this with a fresh list and a load-more appends
     * to it; it is null until the first successful load.
     */
    private List<NumbearMangerBean> numbearMangerBeanList;
    private NumberManagerAdapter numberManagerAdapter;
    private Context mContext;

    /**
     * Server-supplied error text. It is written on the network callback thread before message 12
     * is sent and read by the handler when it shows the toast.
     */
    private String failMsg;

    /**
     * Page number sent as the page query parameter. Pull-to-refresh resets it to 1 and load-more
     * increments it; it is overwritten with the server's CurrentPage when a load-more page comes
     * back empty or the data has no Rows.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set by onRefreshLoadMore and cleared by the response callback; it decides whether the parsed
     * rows are appended to the list or replace it.
     */
    private boolean isLoadMore = false;

    /**
     * Holds only the rows of the most recent load-more page.
     */
    private List<NumbearMangerBean> morePage = new ArrayList<>();


    /**
     * Delivered on the main thread; only the message "delete" triggers a reload and any other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        if (event.message.equals("delete")) {
            callNetData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_manage);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        initView();
        callNetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        tv_title.setText("船员管理");
        tv_right1.setText("绑定船员");

        ll_save1.setVisibility(View.VISIBLE);
        ll_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddSubAccountActivity.class);
                // Request code 210 is matched in onActivityResult to reload the list when the
                // binding screen returns.
                startActivityForResult(intent,210);
            }
        });

        materialRefreshLayout.setLoadMore(false);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting page makes the request ask for the first page; isLoadMore stays false,
                // so the response replaces the list instead of appending.
                page = 1;
                callNetData();
                System.out.println("下拉刷新");
                // finishRefresh runs right after the request is started, before any response; the
                // handler calls it again when a result is posted.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // isLoadMore must be set before callNetData so the callback appends the rows.
                // Example: after page 1, page becomes 2 and the request carries
                // page=2&pagesize=20.
                isLoadMore = true;
                page++;
                callNetData();
                materialRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void callNetData() {
        // A value of -1 from getAPNType is treated as no connection: message 3 shows an alert and
        // no request is sent.
        if (Constant.getAPNType(mContext) != -1) {
            initNumberListData();
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    protected void setViewData() {
        // One adapter is built per list object. A normal load nulls numberManagerAdapter so a new
        // adapter is built around the replaced list, while a load-more append only notifies the
        // existing adapter.
        if (numberManagerAdapter == null) {
            numberManagerAdapter = new NumberManagerAdapter(mContext, numbearMangerBeanList, listview, 1);
            listview.setAdapter(numberManagerAdapter);
        } else {
            numberManagerAdapter.notifyDataSetChanged();
        }

        // Reinstalled on every call. It reads the row from the adapter, so the position matches the
        // list shown even when a newer list has arrived but is not yet shown.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MyBillActivity.class);
                intent.putExtra("shipId", ((NumbearMangerBean) parent.getItemAtPosition(position)).getShipId());
                intent.putExtra("tag", 2);
                startActivity(intent);

            }
        });

    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so its
     * messages are handled on that thread's looper; the network callbacks therefore post here
     * instead of touching views. Codes: 10 request or parse failure, 11 and 21 show rows, 12
     * server message, 15 no more rows, 3 no connection. Each code stops both refresh indicators
     * first.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 11) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                setViewData();
            }

            if (msg.what == 12) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }

            if (msg.what == 15) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                Toast.makeText(mContext, "已没有数据可加载", Toast.LENGTH_SHORT).show();
            }

            if (msg.what == 21) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                setViewData();
            }
            if (msg.what == 3) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                ToastHelper.showAlert(mContext, "网络连接失败，请检查网络！");
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private void initNumberListData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new client is built for each load, with 30-second connect and read timeouts.
                OkHttpClient client = new OkHttpClient();
                client = client.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                // The token from shared preferences and the current page and pageSize are read on
                // this thread when the URL is built.
                Request request = new Request.Builder().url(UrlPath.ADD_SELL_SUBACCOUNTLIST + "?token=" + SharedPreferencesHelper.getInstance().getString("token")
                        + "&page=" + page + "&pagesize=" + pageSize + "&solorKey=")
                        .get()
                        .build();
                // enqueue runs the call on OkHttp's own threads, and onFailure and onResponse run
                // there too, so they only post messages to handler.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // The body can be read only once. Non-JSON text, or a missing
                            // CurrentPage, throws JSONException, which is logged and sends message
                            // 10.
                            JSONObject object = new JSONObject(response.body().string());
                            System.out.println("账号管理list返回信息" + object);
                            if (object.has("status")) {
                                String status = object.getString("status");

                                if (status.equals("1")) {
                                    if (object.has("data")) {
                                        JSONObject dataObject = object.getJSONObject("data");
                                        int currentPage = dataObject.getInt("CurrentPage");

                                        if (dataObject.has("Rows")) {
                                            JSONArray rowsArray = dataObject.getJSONArray("Rows");
                                            // Load-more path. Example: page 2 returns 5 rows, they
                                            // are appended after the first 20, and message 21
                                            // refreshes the adapter. If page 2 returns no rows,
                                            // page is set to the server's CurrentPage and message
                                            // 15 reports that nothing is left.
                                            if (isLoadMore) {
                                                isLoadMore = false;
                                                morePage = new Gson().fromJson(rowsArray.toString(), new TypeToken<List<NumbearMangerBean>>() {
                                                }.getType());
                                                if (morePage != null && !morePage.isEmpty()) {
                                                    numbearMangerBeanList.addAll(morePage);
                                                    handler.sendEmptyMessage(21);
                                                } else {
                                                    page = currentPage;
                                                    handler.sendEmptyMessage(15);
                                                }
                                            } else {
                                                // Normal load: the parsed rows become the whole
                                                // list.
                                                numbearMangerBeanList = new Gson().fromJson(rowsArray.toString(), new TypeToken<List<NumbearMangerBean>>() {
                                                }.getType());
                                                // 新的数据集，重新创建适配器
                                                numberManagerAdapter = null;
                                                handler.sendEmptyMessage(21);
                                            }
                                        } else {
                                            // Without Rows no message is posted, so the shown list
                                            // is left as it is and only page is synced.
                                            page = currentPage;
                                        }
                                    }
                                }

                                // Status -1 with a msg shows that text; a -1 without msg, or any
                                // status other than 1 or -1, posts nothing.
                                if (status.equals("-1")) {
                                    if (object.has("msg")) {
                                        failMsg = object.getString("msg");
                                        handler.sendEmptyMessage(12);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(10);
                        }
                    }
                });


            }
        });
        thread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever the binding screen returns, whatever its result code.
        if(requestCode==210){
            callNetData();
        }
    }

    /**
     * Called by the view binding when the back view is clicked.
     */
    void back() {
        finish();
    }
}
