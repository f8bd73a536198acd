/*
 * Lets the user search orders by a typed keyword, a saved history entry or one of three fixed
 * keywords, and keeps that history in SharedPreferences under "searchHistory" as a comma-separated
 * string with the newest entry first. Each search first updates the stored string, then searchData
 * builds the request with searchRequest and sends it through OkHttp. The callback runs off the UI
 * thread, so it puts results in fields and posts a code to the handler, which shows a toast or
 * opens SearchResultActivity with request code 21. When that screen returns, onActivityResult
 * calls setViewData, which rebuilds the in-memory history list from the stored string. The list
 * and the string are kept apart, and the list only catches up on that reload.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.adapter.OrderListAdapter;
import com.garrovia.demo.zhongzelogistics.adapter.SearchHistoryAdapter;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.OrderBean;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_save)
    LinearLayout ll_save;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.recyclerview_hot)
    RecyclerView recyclerview_hot;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.ll3)
    LinearLayout ll3;
    @BindView(R.id.tv_clear)
    TextView tv_clear;

    private Context mContext;
    /**
     * Written on the OkHttp callback thread from the reply's "msg" before code 12 is posted, then
     * read by the handler on the UI thread.
     */
    private String failMsg;
    /**
     * Latest results parsed from "Rows"; the handler passes this to SearchResultActivity, which
     * reads the extra back as an ArrayList.
     */
    private List<OrderBean> orderList;
    private OrderListAdapter orderListAdapter;
    private List<OrderBean> orderList1=new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * In-memory history entries, newest first; the adapter wraps this same list object, so
     * clearing it and notifying the adapter empties the ListView.
     */
    private List<String> list = new ArrayList<>();
    /**
     * New keywords are prepended as "keyword,", so the string usually ends with a comma, and the
     * empty pieces are skipped when it is split.
     */
    private String searchHistory = "";//记录用户的搜索历史
    private String searchKeyword = "";

    private boolean isLoadMore = false;
    /**
     * searchData sends these values, and SearchResultActivity sends the same 1 and 20 when it
     * refreshes.
     */
    private int page = 1, pageSize = 20;//分页参数
    private boolean  historyChanged=false;//历史记录列表是否有变动，有变动时需重新保存
    /**
     * This handler is created while the activity is constructed on the main thread. Messages sent
     * from OkHttp's background callback therefore run here on the UI thread. 21 opens the results,
     * 10 reports a failed request, 12 toasts the server message, 13 asks to log in again and 3
     * reports no network; any other value is ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 21) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                // The cast holds because Gson builds an ArrayList for a List type.
                intent.putExtra("searchDataBean", (Serializable) orderList);
                intent.putExtra("keyword", searchKeyword);
                // Request code 21 is the value onActivityResult checks before reloading the
                // history.
                startActivityForResult(intent, 21);
            }
            if (msg.what == 10) {
                Toast.makeText(SearchActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 12) {
                Toast.makeText(SearchActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13) {
                Toast.makeText(SearchActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SearchActivity.this, LoginActivity.class));
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(SearchActivity.this, "网络连接失败，请检查网络！");
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.statusBarColor), true);
        // Binding looks up each view in the layout just set, so setContentView must come first.
        ButterKnife.bind(this);
        // Both calls use the bound fields, so they must come after bind.
        initView();
        setViewData();
    }

    @Override
    protected void initView() {
        ll_save.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }

    @Override
    protected void callNetData() {

    }

    /**
     * Opens a system settings screen chosen by the value OtherUtils.getSystem returns, and falls
     * back to the general Settings screen; below API 23 (M) it returns without opening anything.
     */
    public static void openStart(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String vendor = OtherUtils.getSystem();
        Intent intent = new Intent();
        // For either recognised value the intent targets one fixed activity of a system app; for
        // any other value it has neither a component nor an action.
        if (vendor.equals("sys_emui")) {

            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));

        } else if (vendor.equals("sys_miui")) {
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        }

        // If the target activity is absent or the intent matches nothing, startActivity throws and
        // the catch opens the general Settings screen instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }

    }

    @Override
    protected void setViewData() {
        //历史记录以“,”号隔开保存在本地
        searchHistory = SharedPreferencesHelper.getInstance().getString("searchHistory");
        System.out.println("本地保存" + searchHistory);
        // An empty stored string leaves list and adapter as they were, so after a clear the old
        // adapter keeps showing the emptied list.
        if (!TextUtils.isEmpty(searchHistory)) {
            list.clear();
            // Example: ",a,b" splits to ["", "a", "b"] and "c,a," to ["c", "a"], because split
            // drops trailing empty strings; the leading empty piece is skipped below, giving [a,
            // b] and [c, a].
            String[] history = searchHistory.split(",");
            for (int k = 0; k < history.length; k++) {
                if (TextUtils.isEmpty(history[k])) {

                } else {
                    list.add(history[k]);
                }
            }
            // Each reload that finds history builds a new adapter over the same list object.
            searchHistoryAdapter = new SearchHistoryAdapter(mContext, list);
            listview.setAdapter(searchHistoryAdapter);
            listview.setVisibility(View.VISIBLE);
        }
        // Set on every call, replacing the previous listener.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A result of -1 is treated as no connection and posts code 3 instead of
                // searching.
                if (Constant.getAPNType(mContext) != -1) {
                    // The clicked entry is prepended to the stored string without removing its
                    // earlier copy; list itself is not changed until the next setViewData.
                    searchHistory = list.get(position) + "," + searchHistory;
                    SharedPreferencesHelper.getInstance().putString("searchHistory", searchHistory);
                    searchData(list.get(position));
                } else {
                    handler.sendEmptyMessage(3);
                }

            }
        });
    }

    /**
     * The search button and the three fixed-keyword buttons follow the same steps: drop a matching
     * entry or the entry at index 9 from list, rewrite the stored string if list changed, prepend
     * the keyword, save, then search.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_save:
                // The emptiness check uses the raw text, while matching, storing and searching use
                // the trimmed text.
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    if (Constant.getAPNType(this) != -1) {
                        // The loop stops at the first match; if it reaches index 9 with no match,
                        // it removes that entry. Example: with ten entries and none equal to "x",
                        // the tenth is removed, setSearchData stores ",e1,...,e9", and prepending
                        // gives "x,,e1,...,e9", which reloads as ten entries.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(et_search.getText().toString().trim())) {
                                list.remove(i);
                                historyChanged=true;
                                break;
                            }
                            if (i == 9) {//最大只有10条历史记录
                                list.remove(i);
                                historyChanged=true;
                                break;
                            }
                        }
                        // This must run before the keyword is prepended, because setSearchData
                        // rebuilds searchHistory from list and would drop anything added to the
                        // string first.
                        setSearchData();
                        searchHistory = et_search.getText().toString().trim() + "," + searchHistory;
                        SharedPreferencesHelper.getInstance().putString("searchHistory", searchHistory);
                        searchData(et_search.getText().toString().trim());
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }

                break;
            // Same steps as the search button, with a fixed keyword in place of the typed text.
            case R.id.ll1:
                if (Constant.getAPNType(this) != -1) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals("石粉")) {
                            list.remove(i);
                            historyChanged=true;
                            break;
                        }
                        if (i == 9) {//最大只有10条历史记录
                            list.remove(i);
                            historyChanged=true;
                            break;
                        }
                    }
                    setSearchData();
                    searchHistory = "石粉," + searchHistory;
                    SharedPreferencesHelper.getInstance().putString("searchHistory", searchHistory);
                    searchData("石粉");
                }else{
                    handler.sendEmptyMessage(3);
                }
                break;
            // Same steps as ll1 with its own fixed keyword.
            case R.id.ll2:
                if (Constant.getAPNType(this) != -1) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals("广东省")) {
                            list.remove(i);
                            historyChanged=true;
                            break;
                        }
                        if (i == 9) {//最大只有10条历史记录
                            list.remove(i);
                            historyChanged=true;
                            break;
                        }
                    }
                    setSearchData();
                    searchHistory = "广东省," + searchHistory;
                    SharedPreferencesHelper.getInstance().putString("searchHistory", searchHistory);
                    searchData("广东省");
                }else{
                    handler.sendEmptyMessage(3);
                }
                break;
            // Same steps as ll1 with its own fixed keyword.
            case R.id.ll3:
                if (Constant.getAPNType(this) != -1) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals("铁矿")) {
                            list.remove(i);
                            historyChanged=true;
                            break;
                        }
                        if (i == 9) {//最大只有10条历史记录
                            list.remove(i);
                            historyChanged=true;
                            break;
                        }
                    }
                    setSearchData();
                    searchHistory = "铁矿,"  + searchHistory;
                    SharedPreferencesHelper.getInstance().putString("searchHistory", searchHistory);
                    searchData("铁矿");
                }else{
                    handler.sendEmptyMessage(3);
                }
                break;
            case R.id.tv_clear:
                System.out.println("清空历史");
                // The stored value, the in-memory list and the string are all cleared, so the next
                // prepend starts from empty.
                SharedPreferencesHelper.getInstance().putString("searchHistory", "");
                list.clear();
                searchHistory="";
                // The adapter is null when there was no history at load time, because setViewData
                // only creates it for a non-empty string.
                if (searchHistoryAdapter != null) {
                    searchHistoryAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    /**
     * 更新本地搜索历史
     */
    private void setSearchData() {
        // Runs only when historyChanged is set, and nothing in this class resets it to false.
        // Each entry gets a leading comma, so [a, b] is stored as ",a,b".
        if(historyChanged) {
            searchHistory = "";
            for (int i = 0; i < list.size(); i++) {
                searchHistory += "," + list.get(i);
            }
            SharedPreferencesHelper.getInstance().putString("searchHistory", searchHistory);
        }
    }
    /**
     * The search request, also sent again by SearchResultActivity to show an order's new state.
     */
    static Request searchRequest(String keyword, int page, int pageSize) {
        Request request;
        // A userType of "1" selects GET_ORDER_LIST and any other value selects
        // GET_ORDER_LIST_CONMANY; both send the same query parameters.
        if (SharedPreferencesHelper.getInstance().getString("userType").equals("1")) {
            request = new Request.Builder()
                    .url(UrlPath.GET_ORDER_LIST +
                            "?token=" + SharedPreferencesHelper.getInstance().getString("token") +
                            "&status=0" + "&page=" + page + "&pagesize=" + pageSize + "&solrKey=" + Uri.encode(keyword))
                    .get()
                    .build();
        } else {
            request = new Request.Builder()
                    .url(UrlPath.GET_ORDER_LIST_CONMANY +
                            "?token=" + SharedPreferencesHelper.getInstance().getString("token") +
                            "&status=0" + "&page=" + page + "&pagesize=" + pageSize + "&solrKey=" + Uri.encode(keyword))
                    .get()
                    .build();
        }
        return request;
    }

    /**
     * 网络数据请求  搜索数据
     */
    private void searchData(final String keyword) {
        // Stored before the request so that code 21 passes along the keyword that produced
        // orderList.
        searchKeyword = keyword;
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                Request request = searchRequest(keyword, page, pageSize);
                // The log masks the token and shows the text field, which is not the searched
                // keyword for history and fixed-keyword searches.
                System.out.println("搜索参数" + UrlPath.GET_ORDER_LIST +
                        "?token=***" +
                        "&status=0" + "&page=" + page + "&pagesize=" + pageSize + "&solrKey=" + et_search.getText().toString());
                // enqueue runs the call on OkHttp's own threads, so these callbacks never run on
                // the UI thread and reach it only through handler.
                mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // A connection or I/O failure is shown as code 10.
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A body that is not JSON throws JSONException, which is caught below
                            // and shown as a failed request.
                            JSONObject mainObject = new JSONObject(response.body().string());
                            System.out.println("搜索返回信息" + mainObject);
                            // A reply without "status", or with a status other than "1", "-2" or
                            // "-1", posts nothing, so no feedback appears.
                            if (mainObject.has("status")) {
                                String status = mainObject.getString("status");
                                if (status.equals("1")) {//请求成功//获取数据
                                    // With status "1" but no "data" or no "Rows", no message is
                                    // posted and the results screen stays closed.
                                    if (mainObject.has("data")) {
                                        JSONObject dataObject = mainObject.getJSONObject("data");
                                        // A missing "CurrentPage" throws JSONException here, so
                                        // Rows is never read and the results screen does not open;
                                        // message 10 tells the user.
                                        dataObject.getInt("CurrentPage");//当前页
                                        if (dataObject.has("Rows")) {
                                            JSONArray rowsArray = dataObject.getJSONArray("Rows");
                                            Gson gson = new Gson();
                                            // orderList is written on this thread before code 21
                                            // is posted, so the handler reads the new list.
                                            orderList = gson.fromJson(rowsArray.toString(), new TypeToken<List<OrderBean>>() {
                                            }.getType());
                                            orderListAdapter = null;
                                            handler.sendEmptyMessage(21);
                                        }
                                    }
                                }
                                if (status.equals("-2")) {
                                    //token失效
                                    handler.sendEmptyMessage(13);
                                }
                                if (status.equals("-1")) {//请求失败
                                    // A "-1" reply without "msg" posts nothing.
                                    if (mainObject.has("msg")) {
                                        failMsg = mainObject.getString("msg");
                                        handler.sendEmptyMessage(12);
                                    }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Any return from SearchResultActivity reloads the history, whatever the result code,
            // so the ListView shows the entries prepended during the search.
            if(requestCode==21){
                setViewData();
            }
    }
}
