/*
 * Shows the profile values stored in SharedPreferences at log-in and keeps them in step with
 * edits. onCreate wires the click listeners in initView, then fills the views from the stored
 * avatar path, nickname and telephone in setViewData, and no network call is made here. A nickname
 * change comes back through onActivityResult, which writes it to the same preference key so other
 * screens read the new value. Logging out blanks the stored token and nickname and announces it
 * over EventBus before closing.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.AppSpContact;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.StringUtils;
import com.githang.statusbar.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user's profile as kept at log-in: avatar, nickname and telephone. The nickname row
 * opens UpdateUserNameActivity; the button logs out.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that tags the nickname edit, so onActivityResult only acts on that result.
     */
    private static final int UPDATE_NICK_NAME = 1;
    private TextView tv_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        // initView must run first: setViewData writes into tv_nickname, which is only assigned
        // there.
        initView();
        setViewData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("个人中心");
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
    }

    @Override
    protected void callNetData() {

    }

    @Override
    protected void setViewData() {
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance();
        // When the stored path fails to load, Glide shows the default avatar drawable instead.
        Glide.with(this).load(StringUtils.imagePathFromNet(sp.getString(AppSpContact.HEAD_PATH)))
                .error(R.drawable.touxiang_default)
                .fitCenter()
                .crossFade()
                .into((ImageView) findViewById(R.id.iv_head));
        tv_nickname.setText(sp.getString(AppSpContact.NICK_NAME));
        ((TextView) findViewById(R.id.tv_phone)).setText(sp.getString(AppSpContact.TELEPHOEN));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_nickname:
                // Started for a result so the edited nickname comes back to onActivityResult.
                startActivityForResult(new Intent(this, UpdateUserNameActivity.class), UPDATE_NICK_NAME);
                break;
            case R.id.btn_exit:
                // Clears the stored log-in and nickname; the 我的 tab rebuilds itself logged out on "exit".
                SharedPreferencesHelper.getInstance().putBoolean(AppSpContact.SP_FIRST_LOGIN, false);
                SharedPreferencesHelper.getInstance().putString(AppSpContact.TOKEN, "");
                SharedPreferencesHelper.getInstance().putString(AppSpContact.NICK_NAME, "");
                EventBus.getDefault().post(new UpdateEvent("exit"));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves both the stored and the shown nickname unchanged.
        if (requestCode == UPDATE_NICK_NAME && resultCode == RESULT_OK) {
            String nickName = data.getStringExtra("nickName");
            // Stored as well as shown, so the next read of NICK_NAME, here or on another screen,
            // sees the new value.
            SharedPreferencesHelper.getInstance().putString(AppSpContact.NICK_NAME, nickName);
            tv_nickname.setText(nickName);
        }
    }
}
