/*
 * Lets a user reset a forgotten password in two network steps: request an SMS verification code
 * for a phone number, then submit that code with a new password. Clicks on get_verify and
 * btn_finish go to onClick, which validates the input and starts sendCode, or forgetUserPassword
 * through callNetData. Each of those runs an OkHttp request whose callback parses the JSON status
 * and posts a numeric code to handler. handler shows toasts, starts the 60-second resend countdown
 * or closes the screen. A successful sendCode should come first, because it stores the codeId that
 * the submit step sends.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
    // 上下文
    private Context mContext ;
    @BindView(R.id.ll_back)
    LinearLayout ll_back ;//返回键
    @BindView(R.id.tv_title)
    TextView tv_title ;//标题
    @BindView(R.id.get_verify)
    TextView get_verify ;//获取验证码
    @BindView(R.id.btn_finish)
    Button btn_finish ;//完成
    @BindView(R.id.register_phone)
    EditText register_phone ;//手机号

    @BindView(R.id.et_message_verify)
    EditText et_message_verify ;//验证码
    @BindView(R.id.et_register_psw)
    EditText et_register_psw ;// 密码
    @BindView(R.id.et_register_psw_confirm)
    EditText et_register_psw_confirm ;//再次输入密码
    /**
     * Stays empty until a send-code reply with status "1" stores its data value, so a submit made
     * before that posts an empty codeId. It is written on an OkHttp callback thread and read on
     * the submit thread.
     */
    private String codeId = "" ;//发送验证码时获取的编号

    // 系统提示语
    private String failMsg ;

    /**
     * 接受子线程传递过来的数据
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // The no-argument Handler constructor uses the looper of the thread that creates it. This
        // field is initialised during activity construction, so it uses the main looper. Network
        // callbacks therefore post one of these codes instead of touching views. The codes are 10
        // request failed, 11 code sent, 12 server message in failMsg, 13 wrong code, 3 no
        // connection, and 31 password changed. Codes without a branch here are ignored.
        @Override
        public boolean handleMessage(Message msg) {
            // Each code is tested with its own if rather than else-if, but one message carries a
            // single what value, so at most one branch runs.
            if (msg.what == 10){
                // 网络错误
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 11){
                // 发送验证码成功
                timer.start();
                Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
            }
            // failMsg is refreshed only when a reply carries msg, so this toast can show text left
            // over from an earlier reply.
            if (msg.what == 12){
                // 发送验证码失败
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13){
                Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
            }
            // 网络检查
            if (msg.what == 3){
                ToastHelper.showAlert(mContext,"网络连接失败，请检查网络！");
            }
            if (msg.what == 31){
                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                // finish() follows the success toast, so the screen closes as soon as the change
                // is confirmed.
                finish();
            }
            // Returning false lets the Handler also run its own handleMessage, which is the
            // default no-op because it is not overridden.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mContext = this ;
        StatusBarCompat.setStatusBarColor(ForgetPasswordActivity.this,
                getResources().getColor(R.color.statusBarColor),true);
        // setContentView must come before bind, which finds views in the content, and bind must
        // come before initView, which uses tv_title, get_verify and btn_finish.
        ButterKnife.bind(this) ;
        initView() ;
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void initView() {
        // get_verify and btn_finish are routed to this class's onClick, while ll_back reaches
        // back() through the @OnClick binding.
        tv_title.setText("忘记密码");
        // 获取验证码
        get_verify.setOnClickListener(this) ;
        // 完成
        btn_finish.setOnClickListener(this) ;
    }

    @OnClick({R.id.ll_back})
    void back(){
        finish() ;
    }

    @Override
    protected void callNetData() {
        // 有网络时提交修改，否则提示
        if (Constant.getAPNType(mContext) != -1){
            // A getAPNType result of -1 is taken to mean no network; in that case code 3 shows the
            // alert instead of submitting.
            forgetUserPassword();
        }else {
            handler.sendEmptyMessage(3) ;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // If any of the four fields is blank after trimming, the click does nothing and shows
            // no message.
            case R.id.btn_finish:
                // 判断信息输入情况
                if (!TextUtils.isEmpty(register_phone.getText().toString().trim())
                    && !TextUtils.isEmpty(et_message_verify.getText().toString().trim())
                    && !TextUtils.isEmpty(et_register_psw.getText().toString().trim())
                    && !TextUtils.isEmpty(et_register_psw_confirm.getText().toString().trim()))
                {
                    // 两次密码是否一样
                    if (et_register_psw.getText().toString().equals(et_register_psw_confirm.getText().toString())){
                        // The match check compares the untrimmed text, so "abc " and "abc" differ
                        // here, although forgetUserPassword sends both values trimmed.
                        callNetData();
                    }else {
                        ToastHelper.showAlert(mContext,"两次密码输入不一样");
                    }
                }
                break;
            case R.id.get_verify:
                // The checks run in order: non-empty, then OtherUtils.isMobileNO, then
                // connectivity, and each failing case shows its own alert.
                if (!TextUtils.isEmpty(register_phone.getText().toString())){
                    if (OtherUtils.isMobileNO(register_phone.getText().toString())){
//                            发送验证码
                        if (Constant.getAPNType(this) != -1){
                            sendCode() ;
                        }else {
                            handler.sendEmptyMessage(3);
                        }
                    }else {
                        ToastHelper.showAlert(mContext,"请输入正确的手机号") ;
                    }
                }else {
                    ToastHelper.showAlert(mContext,"请输入手机号") ;
                }
                break;
        }
    }

    // 发送验证码
    private void sendCode(){
        // The request is built on a new thread, but enqueue hands it to OkHttp's dispatcher, so
        // both callbacks run on OkHttp threads and reach the UI only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh client with OkHttp's default timeouts is created for each send, unlike
                // the 30-second timeouts used for the submit.
                OkHttpClient mOkHttpClient = new OkHttpClient();
                // The trimmed phone number is appended as the telephone query parameter of a GET
                // request.
                Request request = new Request.Builder()
                        .url(UrlPath.FORGET_PASSWORD_SEND_CODE+"?telephone="
                                +register_phone.getText().toString().trim())
                        .get()
                        .build() ;
                Call call = mOkHttpClient.newCall(request) ;
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A body that is not JSON, or a "1" without "data", is logged and
                            // shown as a failed request.
                            JSONObject jsonObject = new JSONObject(response.body().string()) ;
                            System.out.println("忘记密码返回信息"+jsonObject);
                            // A reply without status, or with a status other than "1" or "-1",
                            // posts nothing, so the user gets no feedback.
                            if (jsonObject.has("status")){
                                // 获得返回码
                                String status = jsonObject.getString("status");
                                if (status.equals("1")){
                                    // 发送成功
                                    // 将获得的那个编号赋值
                                    codeId = jsonObject.getString("data") ;
                                    // codeId is assigned before the message is posted, so it is
                                    // already set when the countdown starts.
                                    handler.sendEmptyMessage(11);
                                }
                                if (status.equals("-1")){
                                    // 发送失败
                                    // 获取提示语
                                    if (jsonObject.has("msg")){
                                        failMsg = jsonObject.getString("msg") ;
                                    }
                                    // Code 12 is posted even when msg is absent, in which case
                                    // failMsg keeps its previous value.
                                    handler.sendEmptyMessage(12);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(10);
                        }
                    }
                });
            }
        }).start();
    }

    private void forgetUserPassword(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                // The submit client is derived from a new client with 30-second connect and read
                // timeouts.
                client = client.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30,TimeUnit.SECONDS)
                        .build() ;
                // Both passwords are sent trimmed, while the phone and code are sent as typed.
                String newPwd = et_register_psw.getText().toString().trim() ;
                String surePwd = et_register_psw_confirm.getText().toString().trim() ;
                // The form pairs the typed code with the codeId saved by sendCode, so a code from
                // an earlier send is submitted with the newest codeId.
                FormBody form = new FormBody.Builder()
                        .add("telephone", register_phone.getText().toString())
                        .add("code",et_message_verify.getText().toString())
                        .add("codeId",codeId)
                        .add("newPwd",newPwd)
                        .add("surePwd",surePwd)
                        .build() ;
                Request request = new Request.Builder()
                        .url(UrlPath.FORGET_PASSWORD)
                        .post(form)
                        .build() ;
                Call call = client.newCall(request) ;
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10) ;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string()) ;
                            System.out.println("修改密码"+jsonObject);
                            if (jsonObject.has("status")){
                                String status = jsonObject.getString("status") ;
                                // success
                                if (status.equals("1")){
                                    handler.sendEmptyMessage(31);
                                }
                                // A "-1" reply without msg posts nothing here, unlike sendCode,
                                // which still posts 12.
                                if (status.equals("-1")){
                                    if (jsonObject.has("msg")){
                                        failMsg = jsonObject.getString("msg");
                                        handler.sendEmptyMessage(12);
                                    }
                                }
                                // "-2" is the only status mapped to the wrong-code toast; statuses
                                // other than "1", "-1" and "-2" are ignored.
                                if (status.equals("-2")){
                                    // 验证码错误
                                    handler.sendEmptyMessage(13);
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks an expected field, gives the
                            // same toast as a network failure.
                            e.printStackTrace();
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
        // Cancelling stops pending ticks from updating get_verify after the activity is destroyed,
        // and it does no harm if the timer never started.
        timer.cancel();
    }

    /**
     * Runs 60000 ms with 1000 ms ticks and is started only by message 11 on the main thread. Each
     * tick shows the whole seconds left, for example 59000 ms gives "59秒", and keeps get_verify
     * disabled. onFinish re-enables get_verify and restores its label.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_verify.setText((millisUntilFinished / 1000)+"秒");
            get_verify.setEnabled(false);
        }
        @Override
        public void onFinish() {
            get_verify.setEnabled(true);
            get_verify.setText("获取验证码");
        }
    };
}
