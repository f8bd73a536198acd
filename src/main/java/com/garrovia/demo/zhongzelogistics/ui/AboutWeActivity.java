/*
 * Shows an "about us" screen with a fixed title and the app's version name, and closes when the
 * back row is tapped. onCreate sets the layout, tints the status bar, binds the views through
 * ButterKnife and only then calls initView, because initView writes to the bound text views.
 * callNetData and setViewData do nothing here.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.StringHelper;
import com.githang.statusbar.StatusBarCompat;

public class AboutWeActivity extends BaseActivity {

    private Context mContext;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.app_version)
    TextView app_version;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_we);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout, and precede initView, which would otherwise touch null fields.
        ButterKnife.bind(this);
        initView();
        callNetData();
    }

    @Override
    protected void initView() {
        tv_title.setText("关于我们");
        String versionText = OtherUtils.getVersionName(this);
        // The label is only prefixed to a non-empty version, so an empty version name shows as it
        // came back, with no dangling "版本号：".
        if(!StringHelper.isEmpty(versionText)){
            versionText = "版本号："+versionText;
        }
        app_version.setText(versionText);
    }

    @Override
    protected void callNetData() {

    }

    @Override
    protected void setViewData() {

    }

    @OnClick({R.id.ll_back})
    void back() {
        finish();
    }
}
