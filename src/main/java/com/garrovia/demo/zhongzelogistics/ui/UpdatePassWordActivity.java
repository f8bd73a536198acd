/*
 * Lets a logged-in user change the password by sending the old, new and confirmed values with the
 * saved token to the update endpoint. onClick validates the three fields, callNetData checks
 * connectivity, and updateUserPassword posts the form with 30-second connect and read timeouts.
 * Its callback reports only through numbered messages to handler. Handler shows toasts on the main
 * thread and may close the screen or send the user to LoginActivity. failMsg carries the server's
 * text from the callback to handler.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 *
 */
public class UpdatePassWordActivity extends BaseActivity implements View.OnClickListener {


    /**
     * UpdatePassWordActivity_ViewBinding fills these fields during ButterKnife.bind in onCreate;
     * they are null before that.
     */
    TextView tv_title;
    Button btn_finish;
    EditText et_psw;
    EditText et_psw_new;
    EditText et_register_psw_confirm;

    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        // Must follow setContentView and come before initView, which uses tv_title and btn_finish.
        ButterKnife.bind(this);

        initView();
        setViewData();


    }

    @Override
    protected void setViewData() {

    }


    @Override
    protected void initView() {
        tv_title.setText("修改密码");

        // The activity itself is the listener, so its onClick below handles btn_finish.
        btn_finish.setOnClickListener(this);
    }

    @Override
    protected void callNetData() {
        if (Constant.getAPNType(mContext) != -1) {
            updateUserPassword();

        } else {
            handler.sendEmptyMessage(3);
        }

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_finish) {

            // All three fields must be non-empty, and the new value must equal the confirmation
            // exactly. Nothing is trimmed, so "abc" against "abc " is a mismatch. The old password
            // is not checked here; only the server can reject it.
            if (!TextUtils.isEmpty(et_psw.getText().toString()) && !TextUtils.isEmpty(et_psw_new.getText().toString()) && !TextUtils.isEmpty(et_register_psw_confirm.getText().toString())) {

                if (et_psw_new.getText().toString().equals(et_register_psw_confirm.getText().toString())) {
                    //发送修改密码请求
                    callNetData();
                } else {
                    ToastHelper.showAlert(mContext, "两次密码输入不一样");

                }
            } else {

                ToastHelper.showAlert(mContext, "请输入修改信息");
            }


        }


    }

    /**
     * 联网修改，
     */
    private String failMsg = "";

    /**
     * Reads the three fields while building the form and posts them as oldPwd, newPwd and
     * suerNewPwd, plus the token. The callback runs on an OkHttp thread, so its outcomes go
     * through handler.
     */
    private void updateUserPassword() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();

                FormBody formBody = new FormBody.Builder()
                        .add("oldPwd", et_psw.getText().toString())
                        .add("newPwd", et_psw_new.getText().toString())
                        .add("suerNewPwd", et_register_psw_confirm.getText().toString())
                        .add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        .build();
                Request request = new Request.Builder().url(UrlPath.UPDATE_PASSWORD).post(formBody).build();

                okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // A network failure and, further down, a body that is not JSON both lead
                        // to the code 10 toast.
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        try {
                            // A body that is not JSON ends in the catch below and shows as a
                            // failed request.
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            System.out.println("修改密码"+jsonObject);

                            // A missing "status", an unknown status, or a "-1" without "msg" sends
                            // nothing and leaves the screen as it was.
                            if (jsonObject.has("status")) {

                                String status = jsonObject.getString("status");

                                if (status.equals("1")) {

                                    handler.sendEmptyMessage(11);
                                }
                                if (status.equals("-1")) {
                                    if (jsonObject.has("msg")) {
                                        // failMsg is assigned before message 12 is queued, so
                                        // handler shows this response's text.
                                        failMsg = jsonObject.getString("msg");
                                        handler.sendEmptyMessage(12);
                                    }
                                }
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
        }).start();

    }


    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so the toasts, finish and startActivity run there. Returning false lets the default
     * handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 10) {
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }

            if (msg.what == 11) {

                Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            if (msg.what == 12) {

                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }

            // Unlike the other codes, 13 opens LoginActivity and then finishes this screen, so the
            // back key does not return here.
            if (msg.what == 13) {

                Toast.makeText(mContext, "请重新登录再来修改", Toast.LENGTH_SHORT).show();

                //重新登录

                Intent i = new Intent(mContext, LoginActivity.class);

                startActivity(i);

                finish();
            }

            if (msg.what == 3) {

                ToastHelper.showAlert(mContext, "网络连接失败，请检查网络！");
            }

            return false;
        }
    });


    void back() {
        finish();
    }
}
