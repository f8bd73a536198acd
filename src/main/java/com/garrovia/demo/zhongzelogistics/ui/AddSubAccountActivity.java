/*
 * Shows a searchable list of entries fetched from the server; tapping a row's action opens a popup
 * where an SMS code is requested for that row's telephone and then posted, with the row's shipId,
 * to the add endpoint, returning RESULT_OK to the caller on success. Each of the three network
 * calls (list query, code sending, adding) starts a thread that enqueues an OkHttp request. The
 * callbacks run off the main thread, store results in fields and post a numbered message to the
 * handler, which does all toasts, list refreshes and finishing on the main thread. State passes
 * between steps through fields: the list replaced by the query, codeId from the send-code reply,
 * and code typed in the popup, the last two read together when adding.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.adapter.NumberManagerAdapter;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.NumbearMangerBean;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSubAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife in onCreate and null before binding or after unbind, so initView and
     * setViewData must only run once binding is done.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.refresh)
    MaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    /**
     * Rows on screen, replaced as a whole by each non-paged query reply on a network thread and
     * then handed to a fresh adapter through message 21; null until the first successful reply.
     */
    private List<NumbearMangerBean> numbearMangerBeanList;
    private NumberManagerAdapter numberManagerAdapter;
    private String data="";
    private Context mContext;
    /**
     * Page number and rows per page sent with each list query; page is overwritten with the
     * server's CurrentPage in some replies.
     */
    private int page=1;
    private int pageSize=20;
    /**
     * Keyword sent as solorKey; it starts with a fixed value and is replaced by whatever the user
     * searches for.
     */
    private String search = "da465d4a";
    /**
     * When true, the next list reply is treated as an extra page rather than a replacement, and
     * the reply handler sets it back to false.
     */
    private boolean isLoadMore = false;
    /**
     * Views of the most recent popup, reassigned each time it opens; the timer writes to
     * get_verify, which is always set by then because message 11 only follows a sendCode started
     * from the popup.
     */
    private EditText et_message_verify;
    private TextView get_verify;
    /**
     * code is what the user typed at confirm time and codeId is the send-code reply's data; both
     * start empty and are posted together by addPerson, so confirming before any code was sent
     * posts an empty codeId.
     */
    private String code = "";
    private String codeId = "";
    /**
     * Holds the most recently parsed extra page.
     */
    private List<NumbearMangerBean> morePage = new ArrayList<>();
    /**
     * Server msg text, written on a network thread and shown when message 12 is handled.
     */
    private String failMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subaccount);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
        // Loads the first page with the starting keyword at once.
        callNetData();
    }

    @Override
    protected void initView() {
        tv_title.setText("添加账号");

        // An empty box keeps the previous keyword and shows an alert without querying; a non-empty
        // one replaces search and reloads with the current page value.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(et_search.getText().toString())){
                    search = et_search.getText().toString();
                    callNetData();
                }else{
                    ToastHelper.showAlert(mContext,"请输入查询关键词");
                }

            }
        });
    }

    /**
     * 网络请求方法
     */
    @Override
    protected void callNetData() {
        // A result of -1 is treated as no connection: no request is made and message 3 shows the
        // network alert on the main thread.
        if(Constant.getAPNType(mContext)!=-1){
            initNumberListData();
        }else{
            handler.sendEmptyMessage(3);
        }


    }

    /**
     * 设置控件数据
     */
    @Override
    protected void setViewData() {

        // Message 21 nulls the adapter before this runs, as the list callback may have replaced
        // the list object. A fresh adapter is then built around the current list.
        if(numberManagerAdapter ==null){
            numberManagerAdapter = new NumberManagerAdapter(mContext,numbearMangerBeanList,listview,2);
            listview.setAdapter(numberManagerAdapter);
        }else{
            numberManagerAdapter.notifyDataSetChanged();
        }

        // The listener is set again on every call, including on a reused adapter; a tap opens the
        // code popup for the tapped row's telephone and bean.
        numberManagerAdapter.setOnCanelClickListener(new NumberManagerAdapter.OnCanelClickListener() {
            @Override
            public void onItemCanelClickListener(int position, List<NumbearMangerBean> list) {
                showIsOpenPopwin(list.get(position).getTelephone(),list.get(position));
            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){


        }
    }

    void back() {
        finish();
    }

    /**
     * Created during field initialisation on the main thread, so messages posted from OkHttp
     * callbacks are handled here on the main looper. Codes: 10 request failure, 11 code sent, 12
     * server msg, 21 rebuild the list, 71 added, 3 no network. Returning false passes each message
     * on to the Handler's own handleMessage, which does nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what==10){
                Toast.makeText(mContext,"网络请求失败。",Toast.LENGTH_SHORT).show();
            }
            if (message.what == 11) {
                // The 60-second lock on the get-code button starts only after the server accepts
                // the send, not on the tap itself.
                timer.start();
                Toast.makeText(mContext,"发送成功",Toast.LENGTH_SHORT).show();
            }

            if (message.what == 12) {
                Toast.makeText(mContext,failMsg,Toast.LENGTH_SHORT).show();
            }
            if(message.what == 21){
                // Nulled here, on the main thread, so that setViewData never meets it half done.
                numberManagerAdapter = null;
                setViewData();
            }
            if (message.what == 71) {
                Toast.makeText(mContext,"添加成功",Toast.LENGTH_SHORT).show();

                // The result intent carries no extras: the caller learns only that an entry was
                // added, through RESULT_OK, before this screen closes.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);

                finish();
            }
            if (message.what == 3) {
                ToastHelper.showAlert(mContext,"网络连接失败，请检查网络！");
            }

            return false;
        }
    });


    /**
     * 弹出发送验证码的popwin
     */
    private void showIsOpenPopwin( final String phone, final NumbearMangerBean bean){
        // Inflated without a parent, so the popup's size comes from the MATCH_PARENT arguments;
        // the final true makes the popup focusable, letting the code box take keyboard input.
        View view  = LayoutInflater.from(mContext).inflate(R.layout.popwin_phone_sendcode,null,false);
        final PopupWindow popwin = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
        popwin.showAtLocation(view, Gravity.CENTER, 0, 0);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phobe);
        tv_phone.setText(phone);
        // Kept in fields rather than locals so the countdown timer and the confirm handler reach
        // the views of the latest popup.
        et_message_verify = (EditText) view.findViewById(R.id.et_message_verify);
        get_verify = (TextView) view.findViewById(R.id.get_verify);
        Button btn_finish = (Button) view.findViewById(R.id.btn_finish);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();
            }
        });
        get_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode(phone);
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does not wait for the result: the popup closes as soon as addPerson
                // starts, and the outcome appears later through message 71 or 12.
                if(!TextUtils.isEmpty(et_message_verify.getText().toString())){
                    code = et_message_verify.getText().toString();
                    addPerson(bean);
                    popwin.dismiss();
                }else{
                    ToastHelper.showAlert(mContext,"请输入短信验证码");
                }
            }
        });
    }

    /**
     * Counts down 60 s in 1 s steps; each tick shows the whole seconds left, e.g. 45300 ms / 1000
     * = 45 shows "45秒", and keeps the button disabled until onFinish restores its label and
     * enables it.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            get_verify.setText(millisUntilFinished / 1000 + "秒");
            get_verify.setEnabled(false);

        }

        @Override
        public void onFinish() {
            get_verify.setEnabled(true);
            get_verify.setText("获取验证码");
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not write to the popup's TextView after the activity is
        // gone.
        timer.cancel();
    }

    /**
     * 发送验证码
     */
    private void sendCode(final String telephone) {
        // enqueue already runs the call on OkHttp's own dispatcher threads, so this thread only
        // builds and enqueues the request and then ends.
        new Thread(new Runnable() {
            @Override
            public void run() {


                final OkHttpClient client = new OkHttpClient();


                Request request = new Request.Builder()
                        .url(UrlPath.BIND_SIND_CODE + "?telephone="+telephone)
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
                        // The whole body is read as one string. Status "1" stores the code id from
                        // data and posts 11; "-1" stores msg when present and posts 12. Any other
                        // status, or a JSON parse error, shows the user nothing.
                        String responseStr = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            System.out.println("绑定船员发送信息" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    codeId = jsonObject.getString("data");
                                    handler.sendEmptyMessage(11);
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
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 请求账号管理船列表
     */
    private void initNumberListData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Thirty-second connect and read timeouts apply to this list query only; the other
                // two requests use the client defaults.
                OkHttpClient client = new OkHttpClient();
                client = client.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();

                // The token comes from saved preferences, and the keyword is percent-encoded so
                // spaces or non-ASCII search text stay valid in the URL.
                Request request = new Request.Builder()
                        .url(UrlPath.QUERY_NOTBIND_SHIPLIST + "?token=" + SharedPreferencesHelper.getInstance().getString("token") +  "&page=" + page + "&pagesize=" + pageSize+"&solorKey="+Uri.encode(search))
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
                        String responseStr = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            System.out.println("账号管理list返回信息" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // CurrentPage is read before Rows is checked, so a data
                                        // object without it throws JSONException and the whole
                                        // reply is dropped silently.
                                        int currentPage = data.getInt("CurrentPage");
                                        if (data.has("Rows")) {
                                            JSONArray rows = data.getJSONArray("Rows");

                                            // The flag is cleared first, so the reply after this
                                            // one replaces the list again unless the flag is set
                                            // anew.
                                            if (isLoadMore) {
                                                isLoadMore = false;
                                                Gson gson = new Gson();
                                                morePage = gson.fromJson(rows.toString(), new TypeToken<List<NumbearMangerBean>>() {
                                                }.getType());
                                                if (morePage == null) {
                                                    numbearMangerBeanList.addAll(morePage);
                                                    handler.sendEmptyMessage(21);
                                                } else {
                                                    page = currentPage;
                                                    handler.sendEmptyMessage(15);
                                                }
                                            } else {
                                                Gson gson = new Gson();
                                                // Assigning a new list object is why message 21
                                                // rebuilds the adapter instead of only notifying the
                                                // old one.
                                                numbearMangerBeanList = gson.fromJson(rows.toString(), new TypeToken<List<NumbearMangerBean>>() {
                                                }.getType());
                                                // Message 21 makes setViewData create a new adapter
                                                // bound to the list just parsed.
                                                handler.sendEmptyMessage(21);

                                            }

                                        } else {
                                            // With no Rows the shown list stays as it is and only
                                            // page is synced to the server's CurrentPage.
                                            page = currentPage;
                                        }
                                    }
                                }
                                // Unlike the send-code reply, a "-1" without msg posts nothing
                                // here, so no alert appears.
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
     * 添加船员
     */

    private void addPerson(final NumbearMangerBean numbearMangerBean) {
        // Posts a form with the saved token, the row's shipId and telephone, and the code and
        // codeId fields; code is already set, because btn_finish stores it before calling this
        // method.
        new Thread(new Runnable() {
            @Override
            public void run() {


                final OkHttpClient client = new OkHttpClient();


                RequestBody requestBody = new FormBody.Builder()
                        .add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        .add("shipId", numbearMangerBean.getShipId())
                        .add("telephone", numbearMangerBean.getTelephone())
                        .add("code", code)
                        .add("codeId", codeId)
                        .build();


                final Request request = new Request.Builder()
                        .url(UrlPath.ADD_SHIP_PERSON)
                        .post(requestBody)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseStr = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            System.out.println("线下银行卡支付" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                // Only status "1" leads to message 71, which sets RESULT_OK and
                                // closes the screen; "-1" with a msg shows that text through
                                // message 12.
                                if (status.equals("1")) {
                                    handler.sendEmptyMessage(71);
                                }

                                if (status.equals("-1")) {

                                    if (jsonObject.has("msg")) {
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
                        }
                    }
                });

            }
        }).start();
    }

}
