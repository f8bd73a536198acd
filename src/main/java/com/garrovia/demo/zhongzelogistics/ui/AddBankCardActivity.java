/*
 * Lets the user add a bank card: on start it fetches the list of banks, the user picks one from a
 * bottom picker, asks for an SMS code and then saves. Each network call runs through OkHttp off
 * the main thread and reports back only by posting a numeric code to handler. The handler runs the
 * UI work on the main thread. Click code, the network callbacks and the handler share listBeans,
 * failMsg, sendCodeBean, codeId and bankId. A save is only complete once message 31 has stored
 * codeId, because the save request posts it with the typed code.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.BankListBean;
import com.garrovia.demo.zhongzelogistics.bean.SendCodeBean;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.StringHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增银行卡
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Kept so the network callbacks and the handler can build toasts without referring to the
     * anonymous inner class.
     */
    private Context mContext;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_save)
    LinearLayout ll_save;

    EditText register_phone_new;//验证码
    TextView get_verify_new;//获取验证码

    TextView et_bank_name;//银行卡种类
    /**
     * Stays empty until message 31 copies the message id from the send-code reply; the save
     * request posts it as is.
     */
    private String codeId = "";
    /**
     * Filled during save by matching the chosen bank name against listBeans; if no name matches it
     * keeps its earlier value, which is empty at first.
     */
    private String bankId = "";
    /**
     * 银行列表
     */
    private List<BankListBean> listBeans = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_add_bankcard);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        // Binding must come before initView, which sets click listeners on bound views.
        ButterKnife.bind(this);
        initView();
        callNetData();
    }

    @Override
    protected void initView() {
        tv_title.setText("添加银行卡");
        ll_save.setOnClickListener(this);
        get_verify_new.setOnClickListener(this);
        et_bank_name.setOnClickListener(this);
    }

    @Override
    protected void callNetData() {
        // A result of -1 means no connection: message 3 shows an alert, and the bank list is never
        // requested, so the picker stays closed.
        if (Constant.getAPNType(mContext) != -1) {
            initBankListData();
        }else{
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * These fields carry no annotation here but are still assigned by
     * AddBankCardActivity_ViewBinding.
     */
    EditText et_user_name;//持卡人姓名
    EditText et_bank_number;//银行卡卡号
    EditText et_phone;//手机号

    EditText et_bank_name2;//开户行

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Saving requires holder name, card number, branch, phone and SMS code to be
            // non-empty; the bank selected in et_bank_name is not among the checks.
            case R.id.ll_save:
                //新增银行卡
                if(!TextUtils.isEmpty(et_user_name.getText().toString())
                        && !TextUtils.isEmpty(et_bank_number.getText().toString())
                        && !TextUtils.isEmpty(et_bank_name2.getText().toString())
                        &&!TextUtils.isEmpty(et_phone.getText().toString())
                        && !TextUtils.isEmpty(register_phone_new.getText().toString())){
                    // Every entry is compared, so if two banks share a name the later one's id
                    // wins.
                    for(int i=0;i<listBeans.size();i++){
                        System.out.println(listBeans.get(i).toString());
                        if(listBeans.get(i).getBankName().equals(et_bank_name.getText().toString())){
                            bankId =  listBeans.get(i).getBankId();
                        }
                    }
                    addBankCard();
                }else {
                    ToastHelper.showAlert(mContext, "请填写银行卡信息");
                }
                break;
            case R.id.et_bank_name:
                //选择银行
                showSelectBank();
                break;
            case R.id.get_verify_new:
                //获取验证码
                if(!TextUtils.isEmpty(et_phone.getText().toString())){
                    if(OtherUtils.isMobileNO(et_phone.getText().toString())){
                        if(et_phone.getText().toString().equals(SharedPreferencesHelper.getInstance().getString("telephone"))){
                            sendCode();
                            // Disabled at once so taps during the request send no second code.
                            // The countdown's onFinish, or a failed request, turns it back on.
                            get_verify_new.setEnabled(false);
                        }else {
                            ToastHelper.showAlert(mContext, "请输入注册时手机号");
                        }
                    }else {
                        ToastHelper.showAlert(mContext, "请输入正确的手机号");
                    }
                }else {
                    ToastHelper.showAlert(mContext, "请输入手机号");
                }
                break;
        }
    }


    @Override
    protected void setViewData() {

    }

    @OnClick(R.id.ll_back)
    void back() {
        finish();
    }

    /**
     * 获取 银行列表
     */
    private void initBankListData() {
        // enqueue is already asynchronous, so the extra thread only builds the request; the
        // callbacks run on OkHttp's own threads and must not touch views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                //new call
                okHttpClient = okHttpClient.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .url(UrlPath.BANK_LIST)
                        .get()
                        .build();
                Call call = okHttpClient.newCall(request);

                //请求加入调度
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Reads the whole body; malformed JSON ends in the catch below, where
                            // nothing is posted, so the user gets no message.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            System.out.println("银行卡列表查询"+jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    if (jsonObject.has("data")) {

                                        JSONArray object = jsonObject.getJSONArray("data");
                                        Gson gson = new Gson();
                                        // The list is replaced from the callback thread; the
                                        // "data" array must hold objects that map onto
                                        // BankListBean.
                                        listBeans = gson.fromJson(object.toString(),new TypeToken<List<BankListBean>>(){}.getType());

                                        handler.sendEmptyMessage(11);
                                    }
                                }
                                // Status -1 only reaches the user if a msg is present; any other
                                // status value is dropped without a message.
                                if (status.equals("-1")) {
                                    if (jsonObject.has("msg")) {
                                        failMsg = jsonObject.getString("msg");
                                        handler.sendEmptyMessage(12);
                                    }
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
     * 获取验证码
     */
    private SendCodeBean sendCodeBean;
    private void sendCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                //new call
                Request request = new Request.Builder()
                        .url(UrlPath.ADD_BANK_SEND_CODE +"?telephone="+et_phone.getText().toString().trim())
                        .get()
                        .build();
                Call call = okHttpClient.newCall(request);

                //请求加入调度
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // Both a failure toast (10) and re-enabling the code button (32) are
                        // posted, so the user can try again.
                        handler.sendEmptyMessage(10);
                        handler.sendEmptyMessage(32);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            System.out.println("登录的用户信息" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    String dataObj = jsonObject.getString("data");
                                    Gson gson = new Gson();
                                     // Message 31 reads the message id from this object, so it has
                                     // to be set before that message is posted.
                                     sendCodeBean = gson.fromJson(dataObj,new TypeToken<SendCodeBean>(){}.getType());


                                    handler.sendEmptyMessage(31);
                                }
                                if (status.equals("-1")) {
                                    if (jsonObject.has("msg")) {
                                        failMsg = jsonObject.getString("msg");
                                    }
                                    // Message 12 is posted even without a msg, so the toast shows
                                    // whatever failMsg last held.
                                    handler.sendEmptyMessage(12);
                                    handler.sendEmptyMessage(32);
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


    private void addBankCard() {
        //提交注册信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                // The card number is posted untrimmed while the other text fields are trimmed; the
                // token comes from shared preferences and userType is always "2".
                FormBody requestBody = new FormBody.Builder()
                        .add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        //持卡人姓名
                        .add("cardUserName", et_user_name.getText().toString().trim())
                        //卡号
                        .add("cardNo", et_bank_number.getText().toString())
                        //开户银行
                        .add("bankName", et_bank_name.getText().toString().trim())
                        //支行
                        .add("branchBankName", et_bank_name2.getText().toString().trim())
                        //验证码
                        .add("code", register_phone_new.getText().toString().trim())
                        //短信ID
                        .add("codeId", codeId)
                        //账户类型
                        .add("userType", "2")
                        .add("bankId", bankId)
                        .add("telephone", et_phone.getText().toString().trim())
                        .build();
                System.out.println("--------------------bankId:"+bankId);
                //new call
                Request request = new Request.Builder()
                        .url(UrlPath.ADD_BANKCARD)
                        .post(requestBody)
                        .build();
                Call call = okHttpClient.newCall(request);

                //请求加入调度
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            System.out.println("添加银行卡返回" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {


                                    // Message 21 returns RESULT_OK with an empty intent and closes
                                    // the screen, so the caller can refresh its card list.
                                    handler.sendEmptyMessage(21);
                                }
                                if (status.equals("-1")) {
                                    if (jsonObject.has("msg")) {
                                        failMsg = jsonObject.getString("msg");
                                    }
                                    handler.sendEmptyMessage(12);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike the other two requests, an unreadable reply here is reported
                            // as a failed request.
                            handler.sendEmptyMessage(10);
                        }
                    }
                });
            }
        }).start();

    }
    private String failMsg;
    /**
     * Created in a field initializer without a Looper argument, so it binds to the looper of the
     * thread that builds the activity, and handleMessage runs there. Codes: 10 request failed, 11
     * list loaded, 12 server msg, 15 no more data, 21 card added, 31 code sent, 32 code not sent, 3
     * no connection.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 11) {
                setViewData();
            }
            if (msg.what == 12) {
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 15) {
                Toast.makeText(mContext, "已没有数据可加载", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 21) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
            if (msg.what == 31) {
                // Must be set here before saving, because addBankCard posts codeId together with
                // the entered code.
                codeId = sendCodeBean.getMessageId();
                timer.start();
                Toast.makeText(mContext, "短信发送成功", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 32) {
                get_verify_new.setEnabled(true);
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(mContext, "网络连接失败，请检查网络！");
                return false;
            }
            return false;
        }
    });




    /**
     * 定义的倒计时类
     */
    CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_verify_new.setText(millisUntilFinished / 1000 + "秒");
            get_verify_new.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_verify_new.setEnabled(true);
            get_verify_new.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks don't update views after the screen is gone.
        timer.cancel();
    }

    /**
     * Reset to empty each time the picker opens and set only by scrolling, so an empty value means
     * the first bank.
     */
    private String selectedBankName;
    /**
     * 选择银行卡种类
     */
    private void showSelectBank() {
        // Nothing to pick from while the bank list has not loaded.
        if (listBeans.isEmpty()) {
            return;
        }
        // The names are copied in list order, so picker value i+1 maps to listBeans index i.
        String[] bankNames = new String[listBeans.size()];
        for(int i=0;i<listBeans.size();i++){
            System.out.println("银行"+listBeans.get(i).getBankName());
            bankNames[i] = listBeans.get(i).getBankName();
        }
        // The layout is inflated with no parent and shown full screen; passing true as the last
        // argument makes the window focusable, so it takes touches until it is dismissed.
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_show_sex, null);
        final PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置view 显示在底部
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_title.setText("选择银行卡");
        NumberPickerView picker = (NumberPickerView) view.findViewById(R.id.picker_sex);
        // The displayed values must be replaced before the range is set, so that the maximum fits
        // the new array length.
        picker.refreshByNewDisplayedValues(bankNames);
        // Picker values are 1-based: value i+1 displays bankNames[i].
        picker.setMinValue(1);
        picker.setMaxValue(bankNames.length);
        picker.setValue(1);
        selectedBankName = "";
        // Fires only when the wheel actually moves, so confirming without scrolling leaves
        // selectedBankName empty.
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // With three banks, scrolling to value 2 gives getContentByCurrValue the name
                // stored at bankNames[1].
                selectedBankName = "" + picker.getContentByCurrValue();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("排行"+selectedBankName);
                //将选中信息 回显
                if (StringHelper.getStr(selectedBankName).isEmpty()) {
                    et_bank_name.setText(listBeans.get(0).getBankName());
                } else {
                    et_bank_name.setText(selectedBankName);

                }
                mPopWindow.dismiss();

            }
        });
    }


}
