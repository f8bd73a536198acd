/*
 * Drives the account flows end to end through the real screens, against the server that
 * AppTestBase starts fresh before each test. Each test launches MainActivity and reaches a screen
 * by tapping as a user would. It types into the fields, waits for the toast the server's answer
 * produces, and then checks the stored preferences or the visible text. Verification codes are
 * read back with server.lastCode, so a test can type the real code or one chosen to differ from
 * it.
 */
package com.garrovia.demo.zhongzelogistics;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garrovia.demo.zhongzelogistics.app.Application;
import com.garrovia.demo.zhongzelogistics.ui.AboutWeActivity;
import com.garrovia.demo.zhongzelogistics.ui.ForgetPasswordActivity;
import com.garrovia.demo.zhongzelogistics.ui.HelpActivity;
import com.garrovia.demo.zhongzelogistics.ui.LoginActivity;
import com.garrovia.demo.zhongzelogistics.ui.MainActivity;
import com.garrovia.demo.zhongzelogistics.ui.MessageActivity;
import com.garrovia.demo.zhongzelogistics.ui.MyRechargeActivity;
import com.garrovia.demo.zhongzelogistics.ui.MySettingActivity;
import com.garrovia.demo.zhongzelogistics.ui.RegisterActivity;
import com.garrovia.demo.zhongzelogistics.ui.ServiceActivity;
import com.garrovia.demo.zhongzelogistics.ui.UpdatePassWordActivity;
import com.garrovia.demo.zhongzelogistics.ui.UpdatePhoneActivity;
import com.garrovia.demo.zhongzelogistics.ui.UpdateUserNameActivity;
import com.garrovia.demo.zhongzelogistics.ui.UserCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.BackendServer.PASSWORD;
import static server.BackendServer.SHIPPER2_PHONE;
import static server.BackendServer.SHIPPER3_PHONE;
import static server.BackendServer.SHIPPER_PHONE;

/** Register, log in, forgotten password, the 我的 tab, user centre, settings, messages, help. */
public class AccountTest extends AppTestBase {

    /**
     * Reaches the login screen as a logged-out user does: the avatar row on the 我的 tab opens
     * login, whereas for a logged-in user it opens the user centre.
     */
    private LoginActivity openLogin() {
        MainActivity main = launch();
        click(main, R.id.tv_tab_my);
        click(myTab(main), R.id.rl_photo);
        return next(main, LoginActivity.class);
    }

