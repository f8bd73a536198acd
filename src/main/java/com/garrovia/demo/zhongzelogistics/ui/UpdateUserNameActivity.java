/*
 * Lets the user enter a new nickname and returns it to the calling screen. The input hint shows
 * the stored "nikeName" value. The quit button needs non-empty text and a connection, and then
 * updateUserName posts message 11 directly, with no request. The handler then shows a toast and
 * calls setViewData, which puts the typed name in the result and finishes the screen.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.githang.statusbar.StatusBarCompat;

/**
 * 修改用户昵称
 */

public class UpdateUserNameActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These fields are assigned by UpdateUserNameActivity_ViewBinding during ButterKnife.bind.
     */
    TextView tv_title;
    EditText edit_username;
    Button btn_quit;
    private String failMsg;
    private Context mContext;
    /**
     * Maps message codes to toasts on the main thread. Only 11 leads to a result and closes the
     * screen.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                Toast.makeText(UpdateUserNameActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 11) {
                Toast.makeText(UpdateUserNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // setViewData here sets the activity result and finishes, so success closes the
                // screen.
                setViewData();
            }
            if (msg.what == 12) {
                Toast.makeText(UpdateUserNameActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 13) {
                Toast.makeText(UpdateUserNameActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            }
            if(msg.what==3){
                ToastHelper.showAlert(UpdateUserNameActivity.this,"网络连接失败，请检查网络！");
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_username);
        mContext = this;
        int color = getResources().getColor(R.color.statusBarColor);
        StatusBarCompat.setStatusBarColor(this, color, true);
        // initView reads the bound fields, so it must run after bind.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void setViewData() {
        // The caller receives the typed text under the extra "nickName" with RESULT_OK; the back
        // button finishes without setting a result.
        Intent data = new Intent();
        data.putExtra("nickName", edit_username.getText().toString());
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    protected void initView() {
        tv_title.setText("修改昵称");
        // The stored name is shown only as a hint, so an untouched field is empty and the quit
        // button rejects it.
        edit_username.setHint(SharedPreferencesHelper.getInstance().getString("nikeName"));
        btn_quit.setOnClickListener(this);
    }

    @Override
    protected void callNetData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quit:
                if (!TextUtils.isEmpty(edit_username.getText().toString())) {
                    // A -1 from Constant.getAPNType is treated as no network and gives the alert
                    // from message 3.
                    if(Constant.getAPNType(this)!=-1){
                        updateUserName();
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    ToastHelper.showAlert(mContext,"请输入昵称");
                }
                break;
        }
    }

    /**
     * 修改用户昵称
     */
    private void updateUserName() {
        // The update is reported as successful at once through message 11, without a network call.
        handler.sendEmptyMessage(11);
    }


    /**
     * 返回
     */
    void back() {
        finish();
    }

}
