/*
 * Robolectric tests of the 我的 tab's wallet, bill, bank card, withdrawal, crew and qualification
 * screens, logged in as the shipper and company accounts of server.BackendServer. Screens started
 * for a result are built by hand from the captured intent, and their result is delivered back
 * through the shadow of the starting activity. Verification codes are read from the test server
 * with server.lastCode. Small polling helpers wait for texts and row counts that arrive
 * asynchronously, and some tests stop the server or swap the stored token to reach failure paths.
 */
package com.garrovia.demo.zhongzelogistics;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.garrovia.demo.zhongzelogistics.ui.AddBankCardActivity;
import com.garrovia.demo.zhongzelogistics.ui.AddSubAccountActivity;
import com.garrovia.demo.zhongzelogistics.ui.AptitudeEditActivity;
import com.garrovia.demo.zhongzelogistics.ui.MainActivity;
import com.garrovia.demo.zhongzelogistics.ui.MyBankCardActivity;
import com.garrovia.demo.zhongzelogistics.ui.MyBillActivity;
import com.garrovia.demo.zhongzelogistics.ui.MyRechargeActivity;
import com.garrovia.demo.zhongzelogistics.ui.NumberManagerActivity;
import com.garrovia.demo.zhongzelogistics.ui.WithDrawActivity;
import com.garrovia.demo.zhongzelogistics.utils.primission.PermissionsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.BackendServer.COMPANY2_PHONE;
import static server.BackendServer.COMPANY_PHONE;
import static server.BackendServer.PASSWORD;
import static server.BackendServer.SHIPPER2_PHONE;
import static server.BackendServer.SHIPPER4_PHONE;
import static server.BackendServer.SHIPPER_PHONE;

/** Wallet and bills, bank cards, withdrawal, crew, qualification. */
public class WalletTest extends AppTestBase {

    /**
     * The controller is returned, not just the activity, so that a test can cycle the wallet
     * through restart and see the updated balance.
     */
    private static ActivityController<MyRechargeActivity> openWallet(MainActivity main) throws Exception {
        click(main, R.id.tv_tab_my);
        click(myTab(main), R.id.ll_money);
        return open(main, MyRechargeActivity.class);
    }

