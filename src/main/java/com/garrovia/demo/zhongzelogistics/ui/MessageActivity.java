/*
 * Loads the message list a page at a time, using page and pageSize in the query. callNetData
 * queues an OkHttp request whose callback runs off the main thread, so the callback only stores
 * results in fields and sends a code to handler, which shows toasts or calls setViewData on the
 * main thread. isLoadMore is set by onLoadMore and cleared by onRefresh or by the response, and it
 * decides whether a page replaces messages or is appended to them. Setting messageListAdapter to
 * null makes setViewData build a new adapter over the current list.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.adapter.MessageListAdapter;
import com.garrovia.demo.zhongzelogistics.app.AppSpContact;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's messages, newest first, a page at a time with refresh and load-more, and clearing them
 * all. Reading and clearing both change the unread count, so each tells the 我的 tab to reload its
 * badge.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private XRecyclerView xrecycleView_message;
    private TextView tv_empty;
    /**
     * Page number starting at 1, sent as page; onLoadMore raises it before asking, and an empty
     * answer lowers it again.
     */
    private int page = 1;
    /**
     * Number of rows asked for per page.
     */
    private int pageSize = 20;
    /**
     * True only between onLoadMore and its response; the response clears it before branching.
     */
    private boolean isLoadMore = false;
    private String failMsg;
    /**
     * Whenever this field is pointed at a new list, messageListAdapter is also set to null, so
     * that setViewData builds a new adapter over the new list.
     */
    private List<Map<String, String>> messages = new ArrayList<>();
    /**
     * One load-more page, handed from the network thread to message 22.
     */
    private List<Map<String, String>> morePage;
    private MessageListAdapter messageListAdapter;

    /**
     * Message codes: 3 is the offline alert, 10 a failed request, 12 the server text in failMsg,
     * 13 asks for a new login, 15 means no more data, 21 redraws the list and 22 appends morePage
     * to the list the adapter shows (on the main thread, where the list is read).
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each check is separate, so a message runs only its matching branch; returning false
            // lets Handler go on to its own handleMessage.
            if (msg.what == 10) {
                Toast.makeText(MessageActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 12) {
                Toast.makeText(MessageActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13) {
                Toast.makeText(MessageActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 15) {
                Toast.makeText(MessageActivity.this, "已没有数据可加载", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 21) {
                setViewData();
            }
            if (msg.what == 22) {
                messages.addAll(morePage);
                setViewData();
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(MessageActivity.this, "网络连接失败，请检查网络！");
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        // initView must come first, because every successful response ends in setViewData, which
        // uses xrecycleView_message and tv_empty.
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
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        xrecycleView_message = (XRecyclerView) findViewById(R.id.xrecycleView_message);
        xrecycleView_message.setLayoutManager(new LinearLayoutManager(this));
        xrecycleView_message.setLoadingListener(this);
    }

    /** Asks for the current page; a load-more answer is appended, any other replaces the list. */
    @Override
    protected void callNetData() {
        // While getAPNType reports -1, no request is made and the offline alert shows instead.
        if (Constant.getAPNType(this) == -1) {
            handler.sendEmptyMessage(3);
            return;
        }
        String token = SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN);
        // The token, page and pageSize go in the query string; with page 3 and pageSize 20 the URL
        // ends in &page=3&pagesize=20.
        Request request = new Request.Builder()
                .url(UrlPath.NEWS_MESSAGE_LIST + "?token=" + token + "&page=" + page + "&pagesize=" + pageSize)
                .get()
                .build();
        // enqueue runs the callbacks on an OkHttp thread, so all UI work is passed on to handler.
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The status field picks the branch: 1 brings data, -1 a server message, -2 a
                    // new login; any other status, or a JSONException, sends no message and leaves
                    // the list as it is.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        // The rows sit under data; Gson turns each row into a string map for the
                        // adapter.
                        String rows = jsonObject.getJSONObject("data").getJSONArray("Rows").toString();
                        List<Map<String, String>> list = new Gson().fromJson(rows, new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        if (isLoadMore) {
                            isLoadMore = false;
                            // Example: on page 2 with 40 messages shown, a scroll asks for page 3;
                            // if it comes back empty, page returns to 2 and message 15 shows.
                            if (list.isEmpty()) {
                                // the next scroll asks for this page again
                                page--;
                                handler.sendEmptyMessage(15);
                            } else {
                                morePage = list;
                                handler.sendEmptyMessage(22);
                            }
                        } else {
                            // A first load or a refresh replaces the whole list, dropping any
                            // pages loaded before.
                            messages = list;
                            messageListAdapter = null;
                            handler.sendEmptyMessage(21);
                        }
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
        // The adapter is null after any replacement, so a new one is set; otherwise rows were
        // appended to the same list, and a notify is enough.
        if (messageListAdapter == null) {
            messageListAdapter = new MessageListAdapter(this, messages);
            xrecycleView_message.setAdapter(messageListAdapter);
        } else {
            messageListAdapter.notifyDataSetChanged();
        }
        tv_empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new UpdateEvent("myfragment"));
    }

    private void clearAllMessage() {
        // Posts the token as a form field; on success the local list is emptied without loading
        // from the server again.
        FormBody body = new FormBody.Builder()
                .add("token", SharedPreferencesHelper.getInstance().getString(AppSpContact.TOKEN))
                .build();
        Request request = new Request.Builder().url(UrlPath.CLEAR_ALL_MESSAGE).post(body).build();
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
                        // Reset so that the next load-more asks for page 2 again rather than
                        // continuing from the old page count.
                        page = 1;
                        messages = new ArrayList<>();
                        messageListAdapter = null;
                        handler.sendEmptyMessage(21);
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
        // Only back and ll_save (清空) have this listener: back finishes, and ll_save clears the
        // messages after the network check.
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (Constant.getAPNType(this) == -1) {
            handler.sendEmptyMessage(3);
        } else {
            clearAllMessage();
        }
    }

    @Override
    public void onRefresh() {
        // Back to the first page, in replace mode, before asking.
        page = 1;
        isLoadMore = false;
        callNetData();
        // callNetData returns as soon as the request is queued, so the pull indicator closes
        // before the answer arrives.
        xrecycleView_message.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // Raised before the request so the query asks for the next page; the response lowers it
        // again if that page is empty.
        page++;
        callNetData();
        // Like refresh, the loading footer closes right after queuing, not when the page arrives.
        xrecycleView_message.loadMoreComplete();
    }
}
