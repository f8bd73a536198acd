package com.garrovia.demo.zhongzelogistics.ui;

import android.os.Bundle;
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
import com.garrovia.demo.zhongzelogistics.utils.ServerCallback;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Grabs part of an open order (extras "childOrderId" and "time", its send time): shows the tonnage
 * still open and the freight per tonne, and takes the tonnage to carry. After a grab the order
 * pages and the home list reload through UpdateEvent("orderfragment").
 */
public class RobbingActivity extends BaseActivity implements View.OnClickListener {

    private String childOrderId;
    private TextView tv_stock;
    private TextView tv_freight;
    private EditText et_weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robbing);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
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

    /** The open tonnage and the freight per tonne. */
    @Override
    protected void callNetData() {
        if (Constant.getAPNType(this) == -1) {
            ToastHelper.showAlert(this, "网络连接失败，请检查网络！");
            return;
        }
        String query = "?token=" + SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN) + "&childOrderId=" + childOrderId;
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(UrlPath.QUARY_STOCK + query).get().build())
                .enqueue(new ServerCallback(this) {
                    @Override
                    protected void onSuccess(JSONObject answer) {
                        tv_stock.setText(answer.optString("data") + " 吨");
                    }
                });
        client.newCall(new Request.Builder().url(UrlPath.GET_FREIGHT + query).get().build())
                .enqueue(new ServerCallback(this) {
                    @Override
                    protected void onSuccess(JSONObject answer) {
                        tv_freight.setText(answer.optString("data") + " 元/吨");
                    }
                });
    }

    @Override
    protected void setViewData() {

    }

    private void robbingOrder() {
        FormBody body = new FormBody.Builder()
                .add("token", SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN))
                .add("childOrderId", childOrderId)
                .add("weight", et_weight.getText().toString().trim())
                .build();
        Request request = new Request.Builder().url(UrlPath.ROBBING_ORDER).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new ServerCallback(this) {
            @Override
            protected void onSuccess(JSONObject answer) {
                Toast.makeText(RobbingActivity.this, "抢单成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new UpdateEvent("orderfragment"));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (TextUtils.isEmpty(et_weight.getText().toString().trim())) {
            ToastHelper.showAlert(this, "请输入运量");
        } else if (Constant.getAPNType(this) == -1) {
            ToastHelper.showAlert(this, "网络连接失败，请检查网络！");
        } else {
            robbingOrder();
        }
    }
}
