/*
 * Collects a feedback text and a contact number, posts them with the saved token to the feedback
 * endpoint, and offers a popup that opens the phone dialer. The submit button runs callNetData,
 * which checks the input and connectivity before calling commitService. The OkHttp callback in
 * commitService runs off the main thread and reports only through numbered messages to handler.
 * Handler turns each code into a toast and, on success, closes the screen. failMsg is the one
 * piece of state shared between that callback and handler.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈
 *
 */
public class ServiceActivity extends BaseActivity {

    /**
     * ServiceActivity_ViewBinding fills these fields during ButterKnife.bind in onCreate, so they
     * stay null until the layout is bound.
     */
    TextView tv_title;
    LinearLayout ll_image;
    ImageView iv_image;
    Button btn_finish;
    EditText et_contacts;
    EditText et_advice;

    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        mContext = this;

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout. It must also come before initView, which dereferences the bound fields.
        ButterKnife.bind(this);

        initView();

    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void initView() {
        tv_title.setText("意见反馈");
        // Shows the container so that iv_image, the tap target for the contact popup, is visible.
        ll_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.service);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallPopwin();
            }
        });

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button goes through callNetData rather than straight to commitService, so
                // the empty-field and connectivity checks run before any request.
                callNetData();
            }
        });


    }

    @Override
    protected void callNetData() {

        // Both fields must be non-empty. TextUtils.isEmpty is true only for null or length 0, so a
        // contact of "  " passes, while an empty advice field stops here with an alert and no
        // request.
        if (TextUtils.isEmpty(et_advice.getText().toString())||TextUtils.isEmpty(et_contacts.getText().toString())){
            ToastHelper.showAlert(mContext,"请填写用户反馈信息");

        }else {

            // When Constant.getAPNType returns -1, message 3 (the no-connection alert) is sent and
            // no request is built.
            if (Constant.getAPNType(this) != -1) {
                commitService();
            } else {
                handler.sendEmptyMessage(3);
            }
        }

    }

    /**
     * 用户提交问题
     */
    private String failMsg;

    /**
     * The form carries the token, a fixed userType of "2", the advice text as content and the
     * contact as telephone. enqueue returns at once, and OkHttp calls the callback on one of its
     * own threads, so every outcome returns to the UI through handler instead of touching views
     * here.
     */
    private void commitService() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpClient okHttpClient = new OkHttpClient();

                FormBody formBody = new FormBody.Builder()
                        .add("token", SharedPreferencesHelper.getInstance().getString("token"))
                        .add("userType","2")
                        .add("content", et_advice.getText().toString())
                        .add("telephone", et_contacts.getText().toString())
                        .build();

                Request request = new Request.Builder().url(UrlPath.COMMIT_SERVICE).post(formBody).build();

                okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        e.printStackTrace();
                        // Transport failures and unparsable bodies both map to code 10, so the
                        // user sees the same "request failed" toast for either.
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        try {
                            // A body that is not JSON ends in the catch below and shows as a
                            // failed request.
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            System.out.println("意见反馈信息"+jsonObject);

                            // A response without a "status" key, or with a status other than "1",
                            // "-1" or "-2", sends no message and the screen shows nothing.
                            if (jsonObject.has("status")) {

                                String status = jsonObject.getString("status");

                                if (status.equals("1")) {

                                    handler.sendEmptyMessage(11);
                                }
                                if (status.equals("-1")) {
                                    // A "-1" without "msg" is also silent. When "msg" is present,
                                    // failMsg is assigned before message 12 is queued, so handler
                                    // reads this response's text.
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
                            handler.sendEmptyMessage(10);
                        }

                    }
                });

            }
        }).start();
    }

    /**
     * Each code is checked separately: 10 means the request failed, 11 means success and then
     * finish, 12 shows the server text from failMsg, 13 asks for a new login but keeps the screen
     * open, and 3 means no connection. Returning false lets Handler also run its own default
     * handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 10) {
                Toast.makeText(ServiceActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }

            if (msg.what == 11) {

                Toast.makeText(ServiceActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            if (msg.what == 12) {

                Toast.makeText(ServiceActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }

            if (msg.what == 13) {

                Toast.makeText(ServiceActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            }

            if (msg.what == 3) {

                ToastHelper.showAlert(ServiceActivity.this, "网络连接失败，请检查网络！");
            }
            return false;
        }
    });


    /**
     * 联系客服
     */

    private void showCallPopwin() {


        // The popup covers the whole window and is focusable (the final true), so it takes touches
        // and the back key until it is dismissed.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwin_service, null, false);
        final PopupWindow popWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // This local tv_title is the popup's own title view and shadows the activity field of the
        // same name; the activity's title is left unchanged.
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("联系客服");

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_drop_exit);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popWindow.dismiss();
            }
        });


        // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
        // catch covers a device with no app to handle it. The popup stays open either way.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "01234567890"));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Called by the click listener that ServiceActivity_ViewBinding attaches to ll_back.
     */
    void back() {
        finish();
    }
}
