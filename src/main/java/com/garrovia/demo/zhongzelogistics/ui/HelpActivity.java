/*
 * Shows one of two fixed texts from string resources, picked once in initView from the intent's
 * "tag" extra; no server call is made, so callNetData and setViewData stay empty.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrovia.demo.zhongzelogistics.R;
import com.githang.statusbar.StatusBarCompat;

/**
 * Help text, or with the extra "tag" 2 (from the register screen) the user agreement.
 */
public class HelpActivity extends BaseActivity {

    TextView tv_title;
    TextView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        // A missing extra counts as 1, so any tag other than 2, including none at all, gets the
        // title 帮助 and the help text.
        if (getIntent().getIntExtra("tag", 1) == 2) {
            tv_title.setText("用户协议");
            webview.setText(R.string.agreement_text);
        } else {
            tv_title.setText("帮助");
            webview.setText(R.string.help_text);
        }
    }

    @Override
    protected void callNetData() {

    }

    @Override
    protected void setViewData() {

    }

    void back() {
        finish();
    }
}
