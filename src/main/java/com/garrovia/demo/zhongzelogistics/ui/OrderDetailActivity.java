/*
 * Loads one order's details from the server and fills the detail screen with them. onCreate reads
 * the childOrderId extra, and callNetData either posts message 3 when there is no connection or
 * starts getOrderDetail, which sends an asynchronous OkHttp GET. The callback runs on an OkHttp
 * thread: it parses the JSON, stores the order in seeOrderDetailBean or the error text in failMsg,
 * and posts a message code. handler then calls setViewData or shows a toast on the main thread.
 * setViewData depends on seeOrderDetailBean being set, which holds because it is only called from
 * message 11.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.OrderDetailBean;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    TextView tv_title;
    TextView tv_get_order_username;
    TextView tv_get_order_phone;
    TextView tv_get_order_address;
    TextView tv_get_order_time;
    TextView tv_send_order_time;
    TextView tv_send_order_address;
    TextView tv_product_name;
    TextView tv_product_count;
    TextView tv_product_status;
    TextView tv_send_order_personname;
    TextView tv_send_order_phone;
    TextView tv_send_order_fright;
    TextView tv_send_order_no;
    TextView tv_buy_number;
    TextView tv_order_create_time;

    TextView tv_send_order_ship_name;
    TextView tv_send_order_ship_number;
    TextView tv_send_order_ship_phone;

    /**
     * Block holding the ship number, name and phone; setViewData makes it visible only for
     * userType 2.
     */
    LinearLayout ll_company;

    /**
     * Written on the network callback thread and read by setViewData after message 11 arrives.
     */
    private OrderDetailBean seeOrderDetailBean;
    private String failMsg;
    private Context mContext;
    /**
     * Holds the childOrderId extra, which is sent to the server as the shipOrderId query
     * parameter.
     */
    private String shipOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        ButterKnife.bind(this);
        shipOrderId = getIntent().getStringExtra("childOrderId");
        System.out.println("订单id" + shipOrderId);
        initView();
        callNetData();
    }

    @Override
    protected void initView() {
        tv_title.setText("订单详情");
    }

    @Override
    protected void callNetData() {
        // Here too, -1 from getAPNType counts as no connection and is reported through message 3.
        if (Constant.getAPNType(this) != -1) {
            getOrderDetail();
        } else {
            handler.sendEmptyMessage(3);
        }

    }

    @Override
    protected void setViewData() {
        tv_get_order_username.setText(seeOrderDetailBean.getUserName());
        tv_get_order_phone.setText(seeOrderDetailBean.getUserPhone());
        tv_get_order_address.setText(seeOrderDetailBean.getUserAddress());
        tv_get_order_time.setText(seeOrderDetailBean.getSendTime());
        tv_send_order_time.setText(seeOrderDetailBean.getArrivedTime());
        tv_send_order_address.setText(seeOrderDetailBean.getLoadingAddress());
        // The goods name, spec and quantity are shown with label prefixes; the other fields are
        // shown as returned.
        tv_product_name.setText("货物名称:"+seeOrderDetailBean.getProductName());
        tv_product_count.setText("规格:"+seeOrderDetailBean.getSpecName());
        tv_product_status.setText("数量："+seeOrderDetailBean.getTransportWeigt());

        // Sender name and phone always get the fixed text 暂无 ("none") instead of order data.
        tv_send_order_personname.setText("暂无");
        tv_send_order_phone.setText("暂无");
        tv_send_order_fright.setText(seeOrderDetailBean.getFreight());
        tv_send_order_no.setText(seeOrderDetailBean.getOrderNo());
        tv_buy_number.setText(seeOrderDetailBean.getShipOrderNo());
        tv_order_create_time.setText(seeOrderDetailBean.getCreateTime());

        // For userType 2 the company block becomes visible and is filled with the ship fields; for
        // any other type its visibility stays whatever the layout sets.
        if (SharedPreferencesHelper.getInstance().getString("userType").equals("2")) {
            ll_company.setVisibility(View.VISIBLE);
            tv_send_order_ship_number.setText(seeOrderDetailBean.getShipNo());
            tv_send_order_ship_name.setText(seeOrderDetailBean.getRealName());
            tv_send_order_ship_phone.setText(seeOrderDetailBean.getTelephone());
        }
    }

    /**
     * Each code is tested with its own if: 10 request or parse failure, 11 show the order, 12
     * server message, 13 asks the user to log in again, 41 runs setSplitOrderData, and 3 no
     * connection.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                Toast.makeText(OrderDetailActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 11) {
                setViewData();
            }
            if (msg.what == 12) {
                Toast.makeText(OrderDetailActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13) {
                Toast.makeText(OrderDetailActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 41) {
                setSplitOrderData();
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(OrderDetailActivity.this, "网络连接失败，请检查网络！");
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private void setSplitOrderData() {

    }

    private void getOrderDetail() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        .add("childOrderId", shipOrderId)
                        .build();

                // The token and order id travel as query parameters of a GET request.
                Request request = new Request.Builder().url(UrlPath.GET_ORDER_ORDER_DETAIL + "?token=" + SharedPreferencesHelper.getInstance().getString("token") + "&shipOrderId=" + shipOrderId).get().build();
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A body that is not JSON throws JSONException, which is logged and
                            // shown as a failed request.
                            JSONObject object = new JSONObject(response.body().string());
                            System.out.println("订单详情" + object);
                            if (object.has("status")) {
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    if (object.has("data")) {
                                        // data is read as a string and handed to Gson, which maps
                                        // its fields onto OrderDetailBean.
                                        String orderDetailObject = object.getString("data");
                                        seeOrderDetailBean = new Gson().fromJson(orderDetailObject, new TypeToken<OrderDetailBean>() {
                                        }.getType());
                                        handler.sendEmptyMessage(11);
                                    }
                                }
                                // A -1 with a msg shows that text; a -1 without msg, or an unknown
                                // status, posts nothing, so the screen stays unfilled.
                                if (status.equals("-1")) {
                                    if (object.has("msg")) {
                                        failMsg = object.getString("msg");
                                        handler.sendEmptyMessage(12);
                                    }
                                }
                                // A status of -2 is reported as an expired login through message
                                // 13.
                                if (status.equals("-2")) {
                                    handler.sendEmptyMessage(13);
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

    void back() {
        finish();
    }
}
