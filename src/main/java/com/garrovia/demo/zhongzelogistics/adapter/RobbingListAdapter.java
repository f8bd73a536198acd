/*
 * Binds RobbingListBean rows into cards for grabbing available orders and handles the ignore
 * action. Each bind fills the text and then decides whether the grab button is enabled. The
 * list-wide isTask and isCancle flags decide first, and when the row's sendTime parses, whether
 * that time is still ahead of now decides instead. The stored "is_have_order" value decides
 * whether the button opens RobbingActivity or the card is drawn grey. Ignoring goes through a
 * confirmation popup and a background form POST to UrlPath.IGNORE_ORDER. A status "1" reply is
 * posted on EventBus as UpdateEvent("ignoreOrder") instead of removing the row here.
 */
package com.garrovia.demo.zhongzelogistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.RobbingListBean;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.ui.RobbingActivity;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class RobbingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Replaced by the caller's list in the constructor; size and every bind read from it.
     */
    private List<RobbingListBean.Pagination.Rows> list = new ArrayList<>();
    /**
     * Page-level bean whose isTask and isCancle flags apply to every row alike.
     */
    private RobbingListBean robbingListBean;

    public RobbingListAdapter(Context context, List<RobbingListBean.Pagination.Rows> list, RobbingListBean robbingListBean) {
        this.context = context;
        this.list = list;
        this.robbingListBean = robbingListBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_robbing_list, parent, false);
        return new HoldView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HoldView holdView = (HoldView) holder;
        holdView.tv_order_user.setText(list.get(position).getUserName());
        // The send time is shown through OtherUtils.getMyDate. The raw string is what the enable
        // check parses and what is passed on to RobbingActivity.
        holdView.tv_order_time.setText("装船时间:" + OtherUtils.getMyDate(list.get(position).getSendTime()));
        holdView.tv_send_address.setText("地址：" + list.get(position).getUnloadingAddress());
        holdView.tv_ship_address.setText("装船地点：" + list.get(position).getLoadingAddress());
        holdView.tv_product_name.setText(list.get(position).getProductName());
        holdView.tv_product_count.setText("运量：" + list.get(position).getEndWeight());
        holdView.tv_product_price.setText(list.get(position).getFreight());
        // Either flag at "-1" disables the button for all rows, but the time check below
        // overwrites this whenever sendTime parses.
        if (robbingListBean.getIsTask().equals("-1") || robbingListBean.getIsCancle().equals("-1")) {
            holdView.ll_robbing.setBackgroundResource(R.drawable.bg_order_text_black);
            holdView.ll_robbing.setEnabled(false);
        } else {
            holdView.ll_robbing.setBackgroundResource(R.drawable.bg_order_text);
            holdView.ll_robbing.setEnabled(true);
        }
        // A sendTime that is null or cannot be parsed with this pattern throws and lands in the
        // empty catch, which keeps the flag-based state set above; parsing uses the device's
        // default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        try {
            Date thistime = df.parse(list.get(position).getSendTime());
            Date nowtime = new Date(System.currentTimeMillis());
            // Worked case: with sendTime one minute after now, nowtime is about 60000 ms smaller,
            // so the button is enabled even if isTask is "-1". Once now reaches or passes
            // sendTime, the button turns black and disabled.
            if (nowtime.getTime() < thistime.getTime()) {
                holdView.ll_robbing.setBackgroundResource(R.drawable.bg_order_text);
                holdView.ll_robbing.setEnabled(true);
            } else if (nowtime.getTime() == thistime.getTime()) {
                holdView.ll_robbing.setBackgroundResource(R.drawable.bg_order_text_black);
                holdView.ll_robbing.setEnabled(false);
            } else if (nowtime.getTime() > thistime.getTime()) {
                holdView.ll_robbing.setBackgroundResource(R.drawable.bg_order_text_black);
                holdView.ll_robbing.setEnabled(false);
            }
        } catch (Exception e) {
        }
        // Only when "is_have_order" is "1" does the button open RobbingActivity with the row's
        // child order id and raw send time. Otherwise the card is drawn grey and has no click
        // handler.
        if (SharedPreferencesHelper.getInstance().getString("is_have_order").equals("1")) {
            // Attached whatever the enabled state above; setEnabled(false) on the layout is what
            // keeps a disabled button from performing this click.
            holdView.ll_robbing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RobbingActivity.class);
                    intent.putExtra("childOrderId", list.get(position).getChildOrderId());
                    intent.putExtra("time", list.get(position).getSendTime());
                    context.startActivity(intent);
                }
            });
        } else {
            // The grey header, both location icons and the black button background mark the row as
            // not grabbable.
            holdView.rl_head.setBackgroundColor(Color.parseColor("#9b9b9b"));
            holdView.iv_position.setImageResource(R.drawable.location1);
            holdView.iv_position1.setImageResource(R.drawable.location1);
            holdView.ll_robbing.setBackgroundResource(R.drawable.bg_order_text_black);
            // A recycled row may still carry the grab listener of an earlier bind.
            holdView.ll_robbing.setOnClickListener(null);
        }
        // Ignore is offered on every row, whatever the grab state.
        holdView.ll_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIgnoreOrderPowin(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row view once per inflated layout so binds only set values.
     */
    private class HoldView extends RecyclerView.ViewHolder {
        private RelativeLayout rl_head;
        private TextView tv_order_user;
        private TextView tv_order_time;
        private TextView tv_send_address;
        private TextView tv_ship_address;
        private ImageView iv_position;
        private ImageView iv_position1;
        private TextView tv_product_name;
        private TextView tv_product_count;
        private TextView tv_product_price;
        private LinearLayout ll_robbing;
        private LinearLayout ll_ignore;

        public HoldView(View view) {
            super(view);
            tv_order_user = (TextView) view.findViewById(R.id.tv_order_user);
            tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            tv_send_address = (TextView) view.findViewById(R.id.tv_send_address);
            iv_position1 = (ImageView) view.findViewById(R.id.iv_position1);
            iv_position = (ImageView) view.findViewById(R.id.iv_position);
            rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
            tv_ship_address = (TextView) view.findViewById(R.id.tv_ship_address);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_product_count = (TextView) view.findViewById(R.id.tv_product_count);
            tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
            ll_robbing = (LinearLayout) view.findViewById(R.id.ll_robbing);
            ll_ignore = (LinearLayout) view.findViewById(R.id.ll_ignore);
        }
    }

    private void showIgnoreOrderPowin(final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_order, null, false);
        // MATCH_PARENT on both axes plus focusable true makes the popup cover the window and take
        // input until one of its two texts dismisses it.
        final PopupWindow popwin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popwin.showAtLocation(view, Gravity.CENTER, 0, 0);//设置层叠在整个父控件之上
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("订单忽略将再也看不到该订单");
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");
        TextView tv_drop_exit = (TextView) view.findViewById(R.id.tv_drop_exit);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_drop_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child order id is read when confirm is tapped, using the position captured
                // at bind time. The popup closes at once without waiting for the server reply.
                ignoreOrder(list.get(position).getChildOrderId());
                popwin.dismiss();
            }
        });
    }

    /**
     * 忽略订单
     *
     * @param childOrderId
     */
    private void ignoreOrder(final String childOrderId) {
        // A new thread builds a client with 30-second connect and read timeouts and enqueues the
        // call; OkHttp then delivers the callback on its own worker thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                        .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                        .build();
                // Form fields are the stored login token and the order's childOrderId.
                RequestBody formBody = new FormBody.Builder().
                        add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        .add("childOrderId", childOrderId).build();
                Request request = new Request.Builder()
                        .url(UrlPath.IGNORE_ORDER)
                        .post(formBody).build();
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures are only printed; the user sees nothing and the row
                        // stays in the list.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        JSONObject jsonObject = null;
                        try {
                            // body().string() reads the whole reply at once; text that is not a
                            // JSON object raises JSONException, which is printed and otherwise
                            // ignored.
                            jsonObject = new JSONObject(response.body().string());
                            System.out.println("忽略订单返回信息" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                // Success leaves the list here untouched. EventBus subscribers get
                                // the event, and in the default posting mode they receive it on
                                // this background thread.
                                if (status.equals("1")) {
                                    EventBus.getDefault().post(new UpdateEvent("ignoreOrder"));
                                }
                                // A "-1" reply that carries a msg is shown to the user; any other
                                // status, or a reply without status, does nothing.
                                if (status.equals("-1")) {
                                    if (jsonObject.has("msg")) {
                                        final String msg = jsonObject.getString("msg");
                                        // A Toast must be shown from the main thread, so the
                                        // message is posted to a Handler on the main Looper
                                        // instead of being shown from the callback thread.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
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
}
