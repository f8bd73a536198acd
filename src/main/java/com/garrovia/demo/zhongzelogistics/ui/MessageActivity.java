package com.garrovia.demo.zhongzelogistics.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.AppSpContact;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.ServerCallback;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The user's messages (the newest page) and clearing them all. Reading and clearing both change
 * the unread count, so each tells the 我的 tab to reload its badge.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ListView listview;
    private TextView tv_empty;
    private List<Map<String, String>> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        initView();
        callNetData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("消息中心");
        ((TextView) findViewById(R.id.tv_right)).setText("清空");
        findViewById(R.id.ll_save).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_save).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected void callNetData() {
        if (Constant.getAPNType(this) == -1) {
            ToastHelper.showAlert(this, "网络连接失败，请检查网络！");
            return;
        }
        String token = SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN);
        Request request = new Request.Builder()
                .url(UrlPath.NEWS_MESSAGE_LIST + "?token=" + token + "&page=1&pagesize=20")
                .get()
                .build();
        new OkHttpClient().newCall(request).enqueue(new ServerCallback(this) {
            @Override
            protected void onSuccess(JSONObject answer) {
                String rows = answer.optJSONObject("data").optJSONArray("Rows").toString();
                messages = new Gson().fromJson(rows, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                setViewData();
            }
        });
    }

    @Override
    protected void setViewData() {
        for (Map<String, String> message : messages) {
            message.put("detail", message.get("content") + "\n" + message.get("createTime"));
        }
        listview.setAdapter(new SimpleAdapter(this, messages, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        tv_empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new UpdateEvent("myfragment"));
    }

    private void clearAllMessage() {
        FormBody body = new FormBody.Builder()
                .add("token", SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN))
                .build();
        Request request = new Request.Builder().url(UrlPath.CLEAR_ALL_MESSAGE).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new ServerCallback(this) {
            @Override
            protected void onSuccess(JSONObject answer) {
                messages = new ArrayList<>();
                setViewData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (Constant.getAPNType(this) == -1) {
            ToastHelper.showAlert(this, "网络连接失败，请检查网络！");
        } else {
            clearAllMessage();
        }
    }
}
