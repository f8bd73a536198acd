/*
 * Signs a user in with phone number and password, then stores the returned account details and
 * closes the screen. A click on the login button checks that both fields are filled and that a
 * connection exists, then posts the form on a worker thread. The OkHttp callbacks read the reply's
 * "status" and report back to the main-thread handler by message code: 10 for a network failure,
 * 11 for success, 12 for a server message held in failMsg, and 13 for a re-login. On success the
 * handler sends the push tag to the backend, sets the push alias, saves the user fields to shared
 * preferences, posts an UpdateEvent and finishes. loginBean and failMsg are written on callback
 * threads before their message is sent, and are only read by the handler after that.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.Application;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.LoginBean;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate, and used as the context for toasts and intents.
     */
    private Context mContext;
    LinearLayout ll_back;
    TextView tv_title;
    LinearLayout ll_save;
    TextView tv_right;
    EditText et_login_name;
    EditText et_login_pass;
    ImageView see_psw;
    TextView tv_register;
    TextView tv_password;
    Button btn_gray_login;
    /**
     * Filled only by a status "1" reply that carries "data". setPushTag and setViewData read it,
     * and both run only after message 11.
     */
    private LoginBean loginBean;
    private String failMsg;   //网络请求返回失败的信息

    /**
     * ButterKnife.bind has to run before initView, because initView calls methods on the bound
     * view fields, which are null until binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Nothing is loaded from the network when this screen opens; the only request starts from the
     * login button.
     */
    @Override
    protected void callNetData() {

    }

    @Override
    protected void initView() {
        tv_title.setText("登录");
        see_psw.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_password.setOnClickListener(this);
        btn_gray_login.setOnClickListener(this);
    }

    /**
     * Runs on the main thread after a successful login. The alias is "OPT", then the telephone,
     * then the registration id; setPushTag sends the same string as jpushtag. The transport id is
     * parsed as the alias request's integer sequence number, so a non-numeric id throws
     * NumberFormatException.
     */
    @Override
    protected void setViewData() {
        //设置极光别名
        JPushInterface.setAlias(this, Integer.parseInt(loginBean.getTransportId()), "OPT" + loginBean.getTelephone() + Application.registrationId);
        //保存用户信息
        SharedPreferencesHelper.getInstance().putBoolean("first_login", true);
        SharedPreferencesHelper.getInstance().putString("uid", loginBean.getTransportId());  //transportId用户id
        SharedPreferencesHelper.getInstance().putString("headPath", loginBean.getHeadImage());
        SharedPreferencesHelper.getInstance().putString("telephone", loginBean.getTelephone());
        SharedPreferencesHelper.getInstance().putString("userName", loginBean.getUserName());
        SharedPreferencesHelper.getInstance().putString("token", loginBean.getToken());
        SharedPreferencesHelper.getInstance().putString("identityStatus", loginBean.getIdentityStatus());
        SharedPreferencesHelper.getInstance().putString("balance", loginBean.getBalance());     //账户余额

        SharedPreferencesHelper.getInstance().putString("parentId", loginBean.getParentId());
        SharedPreferencesHelper.getInstance().putString("userType", loginBean.getUserType());
        SharedPreferencesHelper.getInstance().putString("accountStatus", loginBean.getAccountStatus());
        //清空历史搜索记录
        SharedPreferencesHelper.getInstance().putString("searchHistory", "");

        //刷新用户信息
        EventBus.getDefault().post(new UpdateEvent("login"));
        // Finishes only after the event is posted, so listeners can refresh the user info while
        // this screen closes.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gray_login://登录
                // A field counts as empty only at zero length. A value of only spaces passes this
                // check, and then initLogin trims it to empty.
                if(TextUtils.isEmpty(et_login_name.getText().toString())|| TextUtils.isEmpty(et_login_pass.getText().toString())){
                    ToastHelper.showAlert(mContext,"请输入登录用户名和密码");
                    return;
                }
                // A result of -1 from getAPNType means no connection here. In that case no request
                // is made and message 3 shows the alert instead.
                if (Constant.getAPNType(LoginActivity.this) != -1) {
                    initLogin();
                }else{
                    handler.sendEmptyMessage(3);
                }
                break;
            case R.id.see_psw:  //是否查看密码
                // The icon's selected state records whether the password is currently shown. Each
                // click flips it, then applies the matching transformation.
                see_psw.setSelected(!see_psw.isSelected());
                if (see_psw.isSelected()) {
                    et_login_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_login_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_login_pass.postInvalidate();
                // Puts the cursor back at the end of the password after its display mode changes.
                Editable etext = et_login_pass.getText();
                if (etext instanceof Spannable) {
                    Selection.setSelection((Spannable) etext, etext.length());
                }
                break;
            case R.id.tv_register://注册
                Intent regIntnet=new Intent(mContext,RegisterActivity.class);
                startActivity(regIntnet);
                break;
            case R.id.tv_password://忘记密码
                Intent forgetIntnet=new Intent(mContext,ForgetPasswordActivity.class);
                startActivity(forgetIntnet);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the click listener that the view binding attaches to ll_back.
     */
    void back() {
        finish();
    }
    //登录
    private void initLogin() {
        // The request is built on a new thread and sent with enqueue, so the reply comes back on
        // an OkHttp callback thread. Results reach the UI only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder().add("telephone", et_login_name.getText().toString().trim())
                        .add("loginPwd",et_login_pass.getText().toString().trim())
                        .build();
                Request request = new Request.Builder().url(UrlPath.LOGIN_URL).post(formBody).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // The body is read in full as one string. A body that is not JSON
                            // throws JSONException, which is only printed, so the user sees no
                            // toast.
                            JSONObject entityJo = new JSONObject(response.body().string());
                            if (entityJo.has("status")) {
                                String status = entityJo.getString("status");
                                // A status "1" reply without "data" sends no message and leaves
                                // the screen unchanged. Any status other than 1, -1 or -2 is also
                                // ignored.
                                if (status.equals("1")) {
                                    if(entityJo.has("data")){
                                        String data = entityJo.getString("data");
                                        // The TypeToken supplies LoginBean as the target type for
                                        // Gson to map the "data" JSON string into.
                                        loginBean=new Gson().fromJson(data,new TypeToken<LoginBean>(){}.getType());
                                        handler.sendEmptyMessage(11);
                                    }
                                }
                                // A "-1" reply shows the server's own "msg" text through message
                                // 12. If "msg" is absent, nothing is shown.
                                if (status.equals("-1")) {
                                    if(entityJo.has("msg")){
                                        failMsg=entityJo.getString("msg");
                                        handler.sendEmptyMessage(12);
                                    }
                                }
                                if (status.equals("-2")) {
                                    handler.sendEmptyMessage(13);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    //设置极光推送tag
    private void setPushTag() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the token and telephone from loginBean, so this may run only after a
                // successful login has set it.
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder().add("token",loginBean.getToken())
                        .add("formType","3")
                        .add("requestType","3")
                        .add("jpushtag","OPT" + loginBean.getTelephone() + Application.registrationId);
                System.out.println("极光别名：" + "OPT" + loginBean.getTelephone() + Application.registrationId);
                FormBody formBody = builder.build();
                Request request = new Request.Builder().url(UrlPath.SET_USER_TAG).post(formBody).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject entityJo = new JSONObject(response.body().string());
                            System.out.println("向后台设置极光别名" + entityJo);
                            if (entityJo.has("status")) {
                                String status = entityJo.getString("status");
                                // A successful tag reply is not acted on; only failures reach the
                                // user.
                                if (status.equals("1")) {
                                    if(entityJo.has("data")){
                                    }
                                }
                                // Failures reuse messages 12 and 13, so they show the same toasts
                                // as a failed login.
                                if (status.equals("-1")) {
                                    if(entityJo.has("msg")){
                                        failMsg=entityJo.getString("msg");
                                        handler.sendEmptyMessage(12);
                                    }
                                }
                                if (status.equals("-2")) {
                                    handler.sendEmptyMessage(13);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Built without an explicit Looper while the activity is being constructed, so messages are
     * handled on the main thread. That is what makes the toasts and view work below legal.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 10) {  //网络请求失败
                Toast.makeText(LoginActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            // Sends the push tag before setViewData saves the data and finishes the activity. The
            // tag request runs on its own thread, so its reply may arrive after the screen has
            // closed.
            if (message.what == 11) {
               Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
               setPushTag();      //向后台设置极光别名
               setViewData();
            }
            if (message.what == 12) {
                Toast.makeText(LoginActivity.this,failMsg,Toast.LENGTH_SHORT).show();
            }
            if (message.what == 13) {
                Toast.makeText(LoginActivity.this,"请重新登录",Toast.LENGTH_SHORT).show();
            }
            if (message.what == 3) {
                ToastHelper.showAlert(LoginActivity.this, "网络连接失败，请检查网络！");
                return false;
            }
            return false;
        }
    });
}
