/*
 * Checks the launch screen: the three tab labels, 首页 shown first, and tapping 订单 and 我的 swapping
 * the visible content. 我的 shows its logged-out layout because nobody has logged in.
 */
package com.garrovia.demo.zhongzelogistics;

import android.view.View;

import com.garrovia.demo.zhongzelogistics.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherShowsThreeTabsAndSwitchesBetweenThem() throws Exception {
        MainActivity main = launch();
        assertEquals("首页", text(main, R.id.tv_tab_home));
        assertEquals("订单", text(main, R.id.tv_tab_order));
        assertEquals("我的", text(main, R.id.tv_tab_my));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_home).getVisibility());

        click(main, R.id.tv_tab_order);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_orders).getVisibility());
        // Switching tabs sets the home container to GONE rather than leaving it beneath the orders
        // view.
        assertEquals(View.GONE, main.findViewById(R.id.fl_home).getVisibility());

        click(main, R.id.tv_tab_my);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_un_login).getVisibility());
    }
}
