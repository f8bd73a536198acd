package com.garrovia.demo.zhongzelogistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.ui.LoginActivity;
import com.garrovia.demo.zhongzelogistics.ui.MainActivity;
import com.garrovia.demo.zhongzelogistics.ui.UserCenterActivity;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh stand-in server per test on the address the build gives the
 * app, and the steps a user takes (tap, type, follow the screen a tap opened, wait for the answer).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(URI.create(UrlPath.HOST_NAME).getPort());
        // EventBus keeps its subscribers in a static field, which outlives each test's activities.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the requests still under way finish first, so that none fails into the next test. */
    @After
    public void stopServer() throws Exception {
        settle();
        server.stop();
    }

    /** Runs the main looper, where the answers arrive, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            pump();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Waits until an answer is queued for the main looper, without running it. */
    protected static void waitForQueuedAnswer() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("no answer came", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Runs what is due on the main looper, frames (layout, drawing) included. */
    protected static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the requests a step started finish and their answers show. */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            pump();
            Thread.sleep(20);
        }
    }

    /** Taps the view; the toasts seen afterwards are the ones this tap caused. */
    protected static void click(View view) {
        assertTrue("view is not shown", view.isShown());
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View parent, int id) {
        click(parent.findViewById(id));
    }

    protected static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /** Scrolls to the last row and stops there, as a user who wants more. */
    protected static void scrollToEnd(RecyclerView list) {
        askForMore(list);
        pump();
    }

    /** As scrollToEnd, leaving the answer unhandled. */
    protected static void askForMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pump();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The 我的 tab's view, whose ids the 首页 tab shares in part. */
    protected static View myTab(MainActivity main) {
        return main.findViewById(R.id.fl_my);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String toast) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(lastToast());
            }
        });
    }

    /** The content of the popup that the last tap opened. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static SharedPreferencesHelper stored() {
        return SharedPreferencesHelper.getInstance();
    }

    /**
     * Builds and starts the screen of the given class that `from` asked for. Robolectric keeps one
     * list of the screens asked for, so those asked for before are passed over.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(from, screen).get();
    }

    /** As next, keeping the screen's controller, to take it through the user leaving and coming back. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertTrue("no " + screen.getSimpleName() + " was started", intent != null);
        } while (!screen.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The request for a result of the given screen that `from` made, passing over the ones before;
     * with null, the next request of any kind (such as an intent for the album or the camera).
     */
    protected static ShadowActivity.IntentForResult nextForResult(final Activity from, final Class<?> screen) throws Exception {
        final ShadowActivity.IntentForResult[] found = {null};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
                while (next != null && screen != null && (next.intent.getComponent() == null
                        || !screen.getName().equals(next.intent.getComponent().getClassName()))) {
                    next = shadowOf(from).getNextStartedActivityForResult();
                }
                found[0] = next;
                return next != null;
            }
        });
        return found[0];
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches the app and logs in from the 我的 tab, as a user does. */
    protected static MainActivity loginAs(String telephone, String password) throws Exception {
        MainActivity main = launch();
        login(main, telephone, password);
        return main;
    }

    /** Logs in from the 我的 tab of a launched app whose user is logged out. */
    protected static void login(MainActivity main, String telephone, String password) throws Exception {
        click(main, R.id.tv_tab_my);
        click(myTab(main).findViewById(R.id.rl_photo));
        final LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_login_name, telephone);
        type(login, R.id.et_login_pass, password);
        click(login, R.id.btn_gray_login);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        settle();
    }

    /** Logs out from the user centre, which the avatar opens. */
    protected static void logout(MainActivity main) {
        click(main, R.id.tv_tab_my);
        click(myTab(main).findViewById(R.id.rl_photo));
        click(next(main, UserCenterActivity.class), R.id.btn_exit);
    }
}
