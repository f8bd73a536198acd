package com.garrovia.demo.zhongzelogistics.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen. Each screen finds its views in initView, loads from the server in
 * callNetData and shows what it loaded in setViewData.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract void initView();

    protected abstract void callNetData();

    protected abstract void setViewData();
}
