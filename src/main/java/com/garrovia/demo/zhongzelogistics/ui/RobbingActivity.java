/*
 * Sends two independent GET requests for one child order, one for the open stock and one for the
 * freight, both with the same token and childOrderId query. The answers can arrive in either
 * order, so each stores its own field and setViewData prints whichever of stock and freight is
 * non-null. The grab button checks the weight field and the network, then posts token,
 * childOrderId and weight to ROBBING_ORDER; a success closes the screen. Callbacks run on OkHttp
 * threads and reach the UI only through handler message codes.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.AppSpContact;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grabs part of an open order (extras "childOrderId" and "time", its send time): shows the tonnage
 * still open and the freight per tonne, and takes the tonnage to carry. After a grab the order
 * pages and the home list reload through UpdateEvent("orderfragment").
 */
public class RobbingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate; callNetData puts it in the query and robbingOrder in the
     * form.
     */
    private String childOrderId;
    private TextView tv_stock;
    private TextView tv_freight;
    private EditText et_weight;
    /**
     * Null until the stock answer arrives; setViewData skips the tonnage label while it is null.
     */
    private String stock;
    /**
     * Null until the freight answer arrives, and the freight label stays untouched until then.
     */
    private String freight;
    private String failMsg;

    /**
     * Message codes: 3 is the offline alert, 10 a failed request, 11 the open tonnage, 12 the
     * server text in failMsg, 13 asks for a new login, 14 the freight and 15 a grab that went
     * through.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                Toast.makeText(RobbingActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            // Both answers share one redraw, which fills in only what has arrived so far.
            if (msg.what == 11 || msg.what == 14) {
                setViewData();
            }
            if (msg.what == 12) {
                Toast.makeText(RobbingActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13) {
                Toast.makeText(RobbingActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 15) {
                Toast.makeText(RobbingActivity.this, "抢单成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new UpdateEvent("orderfragment"));
                // The screen closes only after a successful grab; a failure leaves it open with
                // the entered weight kept.
                finish();
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(RobbingActivity.this, "网络连接失败，请检查网络！");
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robbing);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        // Must be read before callNetData, which builds its query from it.
        childOrderId = getIntent().getStringExtra("childOrderId");
        initView();
        callNetData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("抢单");
        ((TextView) findViewById(R.id.tv_time)).setText(OtherUtils.getMyDate(getIntent().getStringExtra("time")));
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        et_weight = (EditText) findViewById(R.id.et_weight);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_robbing).setOnClickListener(this);
    }

    /** The open tonnage (message 11) and the freight per tonne (message 14). */
    @Override
    protected void callNetData() {
        if (Constant.getAPNType(this) == -1) {
            handler.sendEmptyMessage(3);
            return;
        }
        // Built once and used by both requests, so stock and freight are asked for the same order.
        String query = "?token=" + SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN) + "&childOrderId=" + childOrderId;
        // One client sends both calls, which run in parallel, so messages 11 and 14 may come in
        // either order.
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(UrlPath.QUARY_STOCK + query).get().build()).enqueue(new okhttp3.Callback() {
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
                    // data is taken as a string and shown as it is: 30.5 shows as "30.5 吨", while
                    // a missing data field gives an empty string and the label reads " 吨".
                    if (status.equals("1")) {
                        stock = jsonObject.optString("data");
                        handler.sendEmptyMessage(11);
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
        client.newCall(new Request.Builder().url(UrlPath.GET_FREIGHT + query).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Each request reports its own failure, so if both fail the failure toast shows
                // twice.
                e.printStackTrace();
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        freight = jsonObject.optString("data");
                        handler.sendEmptyMessage(14);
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

    /** Shows whichever of the two answers has come. */
    @Override
    protected void setViewData() {
        // With the stock answer in and the freight still pending, only the tonnage label changes;
        // the freight label keeps its layout text until message 14.
        if (stock != null) {
            tv_stock.setText(stock + " 吨");
        }
        if (freight != null) {
            tv_freight.setText(freight + " 元/吨");
        }
    }

    private void robbingOrder() {
        // weight is sent as typed, only trimmed. onClick has already turned away an empty value,
        // but any other text, such as 0 or 99999, is left for the server to judge, and its verdict
        // comes back as status -1 with a message.
        FormBody body = new FormBody.Builder()
                .add("token", SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN))
                .add("childOrderId", childOrderId)
                .add("weight", et_weight.getText().toString().trim())
                .build();
        Request request = new Request.Builder().url(UrlPath.ROBBING_ORDER).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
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
                        handler.sendEmptyMessage(15);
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

    @Override
    public void onClick(View v) {
        // The order matters: the empty weight is checked before the network, so the user is asked
        // to enter a tonnage even while offline.
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (TextUtils.isEmpty(et_weight.getText().toString().trim())) {
            ToastHelper.showAlert(this, "请输入运量");
        } else if (Constant.getAPNType(this) == -1) {
            handler.sendEmptyMessage(3);
        } else {
            robbingOrder();
        }
    }
}
