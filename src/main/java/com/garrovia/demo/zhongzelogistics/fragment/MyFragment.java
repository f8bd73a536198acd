/*
 * Shows the account page. When the stored 'first_login' flag is true it loads the user's details
 * from the server and fills the logged-in layout; otherwise it shows the logged-out layout and
 * sends guarded actions to a login prompt. Network calls finish in OkHttp callbacks off the main
 * thread and report back only by sending numbered messages to one Handler, which updates the
 * views. Results pass through the shared fields userInfoBean, messageCount and failMsg. The loads
 * run in a fixed order: user detail, then balance, then unread message count. EventBus update
 * events rebuild the page, and the cache row measures and clears the app cache through
 * DataCleanManager.
 */
package com.garrovia.demo.zhongzelogistics.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.LoginBean;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.ui.AboutWeActivity;
import com.garrovia.demo.zhongzelogistics.ui.AptitudeEditActivity;
import com.garrovia.demo.zhongzelogistics.ui.HelpActivity;
import com.garrovia.demo.zhongzelogistics.ui.LoginActivity;
import com.garrovia.demo.zhongzelogistics.ui.MessageActivity;
import com.garrovia.demo.zhongzelogistics.ui.MyRechargeActivity;
import com.garrovia.demo.zhongzelogistics.ui.MySettingActivity;
import com.garrovia.demo.zhongzelogistics.ui.NumberManagerActivity;
import com.garrovia.demo.zhongzelogistics.ui.ServiceActivity;
import com.garrovia.demo.zhongzelogistics.ui.UserCenterActivity;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.DataCleanManager;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.StringUtils;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every row and icon that initView wires, and onClick
 * dispatches on the view id.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    RelativeLayout rl_small_number_manage, rl_about_we, rl_clear, rl_help, rl_service, rl_collect, rl_result_address, rl_photo;
    ImageView iv_message, iv_set, iv_photo, iv_queren;
    LinearLayout ll_money, ll_zizhi, ll_login, ll_un_login;
    TextView tv_money_count, tv_message_count, tv_userName, tv_cache_num, tv_sex, tv_renzhen;
    /**
     * view is the inflated root, kept so initView can call findViewById on it. mContext is the
     * host activity captured in onCreateView, so it is null before that runs.
     */
    private View view;
    private Context mContext;
    private LoginBean userInfoBean;
    /**
     * Written on the message-count callback thread and read by the Handler for message 41. A value
     * of zero or below hides the badge.
     */
    private int messageCount = 0;
    /**
     * Holds the msg text from the latest status -1 reply, which message 12 then shows. Any of the
     * three requests can overwrite it.
     */
    private String failMsg = "";
    /**
     * Every network callback reports here by code, so their view changes run on the Looper of the
     * thread that built the fragment. The codes are: 0 opens the login prompt, 10 request failure,
     * 11 user detail loaded, 51 balance loaded, 41 message count loaded, 12 server error text, 13
     * session rejected, 3 no network.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                showIsOpenPopwin();
            }
            if (msg.what == 10) {
                Toast.makeText(mContext, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 11) {
                // Message 11 starts the next load. The bean is shown first, and only then is the
                // balance requested, so the balance call uses the token that setViewData has just
                // stored.
                setViewData();
                getMoneyCount();
            }
            if (msg.what == 51) {
                // Message 51 starts the last load in the chain. It then shows the balance that
                // getMoneyCount stored in preferences before posting.
                getMessageCount();
                tv_money_count.setText(SharedPreferencesHelper.getInstance().getString("balance"));
            }
            if (msg.what == 41) {
                // A count of 3 shows the badge with the text "3"; a count of 0 hides the badge
                // instead of showing zero.
                if (messageCount > 0) {
                    tv_message_count.setVisibility(View.VISIBLE);
                    tv_message_count.setText("" + messageCount);
                } else {
                    tv_message_count.setVisibility(View.GONE);
                }
            }
            if (msg.what == 12) {
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
            }
            // An answer can arrive after the fragment has left its activity, which can then no
            // longer start the login screen.
            if (msg.what == 13 && isAdded()) {
                Toast.makeText(mContext, "请重新登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }

            if (msg.what == 3) {
                ToastHelper.showAlert(mContext, "网络连接失败，请检查网络！");
            }
            // Returning false leaves the message unconsumed, so Handler's own handleMessage also
            // runs.
            return false;
        }
    });

    /**
     * Runs on the main thread, so it can touch views directly. All three accepted messages rebuild
     * the page through initView, which rereads the login flag and refetches if the flag is set.
     * Any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent updateEvent) {
        if (updateEvent.message.equals("exit")) {
            initView();
        }
        if (updateEvent.message.equals("login")) {
            initView();
        }
        if (updateEvent.message.equals("myfragment")) {
            initView();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myh, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        initView();
        // Registration comes after the first initView and is undone in onDestroyView. This way a
        // rebuilt view can register again without EventBus rejecting a duplicate registration.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; events posted after this no longer reach
        // the old view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread after message 11 and expects getUserDetail to have set userInfoBean.
     * It shows the bean's fields and copies them into preferences, where the requests here read
     * token and uid and the handler reads balance.
     */
    private void setViewData() {
        tv_userName.setText(userInfoBean.getTelephone());
        tv_sex.setText(userInfoBean.getUserName());
        Glide.with(getActivity()).load(StringUtils.imagePathFromNet(userInfoBean.getHeadImage()))
                .error(R.drawable.touxiang_default)
                .fitCenter()
                .crossFade()
                .into(iv_photo);

        tv_money_count.setText(userInfoBean.getBalance());
        SharedPreferencesHelper.getInstance().putString("uid", userInfoBean.getTransportId());
        SharedPreferencesHelper.getInstance().putString("headPath", userInfoBean.getHeadImage());
        SharedPreferencesHelper.getInstance().putString("telephone", userInfoBean.getTelephone());
        SharedPreferencesHelper.getInstance().putString("userName", userInfoBean.getUserName());
        SharedPreferencesHelper.getInstance().putString("token", userInfoBean.getToken());
        SharedPreferencesHelper.getInstance().putString("identityStatus", userInfoBean.getIdentityStatus());
        SharedPreferencesHelper.getInstance().putString("balance", userInfoBean.getBalance());
        SharedPreferencesHelper.getInstance().putString("parentId", userInfoBean.getParentId());
        SharedPreferencesHelper.getInstance().putString("userType", userInfoBean.getUserType());
        SharedPreferencesHelper.getInstance().putString("accountStatus", userInfoBean.getAccountStatus());
        // Identity status maps to the label: "0" prompts to certify now, "1" means pending review,
        // "2" means approved and also shows the tick icon. Any other value, such as "3", leaves
        // the label and icon unchanged.
        if (userInfoBean.getIdentityStatus().equals("2")) {
            iv_queren.setVisibility(View.VISIBLE);
        }
        if (userInfoBean.getIdentityStatus().equals("1")) {
            tv_renzhen.setText("待审核");
        }
        if (userInfoBean.getIdentityStatus().equals("2")) {
            tv_renzhen.setText("已通过");
        }
        if (userInfoBean.getIdentityStatus().equals("0")) {
            tv_renzhen.setText("立即认证");
        }
        // Reads userType back from preferences, where it was just written above. User type "1"
        // hides the number-management row; any other value shows it.
        if (SharedPreferencesHelper.getInstance().getString("userType").equals("1")) {
            rl_small_number_manage.setVisibility(View.GONE);
        } else {
            rl_small_number_manage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onCreateView and again on each accepted update event. Each call resizes the
     * status bar filler, picks the layout by the 'first_login' flag, refreshes the cache size text
     * and sets the same listeners again.
     */
    private void initView() {
        View fillsBarView = view.findViewById(R.id.fillStatusBarView);
        LinearLayout.LayoutParams settingFillsBar = (LinearLayout.LayoutParams) fillsBarView
                .getLayoutParams();
        settingFillsBar.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // getStatusBar returns -1 when the platform has no status_bar_height dimension.
        settingFillsBar.height = getStatusBar();
        fillsBarView.setLayoutParams(settingFillsBar);
        // When the flag is true, the logged-in layout is shown at once and filled in later by the
        // message chain. Until then its views keep whatever text they already held.
        if (SharedPreferencesHelper.getInstance().getBoolean("first_login")) {
            ll_un_login.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
            callNetData();
        } else {
            // The logged-out branch resets the avatar to the default picture and swaps layouts
            // without calling the server.
            Glide.with(getActivity()).load(R.drawable.touxiang_default)
                    .error(R.drawable.touxiang_default)
                    .fitCenter()
                    .crossFade()
                    .into(iv_photo);
            ll_un_login.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);

        }
        // If measuring the cache fails, the error is only printed and the previous size text
        // stays.
        try {
            tv_cache_num.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_message.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_zizhi.setOnClickListener(this);
        rl_result_address.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_clear.setOnClickListener(this);
        rl_about_we.setOnClickListener(this);
        rl_small_number_manage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about_we:
                startActivity(new Intent(mContext, AboutWeActivity.class));
                break;
            case R.id.rl_clear:
                showIsClearPopwin();
                break;
            case R.id.rl_help:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;
            case R.id.rl_service:
                if (SharedPreferencesHelper.getInstance().getBoolean("first_login")) {
                    startActivity(new Intent(mContext, ServiceActivity.class));
                } else {
                    showIsOpenPopwin();
                }
                break;
            case R.id.rl_small_number_manage:
                Intent intent = new Intent(getActivity(), NumberManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_message:
                if (SharedPreferencesHelper.getInstance().getBoolean("first_login"))
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                else {
                    showIsOpenPopwin();
                }
                break;
            case R.id.iv_set:
                if (SharedPreferencesHelper.getInstance().getBoolean("first_login"))
                    startActivity(new Intent(getActivity(), MySettingActivity.class));
                else {
                    showIsOpenPopwin();
                }
                break;
            case R.id.ll_money:
                if (SharedPreferencesHelper.getInstance().getBoolean("first_login")) {
                    startActivity(new Intent(getActivity(), MyRechargeActivity.class));
                } else {
                    showIsOpenPopwin();
                }
                break;
            case R.id.ll_zizhi:
                if (SharedPreferencesHelper.getInstance().getBoolean("first_login")) {
                    // user details may not have loaded yet
                    if (userInfoBean != null && (userInfoBean.getIdentityStatus().equals("0")
                            || userInfoBean.getIdentityStatus().equals("3"))) {
                        // Reached only for status "0" or "3". With any other status, such as "1"
                        // pending or "2" approved, the tap does nothing.
                        startActivity(new Intent(getActivity(), AptitudeEditActivity.class));
                    }
                } else {
                    showIsOpenPopwin();
                }
                break;
            case R.id.rl_photo:
                if (SharedPreferencesHelper.getInstance().getBoolean("first_login"))
                    startActivity(new Intent(getActivity(), UserCenterActivity.class));
                else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A result of -1 from Constant.getAPNType is treated as no connection and posts message 3
     * instead of starting the request. Any other value goes ahead with the request.
     */
    private void callNetData() {
        if (Constant.getAPNType(mContext) != -1) {
            getUserDetail();
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * The plain thread only builds and enqueues the call. enqueue returns at once and OkHttp runs
     * the callback on its own thread, which is why results reach the views only through the
     * handler.
     */
    private void getUserDetail() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                // newBuilder copies the base client's setup into a client with 30-second connect
                // and read timeouts; the base client is not used for the call.
                client = client.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .url(UrlPath.GET_USER_DETAIL + "?token=" + SharedPreferencesHelper.getInstance().getString("token") + "&transportId=" + SharedPreferencesHelper.getInstance().getString("uid"))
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
                        try {
                            // The body is read whole as a JSON object. A non-JSON body throws
                            // JSONException, which is printed and leaves the screen unchanged.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.has("status")) {
                                // Status "1" with data means success, "-1" carries a msg shown as
                                // text, and "-2" asks for a new login. Any other status, or
                                // success without data, posts nothing.
                                String status = jsonObject.getString("status");

                                if (status.equals("1")) {
                                    if (jsonObject.has("data")) {
                                        String data = jsonObject.getString("data");
                                        Gson gson = new Gson();
                                        // userInfoBean is written on the callback thread and read
                                        // by the handler after message 11. The send comes after
                                        // the assignment, so the handler sees the new bean.
                                        userInfoBean = gson.fromJson(data, new TypeToken<LoginBean>() {
                                        }.getType());

                                        handler.sendEmptyMessage(11);
                                    }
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

    /**
     * Sends the token as a form field and shows the returned count on the message badge.
     */
    private void getMessageCount() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                client = client.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("token", SharedPreferencesHelper.getInstance().getString("token"));
                FormBody body = builder.build();
                Request request = new Request.Builder()
                        .url(UrlPath.GET_MESSAGE_COUNT)
                        .post(body)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            System.out.println("信息条目" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");

                                if (status.equals("1")) {
                                    if (jsonObject.has("data")) {
                                        // getInt also accepts a numeric string such as "5". A
                                        // non-numeric value throws JSONException, message 41 is
                                        // skipped and the badge stays as it was.
                                        messageCount = jsonObject.getInt("data");
                                        handler.sendEmptyMessage(41);
                                    }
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

    /**
     * Unlike the other two requests, this client keeps OkHttp's default timeouts. On success the
     * balance string is stored in preferences before message 51 is posted, so the handler reads
     * the new value.
     */
    private void getMoneyCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(UrlPath.QUERY_MONEY + "?token=" + SharedPreferencesHelper.getInstance().getString("token"))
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
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            System.out.println("可提现余额信息" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    if (jsonObject.has("data")) {
                                        String balance = jsonObject.getString("data");
                                        SharedPreferencesHelper.getInstance().putString("balance", balance);
                                        handler.sendEmptyMessage(51);
                                    }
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

    //弹出窗
    private void showIsOpenPopwin() {
        // The prompt offers two buttons: cancel only dismisses the popup, while confirm opens the
        // login screen and then dismisses it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_save, null, false);
        final PopupWindow popwin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popwin.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("是否需要登录");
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
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                popwin.dismiss();
            }
        });
    }

    /**
     * The popup is shown before its size text and listeners are set. Measuring the cache size can
     * throw; the outer try catches that and prints it.
     */
    private void showIsClearPopwin() {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popwin_delete_cache, null, false);
            final PopupWindow popwin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            popwin.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView tv_canel = (TextView) view.findViewById(R.id.tv_canel);
            TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            // This label shows the size measured at the moment the popup opens, which can differ
            // from the row's text set earlier by initView.
            tv_num.setText("当前缓存" + DataCleanManager.getTotalCacheSize(mContext));

            tv_canel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popwin.dismiss();
                }
            });
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before clearing starts, so it closes even if
                    // clearAllCache throws.
                    popwin.dismiss();
                    try {
                        DataCleanManager.clearAllCache(mContext);
                        // The success alert and a fixed "0.00M" label rather than a recomputed
                        // size. Both are skipped if clearAllCache throws.
                        ToastHelper.showAlert(mContext, "清理成功！");
                        tv_cache_num.setText("0.00M");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. A positive id gives its size in
     * pixels, for example 24dp at density 3 gives 72; an id of 0 means not found and the result
     * stays -1.
     */
    public int getStatusBar() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
