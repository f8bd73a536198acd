/*
 * Shows a paged list of bills fetched over HTTP. With tag 1 it lists the user's wallet bills; with
 * tag 2 it lists the bills for one shipId taken from the intent. onCreate reads the extras, sets
 * up the list and makes the first request, and refresh or load-more then reset or advance page and
 * request again. Each request is started from a new thread, and the OkHttp callback parses the
 * JSON and posts message codes to handler, which updates the views on the main thread. The
 * callback and handler share page, isLoadMore, billBeanList, billListAdapter and failMsg.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.adapter.BillListAdapter;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.BillBean;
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
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBillActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    /**
     * Assigned by MyBillActivity_ViewBinding during ButterKnife.bind in onCreate, so they are null
     * before that call and after unbind. They are package-private so the binding class can set
     * them.
     */
    LinearLayout ll_back;
    TextView tv_title;
    XRecyclerView xrecycleView_message;

    private Context mContext;

    /**
     * Page number sent as the page query parameter. onRefresh resets it to 1 and onLoadMore adds
     * one. A load-more with empty Rows, or a reply without Rows, sets it to the server's
     * CurrentPage.
     */
    private int page=1;
    /**
     * Fixed page size, sent as the pagesize parameter on every request.
     */
    private int pageSize=20;
    private boolean isLoadMore=false;
    /**
     * Server text from a status -1 reply. It is written on the network thread before code 12 is
     * sent and read by the handler.
     */
    private String failMsg;
    /**
     * Rows the adapter shows, null until the first successful reply. A full reply replaces this
     * object, while a load-more page is appended to it inside the handler.
     */
    private List<BillBean> billBeanList;
    private BillListAdapter billListAdapter;
    /**
     * Last load-more page parsed from Rows, handed to the handler as msg.obj with code 22.
     */
    private List<BillBean> morePage=new ArrayList<>();

    private int tag=1;//1为我的钱包里面的账单,2为按货单shipId查询的账单
    private String shipId="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        mContext=this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor),true);
        ButterKnife.bind(this);
        // A missing tag extra defaults to 1, the wallet list, and shipId then stays empty.
        tag=getIntent().getIntExtra("tag",1);
        if (tag==2){
            shipId=getIntent().getStringExtra("shipId");
        }
        // initView must come first: the reply path sets an adapter on xrecycleView_message, which
        // has to be bound and have its layout manager by then.
        initView();
        callNetData();

    }

    @Override
    protected void initView() {
        tv_title.setText("账单");

        // A one-column vertical grid lays the bills out as a plain list.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(mContext,1);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        xrecycleView_message.setLayoutManager(gridLayoutManager);


        // Pull-to-refresh calls onRefresh below, and scrolling to the end calls onLoadMore.
        xrecycleView_message.setLoadingListener(this);

    }

    @Override
    protected void callNetData() {

        // A result of -1 is treated as no connection. No request is made and code 3 shows the
        // offline alert.
        if (Constant.getAPNType(mContext)!=-1){
            initBillListData();
        }else {
            handler.sendEmptyMessage(3);
        }


    }

    @Override
    protected void setViewData() {
        // After a full reply the callback nulls billListAdapter, so this builds a new adapter
        // around the new list object. A load-more keeps the adapter and only notifies it, because
        // the rows were appended to the list it already holds.
        if (billListAdapter==null) {
            billListAdapter=new BillListAdapter(mContext,billBeanList);
            xrecycleView_message.setAdapter(billListAdapter);
        }else {
            billListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Bound to the ll_back click by the view binding.
     */
    void back(){
        finish();
    }


    /**
     * Message codes: 3 is the offline alert, 10 a failed request, 12 shows the server text in
     * failMsg, 15 means no more data, 21 redraws the list, 22 appends a page to it. Each code is
     * checked on its own.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what==10){
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }

            if (msg.what==12){
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }

            if (msg.what==15){
                Toast.makeText(mContext, "已没有数据可加载", Toast.LENGTH_SHORT).show();
            }
            if (msg.what==21){
                setViewData();
            }
            if (msg.what==22){
                // msg.obj is the List<BillBean> sent with code 22. Appending to the list the
                // adapter already holds lets notifyDataSetChanged show the new rows.
                billBeanList.addAll((List<BillBean>) msg.obj);
                setViewData();
            }
            if (msg.what==3){
                ToastHelper.showAlert(mContext,"网络连接失败，请检查网络！");
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing
            // here.
            return false;
        }
    });



    @Override
    public void onRefresh() {
        // The response replaces the list, also after a load-more that failed.
        page=1;
        isLoadMore=false;
        callNetData();
        // Called as soon as the request is queued; the list is redrawn later, when handler gets
        // code 21.
        xrecycleView_message.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Tells the response handler to append instead of replace. A load-more response that has
        // "Rows", or a refresh, clears it.
        isLoadMore=true;
        // From page 1 this asks for page 2. If that page's Rows is empty, the reply sets page back
        // to CurrentPage.
        page++;
        callNetData();
        xrecycleView_message.loadMoreComplete();
    }




    /**
     * 网络请求
     */
    private void initBillListData() {
        // The new thread only builds and queues the request. enqueue runs the call on OkHttp's
        // threads, so the callbacks run off the main thread and reach the views only through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpClient mOkHttpClient = new OkHttpClient();
                // newBuilder copies the default client with 30-second connect and read timeouts. A
                // new client is made for every request.
                mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

                Request request;

                // Tag 1 queries the personal list with an empty shipId. Any other tag queries the
                // other list with the shipId from the intent. The token comes from shared
                // preferences.
                if(tag==1){
                   request = new Request.Builder()
                      .url(UrlPath.BALANCES_LIST_PERSON+"?"+"token="+SharedPreferencesHelper.getInstance().getString("token")+"&page="+page+"&pagesize="+pageSize+"&shipId="+"")
                      .get()
                      .build();
                }else {
                    request = new Request.Builder()
                       .url(UrlPath.BALANCES_LIST_CONPANY+"?"+"token="+SharedPreferencesHelper.getInstance().getString("token")+"&page="+page+"&pagesize="+pageSize+"&shipId="+shipId)
                       .get()
                       .build();
                }

         // Logs the paging parameters with the token masked.
         System.out.println("账单参数"+UrlPath.BALANCES_LIST_PERSON+"?"+"token="+"***"+"&page="+page+"&pagesize="+pageSize+"&shipId="+shipId);
                mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // Connection errors and timeouts all show the generic failure toast, code
                        // 10.
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        try {
                            // string() reads the whole body. A body that is not a JSON object
                            // throws JSONException and ends as code 10.
                            final JSONObject jsonObject=new JSONObject(response.body().string());
                            System.out.println("账单列表返回信息"+jsonObject);
                            // Only status "1" changes the list and only "-1" with a "msg" shows
                            // anything. Other statuses are dropped without a message; JSON errors
                            // show as a failed request.
                            if (jsonObject.has("status")){

                                String status=jsonObject.getString("status");

                                if (status.equals("1")){
                                    if (jsonObject.has("data")){
                                        JSONObject data=jsonObject.getJSONObject("data");
                                        // getInt throws if CurrentPage is missing, which lands in
                                        // the catch as code 10 even when Rows is present.
                                        int currentPage=data.getInt("CurrentPage");

                                        if (data.has("Rows")){
                                            JSONArray rows=data.getJSONArray("Rows");

                                            if (isLoadMore){

                                                // Cleared before parsing, so the next reply replaces
                                                // the list unless onLoadMore sets the flag again.
                                                isLoadMore=false;
                                                morePage = new Gson().fromJson(rows.toString(), new TypeToken<List<BillBean>>(){}.getType());
                                                // An empty Rows array on a load-more means there is
                                                // no further page. For example, with 20 bills in
                                                // all, page 2 returns [] and the no-more-data toast
                                                // shows.
                                                if (morePage!=null && !morePage.isEmpty()){

                                                    handler.obtainMessage(22, morePage).sendToTarget();

                                                }else {
                                                    page=currentPage;
                                                    handler.sendEmptyMessage(15);
                                                }


                                            }else {
                                                // A refresh or the first load replaces the whole
                                                // list. Clearing the adapter makes setViewData, run
                                                // through code 21, build a new adapter for the new
                                                // object.
                                                billBeanList = new Gson().fromJson(rows.toString(), new TypeToken<List<BillBean>>(){}.getType());
                                                billListAdapter=null;
                                                handler.sendEmptyMessage(21);
                                            }
                                        }else {
                                            // Without Rows nothing is redrawn; page only falls
                                            // back to CurrentPage.
                                            page=currentPage;
                                        }



                                    }
                                }

                                if (status.equals("-1")){
                                    if (jsonObject.has("msg")){
                                        failMsg=jsonObject.getString("msg");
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







}