    /**
     * Full registration asks for a code, types the code the server recorded for that number, picks
     * the company account kind, and then logs in with the new credentials. The stored userType of
     * "2" is what this path yields, against "1" for the seeded shipper in the login test.
     */
    @Test
    public void registerSendsACodeAndCreatesACompanyAccount() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        final RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.register_phone, "13712345678");
        click(register, R.id.get_verify);
        // Waiting for this toast means the send request has been answered, so lastCode can read
        // the code it produced.
        waitForToast("发送成功");
        type(register, R.id.et_message_verify, server.lastCode("13712345678"));
        type(register, R.id.et_register_psw, "abc123");
        type(register, R.id.et_register_psw_confirm, "abc123");
        click(register, R.id.ll_company);
        click(register, R.id.btn_finish);
        waitForToast("注册成功");
        // Registration closes its own screen, and the login activity built beneath it is used
        // again for the sign-in that follows.
        assertTrue(register.isFinishing());

        type(login, R.id.et_login_name, "13712345678");
        type(login, R.id.et_login_pass, "abc123");
        click(login, R.id.btn_gray_login);
        waitForToast("登录成功");
        assertEquals("2", stored().getString("userType"));
    }

    /**
     * Walks the register screen through its refusals one at a time, correcting one field before
     * each next check.
     */
    @Test
    public void registerRefusesMissingFieldsBadNumbersMismatchedPasswordsAndWrongCodes() throws Exception {
        RegisterActivity register = buildRegister();
        click(register, R.id.btn_finish);
        // Checks made on the device answer at once, so lastToast is read without waiting, while
        // the server's answers below need waitForToast.
        assertEquals("请输入注册信息", lastToast());

        type(register, R.id.register_phone, "12345");
        click(register, R.id.get_verify);
        // Five digits fail the phone check before any request is made.
        assertEquals("请输入正确的手机号", lastToast());

        type(register, R.id.register_phone, "13712345678");
        type(register, R.id.et_message_verify, "000000");
        type(register, R.id.et_register_psw, "abc123");
        type(register, R.id.et_register_psw_confirm, "abc124");
        click(register, R.id.btn_finish);
        assertEquals("两次密码输入不一致", lastToast());
        // no code asked for yet
        type(register, R.id.et_register_psw_confirm, "abc123");
        click(register, R.id.btn_finish);
        // The server refuses 000000 because no code has been requested for this number yet.
        waitForToast("验证码错误");

        click(register, R.id.get_verify);
        waitForToast("发送成功");
        // Whatever code the server chose, this picks one that differs from it: 000000, or 111111
        // when the server happened to choose 000000.
        String wrong = server.lastCode("13712345678").equals("000000") ? "111111" : "000000";
        type(register, R.id.et_message_verify, wrong);
        type(register, R.id.et_register_psw_confirm, "abc123");
        click(register, R.id.btn_finish);
        waitForToast("验证码错误");
        // A refused code leaves the screen open for another try.
        assertFalse(register.isFinishing());
    }

    /**
     * Opens the register screen through the login screen's link, for tests that start there.
     */
    private RegisterActivity buildRegister() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        return next(login, RegisterActivity.class);
    }

    /**
     * A successful login sets first_login, stores a non-empty token and userType "1", and saves a
     * push alias made of OPT, the phone number and Application.registrationId.
     */
    @Test
    public void loginStoresTheSessionAndSetsThePushAlias() throws Exception {
        final MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        assertTrue(stored().getBoolean("first_login"));
        assertFalse(stored().getString("token").isEmpty());
        assertEquals("1", stored().getString("userType"));
        String alias = RuntimeEnvironment.getApplication().getSharedPreferences("push_stand_in", Context.MODE_PRIVATE)
                .getString("alias", "");
        assertEquals("OPT" + SHIPPER_PHONE + Application.registrationId, alias);
        // The 我的 tab shows its logged-in layout only after the main screen updates, so the test
        // waits for ll_login rather than asserting at once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return myTab(main).findViewById(R.id.ll_login).isShown();
            }
        });
    }

    /**
     * Empty fields are refused on the device. A wrong password goes to the server and leaves
     * first_login false, so no session is stored.
     */
    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_gray_login);
        assertEquals("请输入登录用户名和密码", lastToast());
        type(login, R.id.et_login_name, SHIPPER_PHONE);
        type(login, R.id.et_login_pass, "wrong");
        click(login, R.id.btn_gray_login);
        waitForToast("手机号或密码错误");
        assertFalse(stored().getBoolean("first_login"));
    }

    /**
     * A code chosen to differ from the real one is refused first, then the real code resets the
     * password, and the new password logs in from the same login screen.
     */
    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.register_phone, SHIPPER_PHONE);
        click(forget, R.id.get_verify);
        waitForToast("发送成功");
        String code = server.lastCode(SHIPPER_PHONE);
        type(forget, R.id.et_message_verify, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_register_psw, "newpass");
        type(forget, R.id.et_register_psw_confirm, "newpass");
        click(forget, R.id.btn_finish);
        waitForToast("验证码错误");
        // Only the code field changes here, and the password fields typed above are kept for the
        // retry.
        type(forget, R.id.et_message_verify, code);
        click(forget, R.id.btn_finish);
        waitForToast("修改成功");

        type(login, R.id.et_login_name, SHIPPER_PHONE);
        type(login, R.id.et_login_pass, "newpass");
        click(login, R.id.btn_gray_login);
        waitForToast("登录成功");
    }

    /**
     * With the seeded shipper, the 我的 tab shows the phone as the name, a balance of 5000.00, an
     * unread count of 23 and the status 已通过. Clearing the cache through the confirm popup resets
     * the shown size to 0.00M.
     */
    @Test
    public void myTabShowsProfileBalanceBadgeAndIdentityAndClearsTheCache() throws Exception {
        final MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        final View my = myTab(main);
        // The profile values come from the server, so the test waits until the badge is shown
        // before reading any of them.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return my.findViewById(R.id.tv_message_count).isShown();
            }
        });
        assertEquals(SHIPPER_PHONE, text(my, R.id.tv_userName));
        assertEquals("5000.00", text(my, R.id.tv_money_count));
        assertEquals("23", text(my, R.id.tv_message_count));
        assertEquals("已通过", text(my, R.id.tv_renzhen));
        assertTrue(text(my, R.id.tv_cache_num).endsWith("M"));

        click(my, R.id.rl_clear);
        // tv_save is the confirm button of the popup that the tap above opened.
        click(popup(), R.id.tv_save);
        assertEquals("0.00M", text(my, R.id.tv_cache_num));
        assertEquals("清理成功！", lastToast());
    }

    /**
     * While logged out, each guarded entry on the 我的 tab opens the same login prompt popup and
     * starts no screen. Confirming the last prompt opens login.
     */
    @Test
    public void loggedOutTapsBringTheLoginPrompt() {
        MainActivity main = launch();
        click(main, R.id.tv_tab_my);
        View my = myTab(main);
        for (int id : new int[]{R.id.iv_message, R.id.iv_set, R.id.ll_money, R.id.rl_service}) {
            click(my, id);
            assertEquals("是否需要登录", text(popup(), R.id.tv_content));
            // peekNextStartedActivity checks without consuming, and null proves the tap started
            // nothing.
            assertEquals(null, shadowOf(main).peekNextStartedActivity());
        }
        click(popup(), R.id.tv_save);
        next(main, LoginActivity.class);
    }

    /**
     * Renames the user through the rename screen, which returns a result, and then logs out. It
     * then logs in as another shipper to show that no name, hint or home data of the first user
     * survives.
     */
    @Test
    public void userCentreChangesTheNicknameAndLogsOutLeavingNothingOfTheUser() throws Exception {
        MainActivity main = loginAs(SHIPPER2_PHONE, PASSWORD);
        click(main, R.id.tv_tab_home);
        RecyclerView home = (RecyclerView) main.findViewById(R.id.fl_home).findViewById(R.id.xre_xrv);
        // Seven home rows show that the logged-in list had loaded, so its emptying after logout
        // means something.
        waitForRows(home, 7);
        click(main, R.id.tv_tab_my);
        // Once logged in, the same avatar row opens the user centre instead of login.
        click(myTab(main), R.id.rl_photo);
        UserCenterActivity centre = next(main, UserCenterActivity.class);
        assertEquals(SHIPPER2_PHONE, text(centre, R.id.tv_phone));

        click(centre, R.id.rl_nickname);
        ShadowActivity.IntentForResult forResult = nextForResult(centre, UpdateUserNameActivity.class);
        // The test builds the rename screen itself from the captured intent and hands its result
        // back through receiveResult, which is how the centre sees the new name.
        UpdateUserNameActivity rename = org.robolectric.Robolectric.buildActivity(UpdateUserNameActivity.class,
                forResult.intent).setup().get();
        type(rename, R.id.edit_username, "老张");
        click(rename, R.id.btn_quit);
        assertTrue(rename.isFinishing());
        shadowOf(centre).receiveResult(forResult.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("老张", text(centre, R.id.tv_nickname));
        // The new name is also stored under nikeName, and the test checks that as well as the
        // shown text.
        assertEquals("老张", stored().getString("nikeName"));

        click(centre, R.id.btn_exit);
        assertFalse(stored().getBoolean("first_login"));
        assertTrue(myTab(main).findViewById(R.id.ll_un_login).isShown());
        // 首页 as a launch while logged out shows it
        assertEquals(null, home.getAdapter());
        // With no user, the order count on 首页 falls back to 0.
        assertEquals("0", text(main.findViewById(R.id.fl_home), R.id.tv_order_count));

        // SHIPPER3 shows an empty nickname, so any name seen here would have been carried over
        // from SHIPPER2.
        login(main, SHIPPER3_PHONE, PASSWORD);
        click(myTab(main), R.id.rl_photo);
        UserCenterActivity other = next(main, UserCenterActivity.class);
        assertEquals("", text(other, R.id.tv_nickname));
        click(other, R.id.rl_nickname);
        UpdateUserNameActivity otherRename = org.robolectric.Robolectric.buildActivity(UpdateUserNameActivity.class,
                nextForResult(other, UpdateUserNameActivity.class).intent).setup().get();
        // The hint is checked too, so no earlier name reaches the rename field in any form.
        assertTrue(TextUtils.isEmpty(((EditText) otherRename.findViewById(R.id.edit_username)).getHint()));
    }

    /**
     * Changing the phone needs two codes, one for the old number and one for the new. Codes that
     * were never requested are refused first, then the real codes from lastCode succeed, and the
     * new number logs in and is stored as telephone.
     */
    @Test
    public void settingsChangeThePhoneNumber() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        click(myTab(main), R.id.iv_set);
        MySettingActivity settings = next(main, MySettingActivity.class);
        click(settings, R.id.rl_user_phone);
        UpdatePhoneActivity phone = next(settings, UpdatePhoneActivity.class);
        // The old number is filled in from the session, not typed.
        assertEquals(SHIPPER_PHONE, text(phone, R.id.register_phone));
        // codes that were never asked for
        type(phone, R.id.et_message_verify, "123456");
        type(phone, R.id.register_phone_new, "13711112222");
        type(phone, R.id.et_message_verify_new, "123456");
        click(phone, R.id.btn_finish);
        waitForToast("验证码错误");
        click(phone, R.id.get_verify);
        waitForToast("发送成功");
        type(phone, R.id.et_message_verify, server.lastCode(SHIPPER_PHONE));
        type(phone, R.id.register_phone_new, "13711112222");
        click(phone, R.id.get_verify_new);
        waitForToast("发送成功");
        type(phone, R.id.et_message_verify_new, server.lastCode("13711112222"));
        click(phone, R.id.btn_finish);
        waitForToast("修改成功");

        // Logging in with the new number shows that the server moved the account to it.
        logout(main);
        login(main, "13711112222", PASSWORD);
        assertEquals("13711112222", stored().getString("telephone"));
    }

    /**
     * After a password change the old session stops working: both the recharge screen and the
     * phone change answer 请重新登录, and the phone change sends the user to login. Only the new
     * password logs in afterwards.
     */
    @Test
    public void passwordChangeEndsTheSessionUntilTheNewPasswordLogsIn() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        click(myTab(main), R.id.iv_set);
        MySettingActivity settings = next(main, MySettingActivity.class);
        click(settings, R.id.rl_password);
        UpdatePassWordActivity password = next(settings, UpdatePassWordActivity.class);
        type(password, R.id.et_psw, PASSWORD);
        type(password, R.id.et_psw_new, "654321");
        type(password, R.id.et_register_psw_confirm, "654322");
        click(password, R.id.btn_finish);
        // The mismatch is caught on the device, so the toast is there without waiting.
        assertEquals("两次密码输入不一样", lastToast());
        type(password, R.id.et_register_psw_confirm, "654321");
        click(password, R.id.btn_finish);
        waitForToast("修改密码成功");

        // the old session is no longer known to the server
        click(myTab(main), R.id.ll_money);
        // The recharge screen's own request is the one the server refuses.
        next(main, MyRechargeActivity.class);
        waitForToast("请重新登录");
        // settings stays open from before the password change, so it is the starting point again.
        click(settings, R.id.rl_user_phone);
        UpdatePhoneActivity phone = next(settings, UpdatePhoneActivity.class);
        type(phone, R.id.et_message_verify, "123456");
        type(phone, R.id.register_phone_new, "13711112222");
        type(phone, R.id.et_message_verify_new, "123456");
        click(phone, R.id.btn_finish);
        waitForToast("请重新登录");
        // Besides the toast, the refusal sends the user from the phone screen to login.
        next(phone, LoginActivity.class);

        logout(main);
        login(main, SHIPPER_PHONE, "654321");
        assertTrue(stored().getBoolean("first_login"));
    }

    /**
     * The message list loads 20 rows first. Scrolling to the end brings the remaining 3 of 23, and
     * another scroll finds no more, with the 第1期 notice in the last row. Clearing all empties the
     * list and hides the badge on the 我的 tab.
     */
    @Test
    public void messagesAreListedPageByPageAndClearedAndTheBadgeFollows() throws Exception {
        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        final View my = myTab(main);
        click(my, R.id.iv_message);
        final MessageActivity messages = next(main, MessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.xrecycleView_message);
        waitForRows(list, 20);
        scrollToEnd(list);
        waitForRows(list, 23);
        scrollToEnd(list);
        waitForToast("已没有数据可加载");
        // The count stays at 23 after the no-more-data toast, so the extra request added no rows.
        assertEquals(23, list.getAdapter().getItemCount());
        assertTrue(text(list.findViewHolderForAdapterPosition(22).itemView, android.R.id.text2).startsWith("第1期航运周报已发布。"));

        click(messages, R.id.ll_save);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both conditions, so the badge is shown to follow the clearing without
                // the tab being reopened.
                return messages.findViewById(R.id.tv_empty).isShown() && !my.findViewById(R.id.tv_message_count).isShown();
            }
        });
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Opens the agreement from the register screen, then, once logged in, help, about and
     * feedback. Each help page shows its title and the matching string resource, and about shows
     * version 1.0. Feedback refuses an empty form, offers a phone call behind a confirm popup, and
     * then submits.
     */
    @Test
    public void helpAgreementAboutAndFeedbackShowAndSubmit() throws Exception {
        RegisterActivity register = buildRegister();
        click(register, R.id.tv_agreement);
        HelpActivity agreement = next(register, HelpActivity.class);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        assertEquals(register.getString(R.string.agreement_text), text(agreement, R.id.webview));

        MainActivity main = loginAs(SHIPPER_PHONE, PASSWORD);
        View my = myTab(main);
        click(my, R.id.rl_help);
        HelpActivity help = next(main, HelpActivity.class);
        assertEquals("帮助", text(help, R.id.tv_title));
        assertEquals(main.getString(R.string.help_text), text(help, R.id.webview));

        click(my, R.id.rl_about_we);
        AboutWeActivity about = next(main, AboutWeActivity.class);
        assertEquals("版本号：1.0", text(about, R.id.app_version));

        click(my, R.id.rl_service);
        ServiceActivity service = next(main, ServiceActivity.class);
        click(service, R.id.btn_finish);
        assertEquals("请填写用户反馈信息", lastToast());
        click(service, R.id.iv_image);
        click(popup(), R.id.tv_save);
        // The dial intent is only inspected and never run.
        assertEquals(Intent.ACTION_DIAL, shadowOf(service).getNextStartedActivity().getAction());
        type(service, R.id.et_contacts, "13800000001");
        type(service, R.id.et_advice, "装船时间能否提前通知");
        click(service, R.id.btn_finish);
        waitForToast("提交成功");
        // A successful submit closes the feedback screen.
        assertTrue(service.isFinishing());
    }
}
