/*
 * Switches three bottom tabs by showing one page container and hiding the other two. Inside the
 * order page it swaps six status fragments by hiding and showing them, so each one keeps its state
 * once made. showTab sets tab colours and visibility and adds the home and 我的 fragments the first
 * time they are shown; the first visit to the order tab calls showOrders(0). showOrders keeps
 * orderType as the status on screen, with -1 for none yet. initView must run before showTab,
 * because showTab reads tabs and pages.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.fragment.HomeFragment;
import com.garrovia.demo.zhongzelogistics.fragment.MyFragment;
import com.garrovia.demo.zhongzelogistics.fragment.OrderDetailFragment;
import com.githang.statusbar.StatusBarCompat;

/**
 * The launcher: tabs 首页 (HomeFragment), 订单 (one OrderDetailFragment per order status, with a
 * search entry) and 我的 (MyFragment). Each fragment is made the first time it is shown.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The array index is passed as the type to OrderDetailFragment.newInstance and also indexes
     * orderTabs and orderFragments, so the order here decides which type each status tab asks for.
     */
    private static final String[] ORDER_TITLES = {"全部", "待装船", "已装船", "运输中", "已卸货", "已完成"};

    private TextView[] tabs;
    private View[] pages;
    private TextView[] orderTabs = new TextView[ORDER_TITLES.length];
    private Fragment[] orderFragments = new Fragment[ORDER_TITLES.length];
    /**
     * Stays -1 until the order tab is first shown; showTab checks it to decide whether to create
     * the first order page.
     */
    private int orderType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        initView();
        showTab(0);
    }

    @Override
    protected void initView() {
        // tabs and pages must stay parallel: showTab pairs tabs[i] with pages[i], and the indices
        // 0, 1 and 2 used in onClick follow this order.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_order),
                (TextView) findViewById(R.id.tv_tab_my)};
        pages = new View[]{findViewById(R.id.fl_home), findViewById(R.id.ll_orders), findViewById(R.id.fl_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.ll_search).setOnClickListener(this);
        LinearLayout ll_status = (LinearLayout) findViewById(R.id.ll_status);
        for (int i = 0; i < ORDER_TITLES.length; i++) {
            // Copied to a final local so that each anonymous listener captures its own index.
            final int type = i;
            orderTabs[i] = new TextView(this);
            orderTabs[i].setText(ORDER_TITLES[i]);
            orderTabs[i].setGravity(Gravity.CENTER);
            orderTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrders(type);
                }
            });
            // Width 0 with weight 1 splits ll_status equally, so each of the six titles takes a
            // sixth of the row.
            ll_status.addView(orderTabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    protected void callNetData() {

    }

    @Override
    protected void setViewData() {

    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.text_gray));
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        // findFragmentById on the container tells whether the fragment was already added, so later
        // visits reuse it; commitNow adds it at once, so the next check sees it.
        if (index == 0 && getSupportFragmentManager().findFragmentById(R.id.fl_home) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_home, new HomeFragment()).commitNow();
        } else if (index == 1 && orderType == -1) {
            // Runs only on the first visit; later visits keep whichever status page was last
            // shown.
            showOrders(0);
        } else if (index == 2 && getSupportFragmentManager().findFragmentById(R.id.fl_my) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_my, new MyFragment()).commitNow();
        }
    }

    /** Shows the order page of one status; the page of the status shown before is hidden. */
    private void showOrders(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, when there is no earlier page to hide or recolour.
        if (orderType != -1) {
            transaction.hide(orderFragments[orderType]);
            orderTabs[orderType].setTextColor(getResources().getColor(R.color.text_dark));
        }
        // Each status fragment is created once and afterwards only hidden or shown. For example,
        // going 0 → 3 → 0 adds page 0, then adds page 3 and hides 0, then hides 3 and shows 0
        // again.
        if (orderFragments[type] == null) {
            orderFragments[type] = OrderDetailFragment.newInstance(type);
            transaction.add(R.id.fl_orders, orderFragments[type]);
        } else {
            transaction.show(orderFragments[type]);
        }
        transaction.commitNow();
        orderTabs[type].setTextColor(getResources().getColor(R.color.colorPrimary));
        // Updated after the commit so that the next call knows which page to hide.
        orderType = type;
    }

    @Override
    public void onClick(View v) {
        // The search strip opens SearchActivity without changing the current tab.
        switch (v.getId()) {
            case R.id.tv_tab_home:
                showTab(0);
                break;
            case R.id.tv_tab_order:
                showTab(1);
                break;
            case R.id.tv_tab_my:
                showTab(2);
                break;
            case R.id.ll_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }
}
