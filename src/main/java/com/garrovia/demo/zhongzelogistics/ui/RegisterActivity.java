/*
 * Runs the sign-up screen, where the user enters a phone number, requests an SMS code, picks one
 * of two account types and types a password twice. onClick validates the input and checks
 * connectivity, then starts sendCode or register, and each of these posts an OkHttp request from a
 * new thread. The HTTP callbacks never touch views. They store codeId, failMsg or loginBean and
 * send a numbered message to handler, which shows toasts, starts the 60-second resend countdown or
 * closes the screen. A successful sendCode should come before register, because register sends the
 * stored codeId.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.LoginBean;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity  implements  View.OnClickListener {

    LinearLayout ll_back;
    TextView tv_title;
    Button btn_finish;
    EditText register_phone;
    EditText et_message_verify;
    EditText et_register_psw;
    EditText et_register_psw_confirm;
    TextView get_verify;
    LinearLayout ll_user;
    LinearLayout ll_company;
    ImageView check_image_user;
    ImageView check_image_company;
    TextView tv_agreement;
    /**
     * This is the "data" value from the send-code response, sent later as codeId. It stays empty
     * until a code request succeeds.
     */
    private String codeId = "";
    /**
     * Server error text shown for message 12. If a failure response has no "msg", it keeps its
     * previous value, which is null before any failure.
     */
    private String failMsg;
    /**
     * Account type sent as userType: "1" for the user option and "2" for the company option.
     * onClick sets it just before register.
     */
    private String user_type = "1";
    private Context mContext;
    /**
     * Replaced by the parsed "data" object after a successful registration.
     */
    private LoginBean loginBean=new LoginBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext=this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);

        // Must run before initView, which dereferences the bound views; binding throws if any
        // required id is missing from the layout.
        ButterKnife.bind(this);
        initView();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==10){
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if(msg.what==11){
                // The resend countdown starts only after the server confirms that the code was
                // sent.
                timer.start();
                Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
            }
            if(msg.what==12){
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
            if(msg.what==21){
                Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                // Closes the screen on success; register's callback has already set loginBean by
                // this point.
                finish();
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(mContext,"网络连接失败，请检查网络！");
            }

           // Returning false lets the Handler's own handleMessage run too, which does nothing
           // here.
           return false;
        }
    });

    /**
     * Counts down 60 s in 1 s steps. The tick text uses integer division, so 59400 ms left shows
     * as 59.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            get_verify.setText(millisUntilFinished / 1000 + "秒");
            // Disabling on every tick keeps get_verify unclickable for the whole countdown, so
            // another code request cannot start before onFinish.
            get_verify.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_verify.setEnabled(true);
            get_verify.setText("获取验证码");
        }
    };

    @Override
    protected void initView() {
        tv_title.setText("注册");
        get_verify.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        // The user option starts selected and the company one unselected. The two row click cases
        // keep exactly one of them selected from then on.
        check_image_user.setSelected(true);
        ll_user.setOnClickListener(this);
        ll_company.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        // Html.fromHtml renders the <u> span as underlined text.
        tv_agreement.setText(Html.fromHtml("已阅读并同意一下协议,<u>   接受免除或者限制责任、诉讼管辖约定</u>等粗体下划线标示条款。"));
    }

    /**
     * Both of these base-class hooks are left empty, so the screen loads no data when it opens.
     */
    @Override
    protected void callNetData() {

    }

    @Override
    protected void setViewData() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_finish:
                // isEmpty checks untrimmed text, so a field of only spaces passes here and
                // register then sends it trimmed, possibly empty.
                if(TextUtils.isEmpty(register_phone.getText().toString())||TextUtils.isEmpty(et_message_verify.getText().toString())
                        ||TextUtils.isEmpty(et_register_psw.getText().toString())||TextUtils.isEmpty(et_register_psw_confirm.getText().toString())){
                    ToastHelper.showAlert(mContext, "请输入注册信息");


                }else {
                    // Compares the untrimmed passwords, while register sends them trimmed.
                    if(!et_register_psw.getText().toString().equals(et_register_psw_confirm.getText().toString())){
                        ToastHelper.showAlert(mContext,"两次密码输入不一致");

                    }else {

                        // user_type comes from the selection at submit time; for example, with
                        // company selected it becomes "2".
                        if(check_image_user.isSelected()){
                            user_type="1";

                        }else {
                            user_type="2";
                        }
                        // A result of -1 from getAPNType counts as no connection and shows the
                        // alert through message 3 instead of sending.
                        if (Constant.getAPNType(this) != -1) {
                            register();
                        } else {
                            handler.sendEmptyMessage(3);

                        }
                    }

                }

                break;

            case R.id.get_verify:
                if(TextUtils.isEmpty(register_phone.getText().toString())){
                    ToastHelper.showAlert(mContext,"请输入手机号");
                }else if(!OtherUtils.isMobileNO(register_phone.getText().toString())){
                    ToastHelper.showAlert(mContext,"请输入正确的手机号");
                }else {
                    if (Constant.getAPNType(this) != -1) {

                        sendCode();

                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }

                break;
            // Both row cases flip the pair, so clicking either row toggles the account type rather
            // than selecting that row's own option.
            case R.id.ll_user:
                if(check_image_user.isSelected()){
                    check_image_user.setSelected(false);
                    check_image_company.setSelected(true);
                }else {
                    check_image_user.setSelected(true);
                    check_image_company.setSelected(false);
                }
                break;
            case R.id.ll_company:
                if(check_image_company.isSelected()){
                    check_image_user.setSelected(true);
                    check_image_company.setSelected(false);
                }else {
                    check_image_user.setSelected(false);
                    check_image_company.setSelected(true);
                }
                break;
            case R.id.tv_agreement:
               // Opens HelpActivity with extra tag 2, and the case then continues into default,
               // which only breaks.
               Intent intent=new Intent(mContext,HelpActivity.class);
                intent.putExtra("tag",2);
                startActivity(intent);
            default:
                break;
        }
    }
    /**
     * The new thread only builds and enqueues the request. OkHttp runs the callbacks on its own
     * thread, so results come back through handler.
     */
    private void sendCode(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client=new OkHttpClient();
                // The trimmed phone number is appended as the telephone query parameter of a GET.
                Request request=new Request.Builder().url(UrlPath.SEND_CODE+"?telephone="+register_phone.getText().toString().trim()).get().build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        try {
                            // The body can be read only once. A parse failure shows as a failed
                            // request, and the timer does not start.
                            JSONObject object=new JSONObject(response.body().string());
                            System.out.println("登录的用户信息"+object);
                            // Only status "1" and "-1" send a message. Any other status, or a body
                            // without one, leaves the screen unchanged and the timer idle.
                            if (object.has("status")) {
                                String status=object.getString("status");
                                if(status.equals("1")){
                                    // If "data" is absent, getString throws and the catch below
                                    // sends message 10 instead of 11.
                                    codeId=object.getString("data");
                                    handler.sendEmptyMessage(11);
                                }
                                if(status.equals("-1")){
                                    if (object.has("msg")) {
                                        failMsg=object.getString("msg");
                                    }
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

    /**
     * Posts the form to REGISTER_URL. codeId is the value from the last successful sendCode, or
     * empty if none has succeeded.
     */
    private void register() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client=new OkHttpClient();
                RequestBody  requestBody=new FormBody.Builder().
                        add("telephone",register_phone.getText().toString().trim()).
                        add("codeId",codeId).
                        add("loginPwd",et_register_psw.getText().toString().trim()).
                        add("sureLoginPwd",et_register_psw_confirm.getText().toString().trim()).
                        add("userType",user_type).
                        add("code",et_message_verify.getText().toString().trim()).
                        build();
                Request request=new Request.Builder().url(UrlPath.REGISTER_URL).post(requestBody).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject object=new JSONObject(response.body().string());
                            System.out.println("注册返回"+object);
                            if (object.has("status")) {
                                String status=object.getString("status");
                                if(status.equals("1")){
                                    // A success without "data" still finishes the screen and
                                    // leaves loginBean as it was.
                                    if(object.has("data")){
                                        String data=object.getString("data");
                                        // The TypeToken gives Gson the target type, so data must
                                        // be a JSON object string matching LoginBean.
                                        Type type=new TypeToken<LoginBean>(){}.getType();
                                        loginBean=new Gson().fromJson(data,type);
                                    }

                                    handler.sendEmptyMessage(21);
                                }
                                if(status.equals("-1")){
                                    if (object.has("msg")) {
                                        failMsg=object.getString("msg");
                                    }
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no further ticks write to get_verify after the activity is
        // destroyed.
        timer.cancel();
    }

    /**
     * Called by the back-row click listener that the view binding installs.
     */
    void back() {
        this.finish();
    }
}
