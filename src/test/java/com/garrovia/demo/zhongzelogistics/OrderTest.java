/*
 * Robolectric tests that log in as the shipper and company accounts of server.BackendServer and
 * drive the home tab, the 订单 tab's status pages, the grab screen, the order detail screen and the
 * search screens through real clicks. Each test then checks the rows, popups, toasts and started
 * intents that follow. Private helpers locate views: orders opens one status page and finds its
 * visible list, row scrolls a position into sight, and toLoadRow, rowOf and waitForStatus pick
 * rows by their texts. Several tests change an order (grab, cancel, confirm) on one screen and
 * read the outcome on another, so the order of steps inside a test matters.
 */
package com.garrovia.demo.zhongzelogistics;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.garrovia.demo.zhongzelogistics.adapter.OrderListAdapter;
import com.garrovia.demo.zhongzelogistics.adapter.RobbingListAdapter;
import com.garrovia.demo.zhongzelogistics.bean.OrderBean;
import com.garrovia.demo.zhongzelogistics.bean.RobbingListBean;
import com.garrovia.demo.zhongzelogistics.fragment.OrderDetailFragment;
import com.garrovia.demo.zhongzelogistics.ui.LoginActivity;
import com.garrovia.demo.zhongzelogistics.ui.MainActivity;
import com.garrovia.demo.zhongzelogistics.ui.OrderDetailActivity;
import com.garrovia.demo.zhongzelogistics.ui.RobbingActivity;
import com.garrovia.demo.zhongzelogistics.ui.SearchActivity;
import com.garrovia.demo.zhongzelogistics.ui.SearchResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.BackendServer.COMPANY_PHONE;
import static server.BackendServer.PASSWORD;
import static server.BackendServer.SHIPPER3_PHONE;
import static server.BackendServer.SHIPPER_PHONE;

/** The home tab and grabbing, the order pages and their actions, search. */
public class OrderTest extends AppTestBase {

    /**
     * Child indexes in the ll_status bar that orders clicks to pick a page; they must follow the
     * order of that bar's children, e.g. IN_TRANSPORT = 3 clicks its fourth child.
     */
    private static final int ALL = 0, TO_LOAD = 1, LOADED = 2, IN_TRANSPORT = 3, UNLOADED = 4, DONE = 5;

    private static RecyclerView homeList(MainActivity main) {
        // Searching inside fl_home keeps the lookup off the order pages, whose fragments also hold
        // a list with the id xre_xrv.
        return (RecyclerView) main.findViewById(R.id.fl_home).findViewById(R.id.xre_xrv);
    }

