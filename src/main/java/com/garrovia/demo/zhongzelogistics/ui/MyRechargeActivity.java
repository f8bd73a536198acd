/*
 * Shows the wallet balance and links to the bill list, bank cards and withdrawal. The balance
 * cached in shared preferences is shown at once. getMoneyCount then fetches the current value,
 * stores it under "balance" and posts code 11, so handler redraws the label from the cache. The
 * fetch runs on create and again on every onRestart. Leaving by the back key or the back view
 * first posts UpdateEvent("login") on EventBus, then finishes.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by MyRechargeActivity_ViewBinding inside ButterKnife.bind; null before that call.
     */
    TextView tv_title;
    TextView tv_money_count;
    LinearLayout rl_bankcard;
    RelativeLayout rl_tixian;
    RelativeLayout rl_bill;
    LinearLayout ll_save;
    TextView tv_right;
    Button rl_tixianh;



    private Context mContext;
    /**
     * Server text for code 12, written on the network thread before the message is sent.
     */
    private String failMsg;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargeh);
        mContext=this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor),true);
        ButterKnife.bind(this);
        initView();


        callNetData();

    }

    @Override
    protected void initView() {


        // ll_save is made visible and its text tv_right is set, which makes it a second entry into
        // the bill list.
        ll_save.setVisibility(View.VISIBLE);
        tv_right.setText("账单");
        tv_title.setText("我的钱包");

        // Shows the cached balance until the network reply arrives.
        tv_money_count.setText(SharedPreferencesHelper.getInstance().getString("balance"));

        rl_bill.setOnClickListener(this);
        rl_bankcard.setOnClickListener(this);
        rl_tixian.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        rl_tixianh.setOnClickListener(this);
    }

    @Override
    protected void callNetData() {

        // A result of -1 is treated as no connection. Code 3 shows the alert and no request is
        // made.
        if (Constant.getAPNType(mContext)!=-1){
            getMoneyCount();
        }else {
            handler.sendEmptyMessage(3);
        }

    }

    @Override
    protected void setViewData() {
        // Reads the value the reply just stored, so the label always matches the cache.
        tv_money_count.setText(SharedPreferencesHelper.getInstance().getString("balance"));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches each time the activity comes back to the front, for example after returning
        // from a screen started here.
        callNetData();
    }





    /**
     * Codes: 3 offline alert, 10 failed request, 11 redraw balance, 12 server message, 13 asks the
     * user to log in again. Created on the main thread, so its callback may touch the views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what==10){
                Toast.makeText(MyRechargeActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }

            if (msg.what==11){
                setViewData();
            }

            if (msg.what==12){
                Toast.makeText(MyRechargeActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }

            if (msg.what==13){
                Toast.makeText(MyRechargeActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            }

            if (msg.what==3){
                ToastHelper.showAlert(MyRechargeActivity.this,"网络连接失败，请检查网络！");
            }
            return false;
        }
    });



    /**
     * 获取余额
     * **/
    private void getMoneyCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A default client with OkHttp's default timeouts, built anew for each fetch.
                OkHttpClient mOkHttpClient = new OkHttpClient();

                final Request request = new Request.Builder()
                        .url(UrlPath.QUERY_MONEY+"?"+"token="+SharedPreferencesHelper.getInstance().getString("token"))
                        .get()
                        .build();

                // enqueue runs the call on OkHttp's threads; the callbacks reach the views only
                // through handler.
                mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        try {
                            final JSONObject jsonObject=new JSONObject(response.body().string());
                            System.out.println("可提现余额信息"+jsonObject);
                            if (jsonObject.has("status")){

                                String status=jsonObject.getString("status");

                                if (status.equals("1")){
                                    if (jsonObject.has("data")){

                                        // data is read as a string whatever its JSON type, so a
                                        // number 12.5 becomes "12.5". It is saved before code 11
                                        // so that setViewData finds it.
                                        String balance=jsonObject.getString("data");
                                        SharedPreferencesHelper.getInstance().putString("balance",balance);
                                        handler.sendEmptyMessage(11);

                                    }
                                }

                                if (status.equals("-1")){
                                    if (jsonObject.has("msg")){
                                        failMsg=jsonObject.getString("msg");
                                        handler.sendEmptyMessage(12);

                                    }
                                }


                                // Status -2 gets a login prompt. Any status other than 1, -1 and
                                // -2 changes nothing.
                                if (status.equals("-2")){

                                    handler.sendEmptyMessage(13);

                                }

                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged, and no message is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).start();


    }





    @Override
    public void onClick(View view) {

        // ll_save and rl_bill open the same bill list with tag 1, the wallet bills. rl_tixian and
        // rl_tixianh both open the withdrawal screen.
        switch (view.getId()){



            case R.id.ll_save:

                Intent intent = new Intent(mContext, MyBillActivity.class);
                intent.putExtra("tag",1);
                startActivity(intent);
                break;


            case R.id.rl_bankcard:

                startActivity(new Intent(mContext,MyBankCardActivity.class));
                break;
            case R.id.rl_tixian:

                startActivity(new Intent(mContext,WithDrawActivity.class));
                break;
            case R.id.rl_bill:

                Intent intent2 = new Intent(mContext, MyBillActivity.class);
                intent2.putExtra("tag",1);
                startActivity(intent2);
                break;

            case R.id.rl_tixianh:

                startActivity(new Intent(mContext,WithDrawActivity.class));
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {

            // Posts UpdateEvent("login") to EventBus subscribers, then finishes. Returning false
            // skips the default back handling.
            EventBus.getDefault().post(new UpdateEvent("login"));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }



    /**
     * Bound to the ll_back click and does the same as the back key.
     */
    void back(){

        EventBus.getDefault().post(new UpdateEvent("login"));

        finish();

    }



}
