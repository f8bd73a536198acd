package com.garrovia.demo.zhongzelogistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.ui.LoginActivity;
import com.garrovia.demo.zhongzelogistics.ui.MainActivity;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the jobs' tests share: a fresh stand-in server per test on the address the build gives the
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

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the answers arrive, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Lets the requests a step started finish and their answers show. */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void click(View view) {
        assertTrue("view is not shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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

    /** Builds and starts the screen that `from` asked for last, which must be of the given class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches the app and logs in from the 我的 tab, as a user does. */
    protected static MainActivity loginAs(String telephone, String password) throws Exception {
        MainActivity main = launch();
        click(main, R.id.tv_tab_my);
        click(main, R.id.rl_photo);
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
        return main;
    }
}