    /**
     * Used for values that appear only after an answer, such as the balance.
     */
    private static void waitForText(final Activity screen, final int id, final String expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, id).equals(expected);
            }
        });
    }

    /**
     * count.call() returns an Integer, and == against the int expected unboxes it, so the
     * comparison is by value.
     */
    private static void waitForCount(final Callable<Integer> count, final int expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return count.call() == expected;
            }
        });
    }

    private static Callable<Integer> rows(final ListView list) {
        return new Callable<Integer>() {
            @Override
            public Integer call() {
                // -1 while no adapter is set, so a wait for 0 rows cannot pass before the screen
                // has set its adapter.
                return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
            }
        };
    }

    @Test
    public void walletShowsTheBalanceAndItsBillsPageByPage() throws Exception {
        MyRechargeActivity wallet = openWallet(loginAs(SHIPPER_PHONE, PASSWORD)).get();
        // SHIPPER_PHONE starts with a balance of 5000.00.
        waitForText(wallet, R.id.tv_money_count, "5000.00");
        click(wallet, R.id.rl_bill);
        MyBillActivity bills = next(wallet, MyBillActivity.class);
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.xrecycleView_message);
        // Bills come 20 per page: the second page adds 5 (25 rows), and a further load-more finds
        // nothing, toasts and leaves 25.
        waitForRows(list, 20);
        scrollToEnd(list);
        waitForRows(list, 25);
        scrollToEnd(list);
        waitForToast("已没有数据可加载");
        assertEquals(25, list.getAdapter().getItemCount());
        // onRefresh is called directly and returns the list to the first 20 rows.
        bills.onRefresh();
        waitForRows(list, 20);

        // a load-more the server refuses once, then a refresh: the first page, once
        String token = stored().getString("token");
        // The token is saved and swapped so that the next load-more is refused, then restored
        // before the refresh. The list must then hold the first page once, 20 rows.
        stored().putString("token", "refused");
        scrollToEnd(list);
        settle();
        stored().putString("token", token);
        bills.onRefresh();
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void aBankCardIsAddedWithACodeListedAndDeleted() throws Exception {
        MyRechargeActivity wallet = openWallet(loginAs(SHIPPER_PHONE, PASSWORD)).get();
        click(wallet, R.id.rl_bankcard);
        MyBankCardActivity cards = next(wallet, MyBankCardActivity.class);
        ListView list = (ListView) cards.findViewById(R.id.listview);
        // The account starts with one card.
        waitForCount(rows(list), 1);

        click(cards, R.id.ll_save);
        ShadowActivity.IntentForResult started = nextForResult(cards, AddBankCardActivity.class);
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, started.intent).setup().get();
        // The screen's start-up requests are let through before the bank name is tapped and picked
        // with tv_sure.
        settle();
        click(add, R.id.et_bank_name);
        click(popup(), R.id.tv_sure);
        assertEquals("中国工商银行", text(add, R.id.et_bank_name));
        type(add, R.id.et_user_name, "张三");
        type(add, R.id.et_bank_number, "6217000011112222333");
        type(add, R.id.et_bank_name2, "南沙支行");
        type(add, R.id.et_phone, "13800000009");
        // A number other than the account's own is refused with 请输入注册时手机号, and the code is only
        // sent to SHIPPER_PHONE.
        click(add, R.id.get_verify_new);
        assertEquals("请输入注册时手机号", lastToast());
        type(add, R.id.et_phone, SHIPPER_PHONE);
        click(add, R.id.get_verify_new);
        waitForToast("短信发送成功");
        // A code with an extra x in front is refused with 验证码错误, and the exact code from
        // server.lastCode is then accepted.
        type(add, R.id.register_phone_new, "x" + server.lastCode(SHIPPER_PHONE));
        click(add, R.id.ll_save);
        waitForToast("验证码错误");
        type(add, R.id.register_phone_new, server.lastCode(SHIPPER_PHONE));
        click(add, R.id.ll_save);
        // The card counts as saved once the screen finishes with RESULT_OK. That result is passed
        // to the card list, which must reach 2.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cardSaved(add);
            }
        });
        shadowOf(cards).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitForCount(rows(list), 2);

        // Tapping the second card and confirming the popup deletes it, bringing the list back to
        // 1.
        shadowOf(list).performItemClick(1);
        click(popup(), R.id.tv_save);
        waitForCount(rows(list), 1);

        // out of reach of the server: no bank to pick, and the code can be asked for again
        server.stop();
        click(cards, R.id.ll_save);
        final AddBankCardActivity offline = Robolectric.buildActivity(AddBankCardActivity.class,
                nextForResult(cards, AddBankCardActivity.class).intent).setup().get();
        waitForToast("网络请求失败。");
        click(offline, R.id.et_bank_name);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        type(offline, R.id.et_phone, SHIPPER_PHONE);
        click(offline, R.id.get_verify_new);
        // After the failed code request the button becomes enabled again, and the failure toast is
        // the latest one.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return offline.findViewById(R.id.get_verify_new).isEnabled();
            }
        });
        assertEquals("网络请求失败。", lastToast());
    }

    private static boolean cardSaved(AddBankCardActivity add) {
        // Both checks are needed, since a screen can also finish with a result other than
        // RESULT_OK.
        return add.isFinishing() && shadowOf(add).getResultCode() == Activity.RESULT_OK;
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndShowsInTheBills() throws Exception {
        ActivityController<MyRechargeActivity> wallet = openWallet(loginAs(SHIPPER_PHONE, PASSWORD));
        click(wallet.get(), R.id.rl_tixian);
        final WithDrawActivity withdraw = next(wallet.get(), WithDrawActivity.class);
        // The balance and the single card in the spinner must have loaded before the form is used.
        waitForText(withdraw, R.id.tv_money, "5000.00");
        waitForCount(new Callable<Integer>() {
            @Override
            public Integer call() {
                return ((Spinner) withdraw.findViewById(R.id.sp_card)).getCount();
            }
        }, 1);
        // Checks come in this order: the amount, then the code, then the balance. 6000 is typed
        // after the code, so only the balance check can refuse it (6000 > 5000.00), and 500
        // passes.
        click(withdraw, R.id.btn_finish);
        assertEquals("请输入提现金额", lastToast());
        type(withdraw, R.id.et_money, "500");
        click(withdraw, R.id.btn_finish);
        assertEquals("请输入验证码", lastToast());
        click(withdraw, R.id.tv_get_code);
        waitForToast("发送成功");
        type(withdraw, R.id.et_code, server.lastCode(SHIPPER_PHONE));
        type(withdraw, R.id.et_money, "6000");
        click(withdraw, R.id.btn_finish);
        waitForToast("余额不足");
        type(withdraw, R.id.et_money, "500");
        click(withdraw, R.id.btn_finish);
        waitForToast("提现成功");
        assertTrue(withdraw.isFinishing());

        // back in the wallet
        wallet.pause().stop().restart().start().resume();
        waitForText(wallet.get(), R.id.tv_money_count, "4500.00");
        click(wallet.get(), R.id.rl_bill);
        MyBillActivity bills = next(wallet.get(), MyBillActivity.class);
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.xrecycleView_message);
        waitForRows(list, 20);
        // The first bill row must be the withdrawal, shown as 提现 and -500.00.
        list.scrollToPosition(0);
        pump();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("提现", text(first, R.id.tv_content));
        assertEquals("-500.00", text(first, R.id.tv_money));
    }

    @Test
    public void theCrewIsListedWithItsBillsAndAMemberIsFoundAndBound() throws Exception {
        MainActivity main = loginAs(COMPANY_PHONE, PASSWORD);
        click(main, R.id.tv_tab_my);
        // The crew entry is polled for until it is shown, before it is clicked.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return myTab(main).findViewById(R.id.rl_small_number_manage).isShown();
            }
        });
        click(myTab(main), R.id.rl_small_number_manage);
        ActivityController<NumberManagerActivity> crewScreen = open(main, NumberManagerActivity.class);
        NumberManagerActivity crew = crewScreen.get();
        ListView list = (ListView) crew.findViewById(R.id.listview);
        waitForCount(rows(list), 1);
        // getView with a null convertView builds the row straight from the adapter, without laying
        // out the ListView.
        View member = list.getAdapter().getView(0, null, list);
        assertEquals("张三", text(member, R.id.tv_name));
        // A member already on the crew has its bind button gone.
        assertEquals(View.GONE, member.findViewById(R.id.tv_bind).getVisibility());

        // Tapping a member opens their bills, with a first page of 20.
        shadowOf(list).performItemClick(0);
        MyBillActivity bills = next(crew, MyBillActivity.class);
        waitForRows((RecyclerView) bills.findViewById(R.id.xrecycleView_message), 20);

        click(crew, R.id.ll_save1);
        ShadowActivity.IntentForResult started = nextForResult(crew, AddSubAccountActivity.class);
        AddSubAccountActivity add = Robolectric.buildActivity(AddSubAccountActivity.class, started.intent).setup().get();
        ListView found = (ListView) add.findViewById(R.id.listview);
        // The search list starts with an adapter holding 0 rows, not -1, and an empty keyword is
        // refused with a toast.
        waitForCount(rows(found), 0);
        click(add, R.id.ll_search);
        assertEquals("请输入查询关键词", lastToast());
        type(add, R.id.et_search, "李四");
        click(add, R.id.ll_search);
        waitForCount(rows(found), 1);
        // Binding opens a popup with the found member's phone, SHIPPER2_PHONE, and the code sent
        // to it must be entered.
        found.getAdapter().getView(0, null, found).findViewById(R.id.tv_bind).performClick();
        View codePopup = popup();
        assertEquals(SHIPPER2_PHONE, text(codePopup, R.id.tv_phobe));
        click(codePopup, R.id.get_verify);
        waitForToast("发送成功");
        type(codePopup, R.id.et_message_verify, server.lastCode(SHIPPER2_PHONE));
        click(codePopup, R.id.btn_finish);
        waitForToast("添加成功");
        // Once the result is handed back, the crew list reloads to 2 members.
        shadowOf(crew).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitForCount(rows(list), 2);

        // Destroying the crew screen must remove it from the default EventBus.
        crewScreen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(crew));
    }

    /**
     * Overload taking a View, used here for the code popup.
     */
    private static void type(View parent, int id, String text) {
        ((android.widget.EditText) parent.findViewById(id)).setText(text);
    }

    /** A picture in the app's files, as the album hands it back. */
    private static Intent picture(String name) throws Exception {
        // The picture is written into the app's cache directory and handed back as a file Uri in
        // the intent's data, as an album pick carries it.
        Uri file = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
        writePicture(file);
        return new Intent().setData(file);
    }

    private static void writePicture(Uri uri) throws Exception {
        // A 40×30 solid blue PNG is enough for the form to decode and show.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps a photo slot and picks from the album; the upload is answered later. */
    private static void pickFromAlbum(AptitudeEditActivity form, int slot, int image) throws Exception {
        // The slot opens a dialog, and its btn_get_from_pic starts an ACTION_PICK, answered here
        // with a written picture. Afterwards the image view shows and the slot is hidden.
        click(form, slot);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_get_from_pic));
        ShadowActivity.IntentForResult album = nextForResult(form, null);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, picture("slot" + slot + ".png"));
        assertTrue(form.findViewById(image).isShown());
        assertFalse(form.findViewById(slot).isShown());
    }

    @Test
    public void theQualificationFormUploadsPhotosAndSubmits() throws Exception {
        // The storage permissions are granted first, so the camera is the only permission that
        // goes through PermissionsActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final MainActivity main = loginAs(SHIPPER4_PHONE, PASSWORD);
        // SHIPPER4_PHONE is not yet verified, so the tab reads 立即认证.
        waitForText(main, R.id.tv_renzhen, "立即认证");
        click(myTab(main), R.id.ll_zizhi);
        AptitudeEditActivity form = next(main, AptitudeEditActivity.class);
        assertTrue(form.findViewById(R.id.ll_mine).isShown());
        type(form, R.id.tv_ship_name, "赵六");
        type(form, R.id.tv_ship_idcard, "430602199001011234");
        type(form, R.id.tv_ship_no, "湘船004");
        type(form, R.id.tv_ship_num, "800");
        // the second slot is picked before the first upload is answered
        pickFromAlbum(form, R.id.ll_number1, R.id.iv_image_number1);
        pickFromAlbum(form, R.id.ll_number2, R.id.iv_image_number2);
        // The two uploads are answered before submitting, and the form is still refused with only
        // two of its three photos.
        settle();
        click(form, R.id.btn_finish);
        assertEquals("请填写审核信息", lastToast());

        // the third photo comes from the camera, which first asks for its permission
        click(form, R.id.ll_number3);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_get_from_cam));
        ShadowActivity.IntentForResult ask = nextForResult(form, PermissionsActivity.class);
        // PermissionsActivity is built, CAMERA is granted and its result is forwarded, after which
        // the form starts the camera.
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(form).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), null);
        ShadowActivity.IntentForResult camera = nextForResult(form, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's result carries no data, and the form follows it with a crop.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = nextForResult(form, null);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the crop writes over the camera's photo, not over an album picture, and hands back no data
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(photo, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A picture is written at the crop's output Uri before RESULT_OK is returned, and the
        // third image view must then show.
        writePicture(photo);
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(form.findViewById(R.id.iv_image_number3).isShown());
        settle();

        click(form, R.id.btn_finish);
        waitForToast("提交成功,请等待审核");
        // Once submitted, the 我的 tab reads 待审核.
        waitForText(main, R.id.tv_renzhen, "待审核");
    }

    @Test
    public void theQualificationFormRefusesAMissingFieldForEitherUserType() throws Exception {
        // Only write storage is granted here, and COMPANY2_PHONE gets the company section of the
        // form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = loginAs(COMPANY2_PHONE, PASSWORD);
        waitForText(main, R.id.tv_renzhen, "立即认证");
        click(myTab(main), R.id.ll_zizhi);
        AptitudeEditActivity form = next(main, AptitudeEditActivity.class);
        assertTrue(form.findViewById(R.id.ll_company_message).isShown());
        type(form, R.id.tv_conpany_username, "钱七");
        type(form, R.id.tv_conpany_name, "湘江航运有限公司");
        type(form, R.id.tv_conpany_security, "91430100MA4L000000");
        // Missing the photo is refused, and so is a cleared credit code even with the photo. Once
        // the code is filled again, the form is submitted.
        click(form, R.id.btn_finish);
        assertEquals("请填写审核信息", lastToast());
        pickFromAlbum(form, R.id.ll_add_company, R.id.iv_image_company);
        settle();
        type(form, R.id.tv_conpany_security, "");
        click(form, R.id.btn_finish);
        assertEquals("请填写审核信息", lastToast());
        type(form, R.id.tv_conpany_security, "91430100MA4L000000");
        click(form, R.id.btn_finish);
        waitForToast("提交成功,请等待审核");
    }
}
