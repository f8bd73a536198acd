/*
 * Loads the card list with the stored token, and posts a card's bankCardId to DELETE_BANK_CARD
 * after the user confirms in a popup. Network callbacks run off the main thread, so they store
 * results in cards or failMsg and send a code to handler. Message 11 redraws the list through
 * setViewData, and 14 reloads it by calling callNetData again. Adding happens in
 * AddBankCardActivity, started for a result under ADD_BANK_CARD; only RESULT_OK there triggers a
 * reload.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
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
 * The user's bank cards. A tap on a card asks before deleting it; 添加 opens AddBankCardActivity,
 * and the list reloads when that returns RESULT_OK.
 */
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to recognise the result of the add-card screen.
     */
    private static final int ADD_BANK_CARD = 1;
    private ListView listview;
    private TextView tv_empty;
    /**
     * Replaced as a whole by each successful load; list view positions index into it, so a tap
     * reads the card shown in that row.
     */
    private List<Map<String, String>> cards = new ArrayList<>();
    private String failMsg;

    /**
     * Message codes: 3 is the offline alert, 10 a failed request, 11 a new card list, 12 the server
     * text in failMsg, 13 asks for a new login and 14 a deleted card.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                Toast.makeText(MyBankCardActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 11) {
                setViewData();
            }
            if (msg.what == 12) {
                Toast.makeText(MyBankCardActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13) {
                Toast.makeText(MyBankCardActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 14) {
                Toast.makeText(MyBankCardActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                callNetData();
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(MyBankCardActivity.this, "网络连接失败，请检查网络！");
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bankcard);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        initView();
        callNetData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的银行卡");
        ((TextView) findViewById(R.id.tv_right)).setText("添加");
        findViewById(R.id.ll_save).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_save).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bankCardId comes from the server row and is captured as a string now, so the
                // popup deletes the tapped card even if the list reloads in the meantime.
                showDeletePopwin(cards.get(position).get("bankCardId"));
            }
        });
    }

    @Override
    protected void callNetData() {
        // While getAPNType reports -1, no request is made and the offline alert shows instead.
        if (Constant.getAPNType(this) == -1) {
            handler.sendEmptyMessage(3);
            return;
        }
        Request request = new Request.Builder()
                .url(UrlPath.MY_BANKCARDLIST + "?token=" + SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN))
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
                        // data is a JSON array of cards; each card becomes a string map that is
                        // later read by the keys bankName, cardUserName, cardNo and bankCardId.
                        cards = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<Map<String, String>>>() {
                        }.getType());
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
    }

    @Override
    protected void setViewData() {
        // Adds a derived detail key to each map so that SimpleAdapter can bind it: a card with
        // cardUserName X and cardNo 1234 gets detail "X  1234", with two spaces. A missing key
        // appears as the text null.
        for (Map<String, String> card : cards) {
            card.put("detail", card.get("cardUserName") + "  " + card.get("cardNo"));
        }
        // simple_list_item_2 has two text views: text1 shows bankName and text2 shows detail.
        listview.setAdapter(new SimpleAdapter(this, cards, android.R.layout.simple_list_item_2,
                new String[]{"bankName", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The empty view shows when the server returned no cards.
        tv_empty.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Form-posts the token and the card id; on success message 14 reloads the whole list from the
     * server instead of removing the row locally.
     */
    private void deleteBankCard(String bankCardId) {
        FormBody body = new FormBody.Builder()
                .add("token", SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN))
                .add("bankCardId", bankCardId)
                .build();
        Request request = new Request.Builder().url(UrlPath.DELETE_BANK_CARD).post(body).build();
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

    private void showDeletePopwin(final String bankCardId) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_order, null, false);
        // Full-screen and focusable (last argument true), so taps outside the dialog area do not
        // reach the list behind it.
        final PopupWindow popwin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popwin.showAtLocation(view, Gravity.CENTER, 0, 0);
        ((TextView) view.findViewById(R.id.tv_title)).setText("温馨提示");
        ((TextView) view.findViewById(R.id.tv_content)).setText("是否删除该银行卡");
        view.findViewById(R.id.tv_drop_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();
            }
        });
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete is queued and the popup closes at once; the outcome arrives later as
                // message 14, 12 or 13.
                deleteBankCard(bankCardId);
                popwin.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.ll_save) {
            // The result comes back to onActivityResult under ADD_BANK_CARD.
            startActivityForResult(new Intent(this, AddBankCardActivity.class), ADD_BANK_CARD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or any other result leaves the list as it is.
        if (requestCode == ADD_BANK_CARD && resultCode == RESULT_OK) {
            callNetData();
        }
    }
}
