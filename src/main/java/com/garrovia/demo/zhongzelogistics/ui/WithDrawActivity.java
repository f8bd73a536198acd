/*
 * Runs the withdrawal form: on start it fetches the balance and the user's bank cards and fills
 * the card spinner, then it sends an SMS code and posts the withdrawal. Every request is enqueued
 * on OkHttp, whose callbacks run off the main thread. They only store results in fields or
 * preferences and post a numbered message, and the handler does all the UI work. The fields cards,
 * codeId and failMsg are shared this way: a callback writes them before posting, and the handler
 * or the next request reads them. The id returned by the code request goes back with the
 * withdrawal alongside the typed code.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.AppSpContact;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdraws an amount of the balance to one of the user's cards, confirmed by an SMS code sent to
 * the user's own number.
 */
public class WithDrawActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_money;
    private Spinner sp_card;
    private EditText et_money;
    private EditText et_code;
    private TextView tv_get_code;
    /**
     * Each map is one card from the card-list response; spinner labels are built in this list's
     * order, so a spinner position is also an index here.
     */
    private List<Map<String, String>> cards = new ArrayList<>();
    /**
     * Id from the send-code response, sent with the withdrawal; it stays empty until a code
     * request succeeds.
     */
    private String codeId = "";
    /**
     * Server text from the latest "-1" reply, written on a callback thread and read when message
     * 12 is handled.
     */
    private String failMsg;

    /**
     * Message codes: 3 is the offline alert, 10 a failed request, 11 a stored balance, 12 the
     * server text in failMsg, 13 asks for a new login, 14 a new card list, 15 a sent code and 16 a
     * withdrawal that went through.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is built with the activity on the main thread, so each branch here runs
            // there whichever callback thread posted the message.
            if (msg.what == 10) {
                Toast.makeText(WithDrawActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 11) {
                // Reads the balance back from preferences, where the callback stored it just
                // before posting 11.
                tv_money.setText(SharedPreferencesHelper.getInstance().getString(AppSpContact.BALANCE));
            }
            if (msg.what == 12) {
                Toast.makeText(WithDrawActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13) {
                Toast.makeText(WithDrawActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 14) {
                setViewData();
            }
            if (msg.what == 15) {
                // The countdown starts only after the server confirms the send, so a failed
                // request leaves the button usable.
                timer.start();
                Toast.makeText(WithDrawActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 16) {
                Toast.makeText(WithDrawActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
                finish();
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(WithDrawActivity.this, "网络连接失败，请检查网络！");
            }
            // Returning false lets Handler.handleMessage run too; it does nothing here because the
            // Handler is not subclassed.
            return false;
        }
    });

    /**
     * Locks the code button for 60 seconds, ticking once a second; integer division shows 45300 ms
     * left as "45秒".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setText(millisUntilFinished / 1000 + "秒");
            // Disabled on each tick so the user cannot request another code during the countdown.
            tv_get_code.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tv_get_code.setEnabled(true);
            // Restores the label and makes the button clickable again once the minute runs out.
            tv_get_code.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        initView();
        callNetData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        tv_money = (TextView) findViewById(R.id.tv_money);
        sp_card = (Spinner) findViewById(R.id.sp_card);
        et_money = (EditText) findViewById(R.id.et_money);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        // Shows the last stored balance at once; the fresh value replaces it when message 11
        // arrives.
        tv_money.setText(SharedPreferencesHelper.getInstance().getString(AppSpContact.BALANCE));
        findViewById(R.id.ll_back).setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    /** The balance and the user's cards. */
    @Override
    protected void callNetData() {
        // With no connected network neither request is sent, and only the offline alert is shown.
        if (Constant.getAPNType(this) == -1) {
            handler.sendEmptyMessage(3);
            return;
        }
        String token = SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN);
        OkHttpClient client = new OkHttpClient();
        // Both requests share one client and run in parallel, so the balance and the card list can
        // arrive in either order.
        client.newCall(new Request.Builder().url(UrlPath.QUERY_MONEY + "?token=" + token).get().build()).enqueue(new okhttp3.Callback() {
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
                    // The status codes are checked as separate ifs: "1" carries data, "-1" a
                    // message and "-2" an expired login, and any other status is dropped without a
                    // message.
                    if (status.equals("1")) {
                        SharedPreferencesHelper.getInstance().putString(AppSpContact.BALANCE, jsonObject.optString("data"));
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
        client.newCall(new Request.Builder().url(UrlPath.MY_BANKCARDLIST + "?token=" + token).get().build()).enqueue(new okhttp3.Callback() {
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
                        // Replaces the whole list rather than adding to it, then message 14
                        // rebuilds the spinner from it on the main thread.
                        cards = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<Map<String, String>>>() {
                        }.getType());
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

    @Override
    protected void setViewData() {
        // Builds one label per card from the bank name and the last four digits: cardNo
        // "6222021234567890" gives "尾号7890", while a shorter number such as "123" is shown whole
        // because the start index is clamped to 0.
        List<String> labels = new ArrayList<>();
        for (Map<String, String> card : cards) {
            String cardNo = card.get("cardNo");
            labels.add(card.get("bankName") + " 尾号" + cardNo.substring(Math.max(0, cardNo.length() - 4)));
        }
        // Labels keep the order of cards, which withdraw depends on when it maps the selected
        // position back to a card.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_card.setAdapter(adapter);
    }

    private void sendCode() {
        // Sends the code to the telephone stored at log-in, not to any number typed on this
        // screen.
        Request request = new Request.Builder()
                .url(UrlPath.WITHDRAW_SENDCODE + "?token=" + SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN)
                        + "&telephone=" + SharedPreferencesHelper.getInstance().getString(AppSpContact.TELEPHOEN))
                .get()
                .build();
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
                        // Keeps the id of this code so withdraw can send it with the typed code.
                        codeId = jsonObject.optString("data");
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

    private void withdraw() {
        // Takes the card id from the list entry at the spinner's position; onClick only reaches
        // here when cards is non-empty and both the amount and code fields have text.
        FormBody body = new FormBody.Builder()
                .add("token", SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN))
                .add("money", et_money.getText().toString().trim())
                .add("bankCardId", cards.get(sp_card.getSelectedItemPosition()).get("bankCardId"))
                .add("code", et_code.getText().toString().trim())
                .add("codeId", codeId)
                .build();
        // Posted as a form body, unlike the other requests, which carry the token in the query
        // string.
        Request request = new Request.Builder().url(UrlPath.SAVE_WITHDRAWAL).post(body).build();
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
                        handler.sendEmptyMessage(16);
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
        // The checks run in this order: back always works, nothing else runs offline, the code
        // button skips the form checks, and the submit button must pass the card, amount and code
        // checks before withdraw.
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (Constant.getAPNType(this) == -1) {
            handler.sendEmptyMessage(3);
        } else if (v.getId() == R.id.tv_get_code) {
            sendCode();
        } else if (cards.isEmpty()) {
            ToastHelper.showAlert(this, "请先添加银行卡");
        } else if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
            ToastHelper.showAlert(this, "请输入提现金额");
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            ToastHelper.showAlert(this, "请输入验证码");
        } else {
            withdraw();
        }
    }
}
