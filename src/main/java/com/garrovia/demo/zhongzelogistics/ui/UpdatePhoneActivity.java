/*
 * Changes the account's phone number using SMS codes sent to both the old and the new number. The
 * old number is prefilled from the stored "telephone" preference. Each send-code button checks its
 * number and calls sendCode, whose reply stores a code id and starts that button's 60-second
 * countdown. The finish button needs both numbers and both codes, then posts them to UPDATE_PHONE
 * through callNetData and updateUserPhone. OkHttp callbacks run on background threads, so results
 * reach the views only as handler messages, and onDestroy cancels both timers.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号 两次验证吗
 */

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {


    /**
     * View fields are filled by UpdatePhoneActivity_ViewBinding during ButterKnife.bind, which is
     * why they are package-private rather than private.
     */
    TextView tv_title;
    EditText register_phone;
    TextView get_verify;
    EditText et_message_verify;
    EditText register_phone_new;
    TextView get_verify_new;
    EditText et_message_verify_new;
    Button btn_finish;
    /**
     * 1 means the last code request was for the old number, 2 for the new one. sendCode keeps the
     * value it was sent with, so its reply picks oldCodeId or newCodeId, and the handler timer or
     * timer2, by that request even when the other button was tapped in between.
     */
    private int tag = 1;
    /**
     * Ids returned in "data" by SEND_CODE. updateUserPhone posts both alongside the typed codes;
     * each stays empty until its code has been sent.
     */
    private String oldCodeId = "";
    private String newCodeId = "";
    /**
     * Holds the server's "msg" from the latest "-1" reply; it is set only when the reply has a
     * "msg", so message 12 otherwise shows whatever value the field held before.
     */
    private String failMsg;
    private Context mContext;
    /**
     * Network callbacks run off the main thread, so they only send these codes here, where views
     * and toasts can be touched. 10 is a request failure, 11 is a code sent (arg1 its tag), 12
     * shows failMsg, 13 asks to log in again, 21 is a changed number (closes the screen) and 3 is
     * no connection.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false at the end also lets the Handler's own handleMessage run, which for
            // a plain Handler does nothing.
            if (msg.what == 10) {
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 11) {
                // arg1 is the codeTag that sendCode captured, so the countdown starts on the
                // button whose code was actually sent.
                if (msg.arg1==1){
                    timer.start();
                } else {
                    timer2.start();
                }
                Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 12) {
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13) {
                Toast.makeText(mContext, "请重新登录", Toast.LENGTH_SHORT).show();
                // Opens the login screen but leaves this screen on the back stack.
                startActivity(new Intent(mContext, LoginActivity.class));
            }
            if (msg.what == 21) {
                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
            if(msg.what==3){
                ToastHelper.showAlert(mContext,"网络连接失败，请检查网络！");
            }
            return false;
        }
    });
    /**
     * Counts down 60,000 ms in 1,000 ms steps. With 42,500 ms left, integer division shows "42秒".
     * The button stays disabled until onFinish, so no new code can be requested during the minute.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_verify.setText((millisUntilFinished / 1000) + "秒");
            get_verify.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_verify.setEnabled(true);
            get_verify.setText("发送验证码");
        }
    };

    /**
     * Same countdown as timer, but it drives the new-number button.
     */
    CountDownTimer timer2 = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_verify_new.setText((millisUntilFinished / 1000) + "秒");
            get_verify_new.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_verify_new.setEnabled(true);
            get_verify_new.setText("发送验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind looks up views in it, and initView
        // uses the bound fields, so this order is required.
        setContentView(R.layout.activity_update_phone);
        mContext = this;
        int color = getResources().getColor(R.color.statusBarColor);
        StatusBarCompat.setStatusBarColor(this, color, true);
        ButterKnife.bind(this);
        initView();
        setViewData();
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void initView() {
        tv_title.setText("修改手机号");
        btn_finish.setOnClickListener(this);
        get_verify.setOnClickListener(this);
        get_verify_new.setOnClickListener(this);
        // Only the old number is prefilled; the new number and both codes are typed by the user.
        register_phone.setText(SharedPreferencesHelper.getInstance().getString("telephone"));
    }

    @Override
    protected void callNetData() {
        // A -1 from Constant.getAPNType is treated as no network; the request is skipped and
        // message 3 shows an alert instead.
        if(Constant.getAPNType(this)!=-1){
            updateUserPhone();
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verify:
                //发送验证码
                if (TextUtils.isEmpty(register_phone.getText().toString())) {
                    ToastHelper.showAlert(mContext,"请输入手机号");
                } else {
                    //判断手机号是否正确
                    if (OtherUtils.isMobileNO(register_phone.getText().toString())) {
                        if(Constant.getAPNType(this)!=-1){
                            // tag is set just before sendCode, which copies it at once, so the
                            // reply is filed under the button that was tapped here.
                            tag=1;
                            sendCode(register_phone.getText().toString());
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        ToastHelper.showAlert(mContext,"请输入正确的手机号");
                    }
                }
                break;
            case R.id.get_verify_new:
                if (!TextUtils.isEmpty(register_phone_new.getText().toString())) {
                    if (OtherUtils.isMobileNO(register_phone_new.getText().toString())) {
                        if(Constant.getAPNType(this)!=-1){
                            tag=2;
                            sendCode(register_phone_new.getText().toString());
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        ToastHelper.showAlert(mContext,"请输入正确的手机号");
                    }

                } else {
                    ToastHelper.showAlert(mContext,"请输入手机号");
                }
                break;
            case R.id.btn_finish:
                // All four fields must be non-empty. The new number's format is checked only when
                // its send-code button is used, not here.
                if (TextUtils.isEmpty(register_phone.getText().toString()) ||
                        TextUtils.isEmpty(et_message_verify.getText().toString()) ||
                        TextUtils.isEmpty(register_phone_new.getText().toString()) ||
                        TextUtils.isEmpty(et_message_verify_new.getText().toString())) {
                    ToastHelper.showAlert(mContext,"请填写修改信息");
                } else {
                    callNetData();
                }
                break;
        }

    }
    /**
     * 修改用户手机号
     */
    private void updateUserPhone() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                    OkHttpClient client = new OkHttpClient();
                    // The form carries both code ids from earlier sendCode replies, both typed
                    // codes and both numbers (trimmed), and the stored login token.
                    FormBody body =  new FormBody.Builder()
                            .add("oldCodeId", oldCodeId)
                            .add("oldCode", et_message_verify.getText().toString().trim())
                            .add("oldTelephone", register_phone.getText().toString().trim())
                            .add("newCodeId", newCodeId)
                            .add("newCode", et_message_verify_new.getText().toString().trim())
                            .add("token", SharedPreferencesHelper.getInstance().getString("token"))
                            .add("newTelephone", register_phone_new.getText().toString().trim())
                            .build();
                    Request request = new Request.Builder()
                            .url(UrlPath.UPDATE_PHONE)
                            .post(body)
                            .build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            // A transport failure shows the generic "request failed" toast through
                            // message 10.
                            handler.sendEmptyMessage(10);
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                // Status "1" closes the screen (21), "-1" shows the server message
                                // (12), and "-2" asks for a new login (13). Any other status, or a
                                // reply without "status", shows nothing. A JSON parse error is
                                // only printed here, while sendCode also sends message 10 in that
                                // case.
                                JSONObject object = new JSONObject(response.body().string());
                                System.out.println("修改用户手机号返回"+object);
                                if(object.has("status")){
                                    String status = object.getString("status");
                                    if(status.equals("1")){
                                        handler.sendEmptyMessage(21);
                                    }
                                    if(status.equals("-1")){
                                        if(object.has("msg")){
                                            failMsg = object.getString("msg");
                                        }
                                        handler.sendEmptyMessage(12);
                                    }
                                    if(status.equals("-2")){
                                        handler.sendEmptyMessage(13);
                                    }
                                }
                            } catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    });
            }
        }).start();
    }
    /**
     * 发送验证码
     */
    private void sendCode(final String phone){
        final int codeTag = tag;

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(UrlPath.SEND_CODE+"?telephone="+phone)
                        .get()
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            System.out.println("发送验证码返回信息"+object);
                            if(object.has("status")){
                                String status = object.getString("status");
                                // On success "data" holds the code id that updateUserPhone later
                                // sends back as oldCodeId or newCodeId.
                                if(status.equals("1")){
                                    if(codeTag==1){
                                        oldCodeId = object.getString("data");
                                    } else {
                                        newCodeId = object.getString("data");
                                    }
                                    handler.obtainMessage(11, codeTag, 0).sendToTarget();
                                }
                                if(status.equals("-1")){
                                    if(object.has("msg")){
                                        failMsg = object.getString("msg");
                                    }
                                    handler.sendEmptyMessage(12);
                                }
                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                            // A reply that is not valid JSON is reported with the same toast as a
                            // network failure.
                            handler.sendEmptyMessage(10);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, which would otherwise keep updating the button labels
        // after the screen is destroyed.
        timer.cancel();
        timer2.cancel();
    }

    /**
     * 返回
     */
    void  back(){
        finish();
    }
}
