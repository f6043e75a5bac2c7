/*
 * Robolectric tests that drive the account screens by typing and tapping against a test server,
 * held in the inherited server field. They check toasts, started activities, stored preferences
 * and the IM login. Each test begins at the splash screen through startAtLogin. The @Before method
 * binds PlayService, and the @After method finishes all activities, logs out and clears queued
 * starts. Server state carries over between tests in name order: e resets the password and then
 * sets it back to PASS, which f then relies on. Helpers such as type, tap, waitFor, next, splash
 * and app are inherited from AppTest.
 */
package com.dorvidex.xueyuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.xueyuan.service.PlayService;
import com.dorvidex.xueyuan.ui.act.GuideActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.my.SettingActivity;
import com.dorvidex.xueyuan.ui.act.my.UpdatePwdActivity;
import com.dorvidex.xueyuan.ui.act.user.ForgetPassActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.ui.act.user.RegisterActivity;
import com.dorvidex.xueyuan.utils.LoginUtils;
import com.dorvidex.xueyuan.utils.dialog.PrivacyAgreementDialog;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.YxsSpUtils;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Privacy agreement, log in, register, passwords, log out. The tests run in name order and share the server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest extends AppTest {

    /**
     * The server maps this phone to user ID 1001, as c and e assert.
     */
    private static final String PHONE = "13800000001";
    /**
     * The current password. e changes it and then restores it.
     */
    private static final String PASS = "abc123456";

    /** The system's part in binding the app's PlayService (settings binds it to stop playback). */
    @Before
    public void bindPlayService() {
        // A real service instance is built, and its binder is given to the shadow application, so
        // a bindService call for PlayService connects to it.
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), PlayService.class),
                service.onBind(new Intent(app(), PlayService.class)));
    }

    @After
    public void closeTheApp() {
        // Logging out and running the posted tasks resets the login state. Clearing the queued
        // starts stops the next test from reading a stale intent.
        BaseUtils.getInstance().finishAllActivity();
        LoginUtils.INSTANCE.logout(null);
        idle(0);
        shadowOf(app()).clearNextStartedActivities();
    }

    @Test
    public void a_firstRunAsGuestShowsThePrivacyAgreementAndAgreeRecordsIt() {
        LoginActivity login = startAtLogin();
        // This button enters MainActivity without logging in.
        click(login, R.id.Act_Login_ToLook);
        assertTrue(login.isFinishing());
        next(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyAgreementDialog && dialog.isShowing());
        tap(dialog.findViewById(R.id.Dialog_Privacy_Agreement));
        // The agreement is saved as "1" after the tap, not during it, so the test waits for it.
        waitFor(() -> "1".equals(YxsSpUtils.INSTANCE.getString("privacy_agreement", "")));
        assertFalse(dialog.isShowing());
        assertFalse(YxsSpUtils.INSTANCE.getBoolean("is_login", false));
    }

    @Test
    public void b_aGuestStoppedAtALoginGateLogsInAndIsBackWhereHeWas() {
        LoginActivity login = startAtLogin();
        click(login, R.id.Act_Login_ToLook);
        SettingActivity setting = openSettings(next(MainActivity.class));
        // A guest does not see the exit button.
        assertTrue(setting.findViewById(R.id.Act_Setting_Exit).getVisibility() != View.VISIBLE);
        // Changing the password needs a login, so a login screen opens as a gate.
        click(setting, R.id.Act_Setting_UpdatePwd);
        LoginActivity gate = next(LoginActivity.class);
        submit(gate, PASS);
        waitFor(gate::isFinishing);
        // After logging in, the gate closes itself, settings stays open and nothing new starts, so
        // the user is back on the settings screen.
        assertTrue(YxsSpUtils.INSTANCE.getBoolean("is_login", false) && !setting.isFinishing());
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void c_logInWithPhoneAndPassword() {
        LoginActivity login = startAtLogin();
        click(login, R.id.Act_Login);
        // Empty fields are rejected before any request is sent.
        waitForToast("手机号、密码不能为空！");

        type(login, R.id.Act_Login_ED_Phone, PHONE);
        type(login, R.id.Act_Login_ED_Pass, "abc999999");
        // The box is checked by default (see f), so this click unchecks it and is_remember_phone
        // is stored as false.
        click(login, R.id.Act_Login_RememberPhone);
        click(login, R.id.Act_Login);
        waitForToast("密码错误");
        assertFalse(YxsSpUtils.INSTANCE.getBoolean("is_login", false));

        type(login, R.id.Act_Login_ED_Pass, PASS);
        click(login, R.id.Act_Login);
        // MainActivity starts only after the server replies, so the test waits for the start to be
        // queued.
        MainActivity main = nextWhenStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("1001", YxsSpUtils.INSTANCE.getString("user_ID", ""));
        assertEquals(PHONE, YxsSpUtils.INSTANCE.getString("user_phone", ""));
        assertEquals("1", YxsSpUtils.INSTANCE.getString("is_contact", ""));
        assertFalse(YxsSpUtils.INSTANCE.getBoolean("is_remember_phone", true));
        // The IM login follows the app login asynchronously and uses the user ID.
        waitFor(() -> "1001".equals(TIMManager.getInstance().getLoginUser()));
        // The stand-in location is latitude 39.9087, longitude 116.3975.
        assertEquals("39.9087", server.session(PHONE).get("lat"));
        assertEquals("116.3975", server.session(PHONE).get("lon"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void d_registerWithAnSmsCodeThenLogInAutomatically() {
        // A phone not yet registered. The server assigns it ID 1003.
        String phone = "13900000002";
        LoginActivity login = startAtLogin();
        click(login, R.id.Act_Login_ToRegister);
        RegisterActivity reg = next(RegisterActivity.class);
        click(reg, R.id.Act_Register_Code);
        waitForToast("手机号不能为空！");

        type(reg, R.id.Act_Register_ED_Phone, phone);
        click(reg, R.id.Act_Register_Code);
        waitForToast("验证码已发送");
        TextView codeButton = reg.findViewById(R.id.Act_Register_Code);
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("s后重新获取"));
        // Running 60 seconds of the main looper lets the countdown finish, which re-enables the
        // button and restores its label.
        idle(60000);
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());

        // The checks come in order: the agreement box, then the password format, then the code.
        // "abcdefgh" has letters only and fails the format check; "abc12345" passes it.
        type(reg, R.id.Act_Register_ED_Code, "000000");
        type(reg, R.id.Act_Register_ED_Pass, "abcdefgh");
        click(reg, R.id.Act_Register);
        waitForToast("请查阅并勾选用户协议！");
        click(reg, R.id.Act_Register_Agreement_Chk);
        click(reg, R.id.Act_Register);
        waitForToast("密码需为6-24位字母和数字组合");
        type(reg, R.id.Act_Register_ED_Pass, "abc12345");
        click(reg, R.id.Act_Register);
        waitForToast("验证码错误");

        // The server's record of the code it sent.
        type(reg, R.id.Act_Register_ED_Code, server.smsCode(phone));
        click(reg, R.id.Act_Register);
        nextWhenStarted(MainActivity.class);
        // A successful registration also closes the login screen that opened it.
        assertTrue(login.isFinishing());
        assertEquals("1003", YxsSpUtils.INSTANCE.getString("user_ID", ""));
        assertEquals(phone, YxsSpUtils.INSTANCE.getString("user_phone", ""));
        assertEquals("39.9087", server.session(phone).get("lat"));
        assertEquals("116.3975", server.session(phone).get("lon"));
    }

    @Test
    public void e_resetAForgottenPasswordThenChangeItInSettings() {
        LoginActivity login = startAtLogin();
        click(login, R.id.Act_Login_ForgetPass);
        ForgetPassActivity forget = next(ForgetPassActivity.class);
        type(forget, R.id.Act_Forget_ED_Phone, PHONE);
        click(forget, R.id.Act_Forget_Code);
        // The code request is asynchronous, so the test waits until the server has stored a code.
        waitFor(() -> server.smsCode(PHONE) != null);
        type(forget, R.id.Act_Forget_ED_Code, server.smsCode(PHONE));
        type(forget, R.id.Act_Forget_ED_Pass, "xyz98765");
        // A confirmation that differs is rejected before the phone is checked.
        type(forget, R.id.Act_Forget_ED_PassAgain, "xyz98766");
        click(forget, R.id.Act_Forget);
        waitForToast("两次输入的密码不一致");
        type(forget, R.id.Act_Forget_ED_PassAgain, "xyz98765");
        // Ten digits, which the phone check rejects.
        type(forget, R.id.Act_Forget_ED_Phone, "1380000000");
        click(forget, R.id.Act_Forget);
        waitForToast("请输入正确手机号");
        type(forget, R.id.Act_Forget_ED_Phone, PHONE);
        click(forget, R.id.Act_Forget);
        MainActivity main = nextWhenStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("1001", YxsSpUtils.INSTANCE.getString("user_ID", ""));
        assertEquals("39.9087", server.session(PHONE).get("lat"));

        SettingActivity setting = openSettings(main);
        click(setting, R.id.Act_Setting_UpdatePwd);
        UpdatePwdActivity update = next(UpdatePwdActivity.class);
        // Wrong on purpose: the reset above changed the password to xyz98765.
        type(update, R.id.Act_UpdatePwd_OldPwd, "abc999999");
        type(update, R.id.Act_UpdatePwd_newPwd, PASS);
        type(update, R.id.Act_UpdatePwd_ConfirmPwd, PASS);
        click(update, R.id.Act_UpdatePwd_Post);
        waitForToast("原密码错误");
        type(update, R.id.Act_UpdatePwd_OldPwd, "xyz98765");
        click(update, R.id.Act_UpdatePwd_Post);
        // A successful change logs the user out, closes settings and opens the login screen.
        login = nextWhenStarted(LoginActivity.class);
        assertFalse(YxsSpUtils.INSTANCE.getBoolean("is_login", false));
        assertTrue(setting.isFinishing());
        // Logging in with PASS confirms the password was restored, which leaves the server ready
        // for f.
        logIn(login, PASS);
    }

    @Test
    public void f_logOutFromSettingsAndReLogInWhenKickedOffline() throws Exception {
        MainActivity main = logIn(startAtLogin(), PASS);
        SettingActivity setting = openSettings(main);
        click(setting, R.id.Act_Setting_Exit);
        LoginActivity login = next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(YxsSpUtils.INSTANCE.getBoolean("is_login", false));
        assertEquals("", YxsSpUtils.INSTANCE.getString("user_ID", ""));
        // The IM logout finishes asynchronously and leaves an empty login user.
        waitFor(() -> TIMManager.getInstance().getLoginUser().isEmpty());
        // The phone was remembered (the box is checked by default).
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.Act_Login_ED_Phone)).getText().toString());

        main = logIn(login, PASS);
        waitFor(() -> "1001".equals(TIMManager.getInstance().getLoginUser()));
        // The IM service reports the account logged in on another device.
        Method config = TIMManager.class.getDeclaredMethod("userConfig");
        config.setAccessible(true);
        Field listener = TIMUserConfig.class.getDeclaredField("userStatusListener");
        listener.setAccessible(true);
        ((TIMUserStatusListener) listener.get(config.invoke(TIMManager.getInstance()))).onForceOffline();
        // The offline handler clears is_login at once and shows a dialog.
        assertFalse(YxsSpUtils.INSTANCE.getBoolean("is_login", false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // This dialog button opens the login screen and finishes MainActivity.
        tap(withText(dialog.getWindow().getDecorView(), "重新登录"));
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /** Starts the app from the launcher up to the login screen (through the guide on a first run). */
    private static LoginActivity startAtLogin() {
        splash();
        // After the splash, the next start is the guide on a first run and the login screen
        // otherwise.
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        assertNotNull(intent);
        if (intent.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            RecyclerView pages = next(GuideActivity.class).findViewById(R.id.Act_Guide_Recy);
            // The RecyclerView creates view holders only after measure and layout, so the list is
            // laid out at a fixed size before the item at position 2 is clicked to reach the login
            // screen.
            pages.scrollToPosition(2);
            pages.measure(0, 0);
            pages.layout(0, 0, 1080, 1920);
            pages.findViewHolderForAdapterPosition(2).itemView.performClick();
        }
        return next(LoginActivity.class);
    }

    /**
     * Submits without waiting, so each caller chooses what to wait for.
     */
    private static void submit(LoginActivity login, String pass) {
        type(login, R.id.Act_Login_ED_Phone, PHONE);
        type(login, R.id.Act_Login_ED_Pass, pass);
        click(login, R.id.Act_Login);
    }

    private static MainActivity logIn(LoginActivity login, String pass) {
        submit(login, pass);
        // The start follows the server reply, so the test waits for it before asserting that the
        // login was stored.
        MainActivity main = nextWhenStarted(MainActivity.class);
        assertTrue(YxsSpUtils.INSTANCE.getBoolean("is_login", false));
        return main;
    }

    /** My tab → the settings button. */
    private static SettingActivity openSettings(MainActivity main) {
        click(main, R.id.Activity_Main_Rad_My);
        click(main, R.id.Frag_My_Setting);
        return next(SettingActivity.class);
    }

    /**
     * For starts that follow an asynchronous reply. It polls until a start is queued, then hands
     * over to next.
     */
    private static <T extends Activity> T nextWhenStarted(Class<T> type) {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(type);
    }

    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks that fall due. idle(0) runs
     * only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
