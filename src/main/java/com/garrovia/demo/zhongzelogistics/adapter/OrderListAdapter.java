/*
 * Binds OrderBean rows into order cards for a RecyclerView and turns taps on them into actions.
 * Each bind fills the card text from the bean. The status string then picks the status label, the
 * icon set and which of the cancel and confirm buttons show, and a stored userType of "2" hides
 * both buttons again. Cancel, confirm and unload taps go to the three listener interfaces
 * registered through the setters, each with the row position and the whole list. The phone icon
 * and the card body are handled here, by a dial popup and by opening OrderDetailActivity. Each
 * action listener is read from its field at tap time, so the setters need to run before a visible
 * button can be tapped.
 */
package com.garrovia.demo.zhongzelogistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.OrderBean;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.ui.OrderDetailActivity;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;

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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced by the caller's list in the constructor; getItemCount and every bind read from it,
     * and all three listener callbacks receive this same list object.
     */
    private List<OrderBean> list = new ArrayList<>();
    /**
     * Set through setOnCanelClickListener and reached only from the confirm button of the cancel
     * popup.
     */
    private OnCanelClickListener onCanelClickListener;
    /**
     * Called when the confirm button of a status "1" (待装船) row is tapped.
     */
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Called when the confirm button of a status "2" (运输中) row, labelled 确认卸货, is tapped.
     */
    private OnConfirmOrderClickListener onConfirmOrderClickListener;

    /**
     * Keeps the given list itself rather than a copy, so the caller changes items in that list and
     * then notifies the adapter.
     */
    public OrderListAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; one
        // layout serves every status.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_list, parent, false);
        return new HoldView(view);
    }

    /**
     * The position is final so the click listeners below can capture it; they act on the row index
     * as it was when this bind ran.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HoldView holdView = (HoldView) holder;
        // Rows are recycled, so both action buttons start hidden and the icons start as the layout
        // draws them; only the status branches below change them.
        holdView.ll_canel.setVisibility(View.GONE);
        holdView.ll_confirm.setVisibility(View.GONE);
        holdView.iv_position.setImageResource(R.drawable.location1);
        holdView.iv_send_position.setImageResource(R.drawable.location1);
        holdView.iv_time.setImageResource(R.drawable.time1);
        holdView.tv_order_user.setText(list.get(position).getUserName());
        holdView.tv_order_no.setText("运输编号:" + list.get(position).getOrderNo());
        holdView.tv_order_time.setText("装船时间:" + list.get(position).getArrivedTime());
        holdView.tv_send_address.setText("地址：" + list.get(position).getUserAddress());
        holdView.tv_ship_address.setText("装船地点：" + list.get(position).getLoadingAddress());
        holdView.tv_product_name.setText("运费：" + list.get(position).getFreight());
        // The real weight wins when present; an empty or null realWeight makes the row show
        // transportWeigt instead.
        if (!TextUtils.isEmpty(list.get(position).getRealWeight())) {
            holdView.tv_product_count.setText("运量：" + list.get(position).getRealWeight());
        } else {
            holdView.tv_product_count.setText("运量：" + list.get(position).getTransportWeigt());
        }
        // Only "1" and "2" reveal action buttons; "3" and "5" only set the label. A status outside
        // "-1" to "5", such as "0", leaves tv_product_status as the layout or a recycled row had
        // it.
        if (list.get(position).getStatus().equals("-1")) {
            holdView.tv_product_status.setText("取消订单");
            holdView.iv_position.setImageResource(R.drawable.location1);
            holdView.iv_phone.setImageResource(R.drawable.phone2);
            holdView.iv_send_position.setImageResource(R.drawable.location1);
            holdView.iv_time.setImageResource(R.drawable.time1);
        } else if (list.get(position).getStatus().equals("1")) {
            holdView.tv_product_status.setText("待装船");
            // A recycled row may still carry the 确认卸货 label of status "2".
            holdView.tv1.setText("确认装载量");
            holdView.ll_canel.setVisibility(View.VISIBLE);
            holdView.ll_confirm.setVisibility(View.VISIBLE);
            holdView.ll_canel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCanelClickListener.onItemCanelClickListener(position, list);
                }
            });
            // Passes the position captured at this bind together with the shared list to the host.
            holdView.ll_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("当前position"+list.get(position).getShipOrderId());
                    onConfirmClickListener.onItemConfirmClickListener(position, list);
                }
            });
        } else if (list.get(position).getStatus().equals("2")) {
            holdView.tv_product_status.setText("运输中");
            holdView.tv1.setText("确认卸货");
            holdView.iv_position.setImageResource(R.drawable.location2);
            holdView.iv_phone.setImageResource(R.drawable.phone2);
            holdView.iv_send_position.setImageResource(R.drawable.location2);
            holdView.iv_time.setImageResource(R.drawable.time2);
            holdView.ll_confirm.setVisibility(View.VISIBLE);
            holdView.ll_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirmOrderClickListener.onItemConfirmOrderClickListener(position, list);
                }
            });
        } else if (list.get(position).getStatus().equals("3")) {
            holdView.tv_product_status.setText("已卸货");
        } else if (list.get(position).getStatus().equals("4")) {
            holdView.tv_product_status.setText("已完成");
            holdView.iv_position.setImageResource(R.drawable.location1);
            holdView.iv_phone.setImageResource(R.drawable.phone2);
            holdView.iv_send_position.setImageResource(R.drawable.location1);
            holdView.iv_time.setImageResource(R.drawable.time1);
        } else if (list.get(position).getStatus().equals("5")) {  //已装船
            holdView.tv_product_status.setText("已装船");
        }
        // Runs after the status branches so that it overrides them: for userType "2" no row shows
        // cancel or confirm, whatever its status.
        if (SharedPreferencesHelper.getInstance().getString("userType").equals("2")) {
            holdView.ll_canel.setVisibility(View.GONE);
            holdView.ll_confirm.setVisibility(View.GONE);
        }
        // Every status gets the dial popup, filled with the phone number of this row's bean.
        holdView.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallPopwin(list.get(position).getUserPhone());
            }
        });
        // Set after the status branches, so it replaces the direct callback attached for status
        // "1". A cancel tap first opens the confirmation popup, and only the popup's confirm
        // button reaches onCanelClickListener. On other statuses the button is hidden, so this
        // listener is never triggered.
        holdView.ll_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelOrderPopwin(position);
            }
        });
        // Tapping the card body opens OrderDetailActivity and passes the bean's shipOrderId under
        // the extra key "childOrderId".
        holdView.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("childOrderId", list.get(position).getShipOrderId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row view once per inflated layout so binds only set values; tv_order_time is
     * bound to R.id.tv_time, so that field and its id differ in name.
     */
    private class HoldView extends RecyclerView.ViewHolder {
        private RelativeLayout rl_title;
        private TextView tv_order_user;
        private TextView tv_order_no;
        private TextView tv_order_time;
        private TextView tv_send_address;
        private TextView tv_ship_address;
        private TextView tv1;
        private TextView tv_product_name;
        private TextView tv_product_count;
        private TextView tv_product_status;
        private ImageView iv_phone;
        private ImageView iv_time;
        private ImageView iv_position;
        private ImageView iv_send_position;
        private LinearLayout ll_confirm;
        private LinearLayout ll_canel;
        private LinearLayout ll_order;

        public HoldView(View view) {
            super(view);
            tv_order_user = (TextView) view.findViewById(R.id.tv_order_user);
            tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
            iv_position = (ImageView) view.findViewById(R.id.iv_position);
            rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv_send_address = (TextView) view.findViewById(R.id.tv_send_address);
            tv_ship_address = (TextView) view.findViewById(R.id.tv_ship_address);
            iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
            iv_send_position = (ImageView) view.findViewById(R.id.iv_send_position);
            iv_time = (ImageView) view.findViewById(R.id.iv_time);
            tv_order_time = (TextView) view.findViewById(R.id.tv_time);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_product_count = (TextView) view.findViewById(R.id.tv_product_count);
            tv_product_status = (TextView) view.findViewById(R.id.tv_product_status);
            ll_confirm = (LinearLayout) view.findViewById(R.id.ll_confirm);
            ll_canel = (LinearLayout) view.findViewById(R.id.ll_canel);
            ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        }
    }

    private void showCancelOrderPopwin(final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_order, null, false);
        // MATCH_PARENT on both axes plus focusable true makes the popup cover the whole window and
        // take input, so the list beneath cannot be tapped while it is open.
        final PopupWindow popwin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popwin.showAtLocation(view, Gravity.CENTER, 0, 0);//设置层叠在整个父控件之上
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("是否取消订单");
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");
        TextView tv_drop_exit = (TextView) view.findViewById(R.id.tv_drop_exit);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        // The cancel text only closes the popup; no callback runs.
        tv_drop_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host callback runs before dismiss, with the position captured when the row
                // was bound.
                onCanelClickListener.onItemCanelClickListener(position, list);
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                        .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                        .build();
                RequestBody formBody = new FormBody.Builder().
                        add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        .add("childOrderId", childOrderId).build();
                Request request = new Request.Builder()
                        .url(UrlPath.IGNORE_ORDER)
                        .post(formBody).build();
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body().string());
                            System.out.println("忽略订单返回信息" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    EventBus.getDefault().post(new UpdateEvent("ignoreOrder"));
                                }
                                if (status.equals("-1")) {
                                    if (jsonObject.has("msg")) {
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
     * 取消订单监听
     */
    public interface OnCanelClickListener {
        /**
         * Receives the bound position and the adapter's own list, so the implementer can read
         * list.get(position) or change the list before notifying the adapter.
         */
        void onItemCanelClickListener(int position, List<OrderBean> list);
    }

    /**
     * 到达装货地监听
     */
    public interface OnConfirmClickListener {
        /**
         * Fired from the confirm button of status "1" rows.
         */
        void onItemConfirmClickListener(int position, List<OrderBean> list);
    }

    /**
     * 到达卸货地监听
     */
    public interface OnConfirmOrderClickListener {
        /**
         * Fired from the confirm button of status "2" rows, the 确认卸货 action.
         */
        void onItemConfirmOrderClickListener(int position, List<OrderBean> list);
    }

    /**
     * Only stores the reference; rows already bound pick up the new listener on their next tap,
     * since their click handlers read this field at that moment.
     */
    public void setOnCanelClickListener(OnCanelClickListener onCanelClickListener) {
        this.onCanelClickListener = onCanelClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnConfirmOrderClickListener(OnConfirmOrderClickListener onConfirmOrderClickListener) {
        this.onConfirmOrderClickListener = onConfirmOrderClickListener;
    }

    private void showCallPopwin(final String userPhone) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_service, null, false);
        // Same full-window focusable popup as the cancel dialog, so the list is blocked until it
        // is dismissed.
        final PopupWindow popwin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popwin.showAtLocation(view, Gravity.CENTER, 0, 0);//设置层叠在整个父控件之上
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("联系收货人");
        TextView tv_drop_exit = (TextView) view.findViewById(R.id.tv_drop_exit);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(userPhone);
        tv_drop_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();
            }
        });

        // ACTION_DIAL opens the dialer with the number filled in and places no call itself. Any
        // failure to start it, such as no app handling the intent, is caught and printed, and the
        // popup stays open either way.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + userPhone));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
