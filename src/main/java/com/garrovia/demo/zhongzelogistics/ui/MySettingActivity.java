/*
 * Shows the account settings: the stored phone number, plus rows that open the phone-number and
 * password change screens. It makes no network calls; callNetData and setViewData are empty. The
 * phone text is read once from shared preferences in initView.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.githang.statusbar.StatusBarCompat;

public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_title;
    RelativeLayout rl_user_phone;
    TextView tv_user_phone;
    RelativeLayout rl_password;


    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysetting);
        mContext=this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor),true);
        ButterKnife.bind(this);
        initView();
        setViewData();

    }

    @Override
    protected void initView() {
        tv_title.setText("账户设置");

        tv_user_phone.setText(SharedPreferencesHelper.getInstance().getString("telephone"));
        rl_user_phone.setOnClickListener(this);
        rl_password.setOnClickListener(this);

    }

    @Override
    protected void callNetData() {

    }

    @Override
    protected void setViewData() {

    }

    @Override
    public void onClick(View view) {

        // Only the two rows use this listener. The back view is wired to back() by the binding.
        switch (view.getId()){

            case R.id.rl_user_phone:
                //修改手机号
                startActivity(new Intent(mContext,UpdatePhoneActivity.class));
                break;
            case R.id.rl_password:
                //修改密码
                startActivity(new Intent(mContext,UpdatePassWordActivity.class));
                break;
        }
    }


    /**
     * Called by MySettingActivity_ViewBinding when ll_back is clicked.
     */
    void back(){
        finish();
    }


}
