/*
 * Carries out the server requests behind an order row's buttons. Each action builds a form POST
 * that includes the stored token, and OkHttp's callback thread handles the JSON reply. On status
 * "1" the callback posts an event; on status "-1" it stores the server text in failMsg and signals
 * the main-thread handler, which shows a toast. Cancelling first compares the order's arrivedTime
 * with a cutoff one day ahead. Confirming the weight opens a popup, and the request is sent only
 * from the popup's save button. The instance keeps no per-order state, so a single object can act
 * as all three listeners.
 */
package com.garrovia.demo.zhongzelogistics.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.OrderBean;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The row actions of an OrderListAdapter, for every screen that lists the user's orders: cancel
 * (after the 24-hour rule), confirm the loaded weight and confirm the unloading. A request that
 * succeeds posts UpdateEvent("orderfragment"), so that the screens listing orders reload.
 */
public class OrderListActions implements OrderListAdapter.OnCanelClickListener,
        OrderListAdapter.OnConfirmClickListener, OrderListAdapter.OnConfirmOrderClickListener {
    /**
     * Used for the toasts, the alerts and the popup's inflation, so it must be a context that can
     * show them.
     */
    private Context mContext;
    /**
     * Written on an OkHttp callback thread and read in the handler on the main thread, once
     * message 12 arrives.
     */
    private String failMsg = "";

    /**
     * The handler field is built while this constructor runs and binds to the current thread's
     * Looper, so construct the object on the main thread, where its toasts must appear.
     */
    public OrderListActions(Context context) {
        mContext = context;
    }

    /** Codes: 10 request failed, 12 server message. */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 10 is sent only from onFailure, which covers connection errors and timeouts
            // rather than error statuses.
            if (msg.what == 10) {
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 12) {
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
            // Returning false lets the Handler's own handleMessage run too; the shown code does
            // not override it.
            return false;
        }
    });

    @Override
    public void onItemConfirmClickListener(int position, List<OrderBean> list) {
        System.out.println("当前position" + list.get(position).getShipOrderId());
        // This only opens the popup with the planned weight; nothing is sent to the server until
        // the user saves a value there.
        showUpdatePopwin(list.get(position).getTransportWeigt(),list.get(position).getShipOrderId());
    }

    @Override
    public void onItemCanelClickListener(int position, List<OrderBean> list) {
        //取消订单否则时间太近
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar now = Calendar.getInstance();
        System.out.println("当前日期" + simpleDateFormat.format(now.getTime()));
        // The cutoff is now plus one day, formatted to the minute. It is compared with the
        // order's arrivedTime.
        now.add(Calendar.DATE, 1);
        System.out.println("增加一天后日期 ：  " + simpleDateFormat.format(now.getTime()));

        // A result of 1 blocks cancellation with a "no cancelling within 24 hours of
        // departure" alert. Results 2 or 3 send the cancel request; any other result does
        // nothing.
        if (OtherUtils.getTimeCompareSize(simpleDateFormat.format(now.getTime()), list.get(position).getArrivedTime()) == 1) {
            ToastHelper.showAlert(mContext, "订单出发日24小时之前无法取消订单，如有需要，请与客服联系");
        } else {
            if (OtherUtils.getTimeCompareSize(simpleDateFormat.format(now.getTime()), list.get(position).getArrivedTime()) == 2 ||
                    OtherUtils.getTimeCompareSize(simpleDateFormat.format(now.getTime()), list.get(position).getArrivedTime()) == 3) {
                // The request needs both ids, and the cancel request goes out straight away, with
                // no further confirmation.
                cancelOrder(list.get(position).getShipOrderId(), list.get(position).getChildOrderId());
            }

        }
    }

    @Override
    public void onItemConfirmOrderClickListener(int position, List<OrderBean> list) {
        // The unloading confirmation is sent as soon as the button is tapped, with no prompt
        // first.
        sureUnloadingOrder(list.get(position).getShipOrderId());
    }

    //取消订单
    private void cancelOrder(final String shipOrderId, final String childOrderId) {
        // The thread only builds the client and the request. enqueue passes the call to OkHttp, so
        // the callbacks run on OkHttp's threads and not on this one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                // Connect and read timeouts are 30 seconds each; a timeout reaches onFailure and
                // shows message 10.
                okHttpClient = okHttpClient.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();

                // Cancellation needs both the ship order id and the child order id.
                RequestBody formBody = new FormBody.Builder()
                        .add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        .add("shipOrderId", shipOrderId)
                        .add("childOrderId", childOrderId)
                        .build();

                Request request = new Request.Builder()
                        .url(UrlPath.CANEL_ORDER)
                        .post(formBody)
                        .build();

                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A body that is not valid JSON throws JSONException, which is only
                            // printed, so the user sees nothing.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            System.out.println("取消订单返回信息" + jsonObject);
                            // A reply with no status, or with a status other than "1" or "-1",
                            // causes no event and no toast.
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    // The order pages and search results reload to show the
                                    // new order state.
                                    EventBus.getDefault().post(new UpdateEvent("orderfragment"));
                                }
                                if (status.equals("-1")) {
                                    if (jsonObject.has("msg")) {
                                        // failMsg is set before the message is sent so that the
                                        // handler reads this reply's text. A "-1" reply with no
                                        // msg shows no toast.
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

    //确认卸货
    private void sureUnloadingOrder(final String shipOrderId) {
        // Follows the same request and reply handling as cancelOrder, sending only the ship order
        // id to the unloading endpoint.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                okHttpClient = okHttpClient.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();

                RequestBody formBody = new FormBody.Builder()
                        .add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        .add("shipOrderId", shipOrderId)
                        .build();
                Request request = new Request.Builder()
                        .url(UrlPath.SURE_UNLODING)
                        .post(formBody)
                        .build();

                Call call = okHttpClient.newCall(request);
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
                            System.out.println("确认卸货返回信息" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    // This posts the same "orderfragment" event as a cancel, so
                                    // order lists reload after an unloading as well.
                                    EventBus.getDefault().post(new UpdateEvent("orderfragment"));
                                }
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

    //修改实际装载量
    private void updateProduction(final String realWeight, final String shipOrderId) {
        // Sends the weight string exactly as typed; nothing here parses or checks it as a number.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                okHttpClient = okHttpClient.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();

                RequestBody formBody = new FormBody.Builder()
                        .add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        .add("shipOrderId", shipOrderId)
                        .add("realWeight", realWeight)
                        .build();
                Request request = new Request.Builder()
                        .url(UrlPath.UPDATE_SEND_PRODUCT_NUM)
                        .post(formBody)
                        .build();

                Call call = okHttpClient.newCall(request);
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
                            System.out.println("更新实际装载量返回信息" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    EventBus.getDefault().post(new UpdateEvent("orderfragment"));
                                }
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
     * Shows a full-screen, focusable popup that asks for the actual loaded weight. The title
     * displays the planned weight with a "t" suffix.
     */
    private void showUpdatePopwin(String weight,final String shipOrderId) {
        // With a null root, the layout's own root layout params are not applied; the PopupWindow's
        // MATCH_PARENT size is used instead.
        final View updatePopView = LayoutInflater.from(mContext).inflate(R.layout.popwin_confirm_num,null,false);
        // The final true makes the window focusable, so the EditText inside it can take keyboard
        // input.
        final PopupWindow popWin = new PopupWindow(updatePopView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWin.showAtLocation(updatePopView, Gravity.CENTER,0,0);
        TextView tv_title = (TextView) updatePopView.findViewById(R.id.tv_title) ;
        // For a planned weight of "12.5" the title reads 请确认实际装载量12.5t.
        tv_title.setText("请确认实际装载量"+weight+"t");
        TextView tv_drop_exit =  (TextView) updatePopView.findViewById(R.id.tv_drop_exit);
        TextView tv_save =  (TextView) updatePopView.findViewById(R.id.tv_save);
        final EditText edit_content = (EditText) updatePopView.findViewById(R.id.edit_content);
        tv_drop_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the popup without sending any request.
                popWin.dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input is rejected and the popup stays open. Any other text is sent as
                // entered.
                if (!TextUtils.isEmpty(edit_content.getText().toString())){
                    // The popup closes as soon as the request starts, without waiting for the
                    // server. The outcome arrives later as the reload event or as a toast.
                    updateProduction(edit_content.getText().toString(),shipOrderId);
                    popWin.dismiss();
                }else {
                    ToastHelper.showAlert(mContext,"请输入实际装载量产量");
                }
            }
        });
    }
}