    /** Shows the 订单 tab's page of one status and waits until its list has the given number of rows. */
    private static RecyclerView orders(MainActivity main, int type, int rows) throws Exception {
        // The 订单 tab is opened first so that ll_status is the one on screen, then the status child
        // is clicked.
        click(main, R.id.tv_tab_order);
        click(((ViewGroup) main.findViewById(R.id.ll_status)).getChildAt(type));
        RecyclerView list = null;
        // Several OrderDetailFragment instances can be attached, one per status page, and only the
        // page just clicked is visible, so the loop keeps the visible match.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderDetailFragment && fragment.isVisible()) {
                list = (RecyclerView) fragment.getView().findViewById(R.id.xre_xrv);
            }
        }
        // Rows load asynchronously, so the expected count is passed in and awaited, e.g.
        // orders(main, TO_LOAD, 2) returns once two rows are shown.
        waitForRows(list, rows);
        return list;
    }

    /** The row's view, scrolled into sight. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView has holders only for laid-out positions, so this scrolls, pumps and asks
        // again, up to five times; if the holder is still null, holder.itemView throws a
        // NullPointerException.
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < 5 && holder == null; i++) {
            list.scrollToPosition(position);
            pump();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    @Test
    public void homeTabShowsCountsAndOpenOrdersAndAnIgnoredOrderDisappears() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        click(main, R.id.tv_tab_home);
        RecyclerView list = homeList(main);
        // Seven rows are listed while tv_order_count reads 29, so the counter is checked on its
        // own and not against the list size.
        waitForRows(list, 7);
        assertEquals("29", text(main.findViewById(R.id.fl_home), R.id.tv_order_count));
        assertTrue(main.findViewById(R.id.baiduMapView).isShown());

        // The rows show no id, so user plus time serves as the row's key; after the ignore, none
        // of the six remaining rows may carry it.
        String ignored = text(row(list, 0), R.id.tv_order_user) + text(row(list, 0), R.id.tv_order_time);
        click(row(list, 0), R.id.ll_ignore);
        // The ignore asks for confirmation in a popup, and tv_save is its confirming button.
        click(popup(), R.id.tv_save);
        waitForRows(list, 6);
        for (int i = 0; i < 6; i++) {
            assertFalse(ignored.equals(text(row(list, i), R.id.tv_order_user) + text(row(list, i), R.id.tv_order_time)));
        }
    }

    @Test
    public void companyHomeShowsItsShipCount() throws Exception {
        MainActivity main = loginAs(COMPANY_PHONE, PASSWORD);
        click(main, R.id.tv_tab_home);
        final View home = main.findViewById(R.id.fl_home);
        // The ship count appears only after the company's data is shown, so the test polls for
        // visibility before reading the text.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.tv_conpany_ship_count).isShown();
            }
        });
        assertEquals("船只数量：1", text(home, R.id.tv_conpany_ship_count));
        assertFalse(home.findViewById(R.id.rl_person).isShown());
    }

    @Test
    public void anOrderIsGrabbedAndWaitsForLoading() throws Exception {
        MainActivity main = loginAs(SHIPPER3_PHONE, PASSWORD);
        click(main, R.id.tv_tab_home);
        RecyclerView list = homeList(main);
        waitForRows(list, 7);
        // the rows come soonest first: row 0 was to load yesterday, row 1 loads tomorrow
        click(row(list, 1), R.id.ll_robbing);
        final RobbingActivity robbing = next(main, RobbingActivity.class);
        // Stock and freight are filled in later, so both are awaited before the first click on the
        // grab button.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(robbing, R.id.tv_stock).equals("200 吨") && text(robbing, R.id.tv_freight).equals("20.00 元/吨");
            }
        });
        // Three attempts in order: an empty weight is refused at once (a plain assertEquals), 250
        // exceeds the 200 t stock, and 150 succeeds. The later two toasts follow an answer, so
        // they are awaited.
        click(robbing, R.id.btn_robbing);
        assertEquals("请输入运量", lastToast());
        type(robbing, R.id.et_weight, "250");
        click(robbing, R.id.btn_robbing);
        waitForToast("库存不足");
        type(robbing, R.id.et_weight, "150");
        click(robbing, R.id.btn_robbing);
        waitForToast("抢单成功");
        assertTrue(robbing.isFinishing());

        // The grabbed order leaves the home list, which goes from 7 rows to 6.
        waitForRows(list, 6);
        RecyclerView toLoad = orders(main, TO_LOAD, 1);
        assertEquals("运量：150", text(row(toLoad, 0), R.id.tv_product_count));
        // The freight is weight times rate: 150 t × 20.00 元/吨 = 3000.00, and the row shows it in
        // tv_product_name.
        assertEquals("运费：3000.00", text(row(toLoad, 0), R.id.tv_product_name));
    }

    /** Scrolls the list to its top and pulls it down, as a user who wants it refreshed; the answer is left unhandled. */
    private static void pullDown(RecyclerView list) {
        // Starting at position 0 puts the list at its top, so the downward drag is read as a pull
        // and not as a scroll.
        list.scrollToPosition(0);
        pump();
        long t = android.os.SystemClock.uptimeMillis();
        // A down at y = 10, moves to 150 and 300, and an up at 300 give a 290-pixel drag. The
        // events are 10 ms apart, with x fixed at 5.
        float[] ys = {10, 150, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event shares the down time t and is recycled after dispatch, returning it to
            // MotionEvent's pool.
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], 5, ys[i], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void theGrabButtonIsGreyForAPastSendTimeAndWhileAnOrderIsInTransport() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        click(main, R.id.tv_tab_home);
        final RecyclerView list = homeList(main);
        waitForRows(list, 7);
        // While the shipper has an order in transport, no row's grab button has a click listener,
        // whatever its send time.
        for (int i = 0; i < 7; i++) {
            assertFalse(row(list, i).findViewById(R.id.ll_robbing).hasOnClickListeners());
        }
        // unloading ends the transport; a refresh of the home list then opens the grab screen
        RecyclerView inTransport = orders(main, IN_TRANSPORT, 1);
        // The in-transport row offers 确认卸货. Confirming it empties IN_TRANSPORT and brings UNLOADED
        // to two orders.
        assertEquals("确认卸货", text(row(inTransport, 0), R.id.tv1));
        click(row(inTransport, 0), R.id.ll_confirm);
        orders(main, IN_TRANSPORT, 0);
        orders(main, UNLOADED, 2);

        click(main, R.id.tv_tab_home);
        // The home list is pulled down so that it reloads after the transport has ended, and the
        // wait polls row 1 until its listener appears.
        pullDown(list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, 1).findViewById(R.id.ll_robbing).hasOnClickListeners();
            }
        });
        // Rows come soonest first, so row 0 has the past send time and alone stays disabled.
        assertFalse(row(list, 0).findViewById(R.id.ll_robbing).isEnabled());
        for (int i = 1; i < 7; i++) {
            assertTrue(row(list, i).findViewById(R.id.ll_robbing).isEnabled());
        }
    }

    @Test
    public void theTaskAndCancelFlagsGreyARowWhoseSendTimeIsUnknown() {
        // The adapter is built directly with no screen, so the stored is_have_order value is set
        // here and stays the same for all three cases.
        stored().putString("is_have_order", "1");
        List<RobbingListBean.Pagination.Rows> rows = new Gson().fromJson("[{\"childOrderId\":\"1\"}]",
                new TypeToken<List<RobbingListBean.Pagination.Rows>>() {
                }.getType());
        // The button must be enabled exactly when neither flag is -1: the first two pairs expect
        // false and the third expects true. The flags string doubles as the assertion message.
        for (String flags : new String[]{"{isTask:'-1',isCancle:'1'}", "{isTask:'1',isCancle:'-1'}", "{isTask:'1',isCancle:'1'}"}) {
            RobbingListAdapter adapter = new RobbingListAdapter(RuntimeEnvironment.getApplication(), rows,
                    new Gson().fromJson(flags, RobbingListBean.class));
            // A FrameLayout parent and view type 0 are enough for onCreateViewHolder to inflate a
            // row outside any RecyclerView.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals(flags, !flags.contains("-1"), holder.itemView.findViewById(R.id.ll_robbing).isEnabled());
        }
    }

    @Test
    public void aRecycledOrderRowShowsTheActionOfItsOwnStatus() {
        List<OrderBean> orders = new Gson().fromJson("[{status:'2'},{status:'1'}]", new TypeToken<List<OrderBean>>() {
        }.getType());
        OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(), orders);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // One holder is bound with status '2' and then with '1', as happens when a RecyclerView
        // reuses a holder, so tv1 must follow the latest bind.
        adapter.onBindViewHolder(holder, 0);
        assertEquals("确认卸货", text(holder.itemView, R.id.tv1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("确认装载量", text(holder.itemView, R.id.tv1));
    }

    @Test
    public void orderPagesLoadMoreAndRefresh() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        // ALL pages hold 20 rows, and this account has more, so askForMore fetches a second page
        // that brings the list to 30.
        RecyclerView all = orders(main, ALL, 20);
        askForMore(all);
        // the shown list changes only on the main thread, when the answer is handled there
        waitForQueuedAnswer();
        // At this point the list holds 20 rows; after waitForRows it holds 30, which shows the
        // second page is appended to the first.
        assertEquals(20, all.getAdapter().getItemCount());
        waitForRows(all, 30);
        // A refresh drops the appended page, so 30 rows go back to 20.
        pullDown(all);
        waitForRows(all, 20);
        // The LOADED page holds one order and the DONE page fills a first page of 20.
        orders(main, LOADED, 1);
        orders(main, DONE, 20);

        // a load-more refused for an ended session, then a new log-in: the first page, once
        stored().putString("token", "ended");
        orders(main, ALL, 20);
        scrollToEnd(all);
        waitForToast("请重新登录");
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_login_name, SHIPPER_PHONE);
        type(login, R.id.et_login_pass, PASSWORD);
        click(login, R.id.btn_gray_login);
        waitForToast("登录成功");
        // After logging in again, ALL must hold exactly one first page, 20 rows, and a further
        // pull-down must still leave 20.
        settle();
        assertEquals(20, all.getAdapter().getItemCount());
        pullDown(all);
        settle();
        assertEquals(20, all.getAdapter().getItemCount());
    }

    @Test
    public void aClosedAppLeavesNoPageSubscribedAndDropsALateLoginPrompt() throws Exception {
        // The controller is kept, unlike with loginAs, so the activity can be paused, stopped and
        // destroyed below.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        login(main, SHIPPER_PHONE, PASSWORD);
        RecyclerView all = orders(main, ALL, 20);
        // 首页, 我的 and the 订单 page shown (Glide adds a fragment of its own)
        List<Fragment> pages = new ArrayList<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Only fragments of the app's own package are counted, so the list holds exactly three
            // pages.
            if (page.getClass().getName().startsWith("com.garrovia")) {
                pages.add(page);
            }
        }
        assertEquals(3, pages.size());

        // The answer to this pull-down is queued but not handled before destroy. Idling the main
        // looper afterwards runs it against pages already gone.
        stored().putString("token", "ended");
        pullDown(all);
        waitForQueuedAnswer();
        app.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Each page must have left the default EventBus, and its class name is the failure
        // message.
        for (Fragment page : pages) {
            assertFalse(page.getClass().getSimpleName(), EventBus.getDefault().isRegistered(page));
        }
    }

    /** The 待装船 row whose loading time is (or is not) within the next 24 hours. */
    private static View toLoadRow(RecyclerView list, boolean withinADay) throws Exception {
        // The time after the 装船时间: prefix is parsed as yyyy-MM-dd HH:mm. A row counts as within a
        // day when loading minus now is under 24 h, which a past time (negative) also meets; e.g.
        // loading in 3 h is within a day, in 30 h is not.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            long loading = format.parse(text(row, R.id.tv_time).substring("装船时间:".length())).getTime();
            if (text(row, R.id.tv_product_status).equals("待装船")
                    && (loading - System.currentTimeMillis() < DateUtils.DAY_IN_MILLIS) == withinADay) {
                return row;
            }
        }
        // Throwing fails the test with a message instead of returning null.
        throw new AssertionError("no such row");
    }

    @Test
    public void cancellingIsRefusedWithin24HoursOfLoadingAndSentOtherwise() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        RecyclerView toLoad = orders(main, TO_LOAD, 2);
        // The order loading within a day is refused with the toast and stays. The other one is
        // cancelled, so the page drops to one row, the within-a-day order.
        click(toLoadRow(toLoad, true), R.id.ll_canel);
        assertEquals("是否取消订单", text(popup(), R.id.tv_content));
        click(popup(), R.id.tv_save);
        assertEquals("订单出发日24小时之前无法取消订单，如有需要，请与客服联系", lastToast());

        click(toLoadRow(toLoad, false), R.id.ll_canel);
        click(popup(), R.id.tv_save);
        waitForRows(toLoad, 1);
        assertTrue(toLoadRow(toLoad, true).isShown());
    }

    /** Confirms the row's load: the popup names the planned weight and refuses an empty one, then takes 118. */
    private static void confirmTheLoadOf118(View row) {
        // The planned weight is the row text after 运量：, e.g. 运量：150 gives 150, so the popup title
        // must read 请确认实际装载量150t.
        String planned = text(row, R.id.tv_product_count).substring("运量：".length());
        click(row, R.id.ll_confirm);
        assertEquals("请确认实际装载量" + planned + "t", text(popup(), R.id.tv_title));
        // Saving with the field empty must give the 请输入实际装载量产量 toast before 118 is entered.
        click(popup(), R.id.tv_save);
        assertEquals("请输入实际装载量产量", lastToast());
        ((android.widget.EditText) popup().findViewById(R.id.edit_content)).setText("118");
        click(popup(), R.id.tv_save);
    }

    /** Waits until a row of the list shows the given status and weight. */
    private static void waitForStatus(final RecyclerView list, final String status, final String count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole list is rescanned on every poll, since after a reload the matching row
                // can be at any position.
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    View row = row(list, i);
                    if (text(row, R.id.tv_product_status).equals(status) && text(row, R.id.tv_product_count).equals(count)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void theLoadedWeightIsConfirmedAndTheOrderMovesOn() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        RecyclerView toLoad = orders(main, TO_LOAD, 2);
        // a page shorter than 20 rows is the last: reaching its end asks for no further page,
        // so the reload after the confirmation still shows the first page
        scrollToEnd(toLoad);
        // Row 0 is confirmed at 118, leaving one row on the page. The LOADED page then shows the
        // order with 运量：118.
        confirmTheLoadOf118(row(toLoad, 0));
        waitForRows(toLoad, 1);
        waitForStatus(orders(main, LOADED, 2), "已装船", "运量：118");
    }

    @Test
    public void rowButtonsFollowTheStatusAndACompanyNeverSeesThem() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        // TO_LOAD shows both cancel and confirm, LOADED shows neither, and IN_TRANSPORT shows only
        // confirm.
        View toLoad = row(orders(main, TO_LOAD, 2), 0);
        assertTrue(toLoad.findViewById(R.id.ll_canel).isShown() && toLoad.findViewById(R.id.ll_confirm).isShown());
        View loaded = row(orders(main, LOADED, 1), 0);
        assertFalse(loaded.findViewById(R.id.ll_canel).isShown() || loaded.findViewById(R.id.ll_confirm).isShown());
        View inTransport = row(orders(main, IN_TRANSPORT, 1), 0);
        assertFalse(inTransport.findViewById(R.id.ll_canel).isShown());
        assertTrue(inTransport.findViewById(R.id.ll_confirm).isShown());

        // The same MainActivity is reused for the company account, which has two TO_LOAD orders
        // and one IN_TRANSPORT, none with cancel or confirm shown.
        logout(main);
        login(main, COMPANY_PHONE, PASSWORD);
        for (int type : new int[]{TO_LOAD, IN_TRANSPORT}) {
            View row = row(orders(main, type, type == TO_LOAD ? 2 : 1), 0);
            assertFalse(row.findViewById(R.id.ll_canel).isShown() || row.findViewById(R.id.ll_confirm).isShown());
        }
    }

    @Test
    public void theConsigneeIsCalledAndTheDetailShowsTheOrder() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        View row = row(orders(main, IN_TRANSPORT, 1), 0);
        // The phone icon opens a popup showing the number, and confirming must start ACTION_DIAL
        // with tel: followed by that same text.
        click(row, R.id.iv_phone);
        String phone = text(popup(), R.id.tv_content);
        click(popup(), R.id.tv_save);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());

        click(row, R.id.ll_order);
        final OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        // The order number is cut from the row's 运输编号: text. The detail must show it once loaded,
        // along with the same phone that was dialled.
        final String orderNo = text(row, R.id.tv_order_no).substring("运输编号:".length());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_send_order_no).equals(orderNo);
            }
        });
        assertEquals(phone, text(detail, R.id.tv_get_order_phone));
    }

    /** Runs a search from the 订单 tab's search screen and shows its results. */
    private static ActivityController<SearchResultActivity> results(SearchActivity search, int button) throws Exception {
        // Robolectric only records the started activity, so SearchResultActivity is built and set
        // up here from the captured intent.
        click(search, button);
        return Robolectric.buildActivity(SearchResultActivity.class,
                nextForResult(search, SearchResultActivity.class).intent).setup();
    }

    /** Runs a search from the 订单 tab's search screen and comes back from its results. */
    private static SearchResultActivity search(SearchActivity search, int button) throws Exception {
        SearchResultActivity results = results(search, button).get();
        // Backing out sets the result code, which is then delivered to the search screen by hand,
        // since Robolectric does not pass results between activities.
        click(results, R.id.ll_back);
        shadowOf(search).receiveResult(results.getIntent(), shadowOf(results).getResultCode(), null);
        return results;
    }

    private static SearchActivity openSearch(MainActivity main) {
        click(main, R.id.tv_tab_order);
        click(main, R.id.ll_search);
        return next(main, SearchActivity.class);
    }

    private static String history(SearchActivity search) {
        ListView list = (ListView) search.findViewById(R.id.listview);
        StringBuilder items = new StringBuilder();
        // Items are joined with commas in list order, so the newest-first history compares as one
        // string, e.g. 广东省,石粉.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.append(i == 0 ? "" : ",").append(list.getAdapter().getItem(i));
        }
        return items.toString();
    }

    @Test
    public void searchFindsOrdersByKeywordAndHotWordAndKeepsTheHistory() throws Exception {
        SearchActivity search = openSearch(loginAs(SHIPPER_PHONE, PASSWORD));
        type(search, R.id.et_search, "石粉");
        SearchResultActivity results = search(search, R.id.ll_save);
        // The keyword 石粉 finds 8 orders, while the hot-word button ll2 finds a full page of 20 and
        // puts 广东省 in front of the history.
        assertEquals(8, ((RecyclerView) results.findViewById(R.id.listview_news)).getAdapter().getItemCount());
        assertEquals("石粉", history(search));

        results = search(search, R.id.ll2);
        assertEquals(20, ((RecyclerView) results.findViewById(R.id.listview_news)).getAdapter().getItemCount());
        assertEquals("广东省,石粉", history(search));

        type(search, R.id.et_search, "没有的货");
        results = search(search, R.id.ll_save);
        // A keyword with no match shows the empty block ll_news_null.
        assertTrue(results.findViewById(R.id.ll_news_null).isShown());

        // a session that has ended is sent to log in again
        stored().putString("token", "ended");
        // With the ended token, hot word ll1 gets 请重新登录 and the search screen starts
        // LoginActivity.
        click(search, R.id.ll1);
        waitForToast("请重新登录");
        next(search, LoginActivity.class);
    }

    /** The first row of the list whose status reads the given text. */
    private static View rowOf(RecyclerView list, String status) {
        // The match is returned through a fresh row(list, i) so that it is scrolled into sight.
        // The method throws if no row has that status.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.tv_product_status).equals(status)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + status);
    }

    @Test
    public void searchResultsCancelConfirmTheLoadAndTheUnloadingAsTheOrderPagesDo() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        // The 订单 page's TO_LOAD list is kept open to check that actions taken in the results reach
        // it too.
        RecyclerView toLoad = orders(main, TO_LOAD, 2);
        SearchActivity search = openSearch(main);
        // 广东省 finds both orders waiting for loading and the one in transport
        RecyclerView results = (RecyclerView) results(search, R.id.ll2).get().findViewById(R.id.listview_news);

        // The within-a-day order is confirmed at 118 from the results, and the results row then
        // shows 已装船 with that weight.
        confirmTheLoadOf118(toLoadRow(results, true));
        waitForStatus(results, "已装船", "运量：118");
        waitForRows(toLoad, 1);

        // Confirming the in-transport row unloads it, so its status becomes 已卸货 with the weight
        // unchanged.
        View row = rowOf(results, "运输中");
        String weight = text(row, R.id.tv_product_count);
        click(row, R.id.ll_confirm);
        waitForStatus(results, "已卸货", weight);

        // The order loading more than a day ahead is cancelled. Its row stays in the results as
        // 取消订单 while the TO_LOAD page empties.
        row = toLoadRow(results, false);
        weight = text(row, R.id.tv_product_count);
        click(row, R.id.ll_canel);
        click(popup(), R.id.tv_save);
        waitForStatus(results, "取消订单", weight);
        waitForRows(toLoad, 0);
        // The order pages then agree with the results: none in transport, two unloaded, and the
        // 118 order among the two loaded.
        orders(main, IN_TRANSPORT, 0);
        orders(main, UNLOADED, 2);
        waitForStatus(orders(main, LOADED, 2), "已装船", "运量：118");
    }

    @Test
    public void historyKeepsTenNewestFirstAndDeletesOneOrAll() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        // Ten stored keys fill the history. Searching hot word ll3 puts 铁矿 in front and pushes k10
        // out, so ten keys remain.
        stored().putString("searchHistory", "k1,k2,k3,k4,k5,k6,k7,k8,k9,k10");
        SearchActivity search = openSearch(main);
        search(search, R.id.ll3);
        assertEquals("铁矿,k1,k2,k3,k4,k5,k6,k7,k8,k9", history(search));
        // Searching a key already listed moves it to the front rather than adding a duplicate, so
        // there are still ten.
        type(search, R.id.et_search, "k5");
        search(search, R.id.ll_save);
        assertEquals("k5,铁矿,k1,k2,k3,k4,k6,k7,k8,k9", history(search));

        ListView list = (ListView) search.findViewById(R.id.listview);
        // Closing item 1 removes 铁矿. The stored string keeps a leading comma, ,k5,…, while the
        // shown list has no empty item.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_close).performClick();
        assertEquals("k5,k1,k2,k3,k4,k6,k7,k8,k9", history(search));
        assertEquals(",k5,k1,k2,k3,k4,k6,k7,k8,k9", stored().getString("searchHistory"));

        // Clearing empties both the shown list and the stored value.
        click(search, R.id.tv_clear);
        assertEquals("", history(search));
        assertEquals("", stored().getString("searchHistory"));
    }
}
