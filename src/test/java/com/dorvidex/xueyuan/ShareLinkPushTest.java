package com.dorvidex.xueyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.xueyuan.sql.RecommendPersonUtils;
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.SplashActivity;
import com.dorvidex.xueyuan.ui.act.linkpage.MiddleActivity;
import com.dorvidex.xueyuan.ui.act.live.LivePlayActivity;
import com.dorvidex.xueyuan.ui.act.my.AboutMeActivity;
import com.dorvidex.xueyuan.ui.act.my.SettingActivity;
import com.dorvidex.xueyuan.ui.act.share.SharePosterActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.ui.act.web.HtmlActivity;
import com.dorvidex.xueyuan.utils.AndroidInterface;
import com.dorvidex.xueyuan.utils.AutoUpdateCallback;
import com.dorvidex.xueyuan.utils.updata.UpDateApkUtils;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.network.MyOkGoUtils;
import com.example.baseutils.utils.YxsSpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share, deep link, push, auto update and the web pages of HtmlActivity. */
public class ShareLinkPushTest extends AppTest {

    /** A stored login, with the app not running. */
    private static void loggedIn() {
        // Closing every activity first makes the next start a fresh one through the splash, not a
        // return to a running screen.
        BaseUtils.getInstance().finishAllActivity();
        // With "first_in" false the splash skips the guide. User 1001 and the nickname are what
        // the share link, the poster and the page interface later show.
        YxsSpUtils.INSTANCE.putBoolean("first_in", false);
        YxsSpUtils.INSTANCE.putBoolean("is_login", true);
        YxsSpUtils.INSTANCE.putString("user_ID", "1001");
        YxsSpUtils.INSTANCE.putString("user_nickname", "学员一");
    }

    /** The start with a stored login, up to the main screen. */
    private static ActivityController<MainActivity> startLoggedIn() {
        loggedIn();
        // startApp fails unless the splash goes on to MainActivity, so the stored login must be
        // complete before this call.
        return startApp(MainActivity.class);
    }

    /** Starts the intent's activity as the system does: created, and shown unless it closed at once (finish() in onCreate). */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no activity started", intent);
        // The intent names its target only by class name, hence Class.forName. Only create() runs
        // here, so an activity that finishes in onCreate is not pushed through start and resume.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        // A finishing activity comes back unshown; callers check isFinishing() themselves.
        return screen.get().isFinishing() ? screen.get() : show(screen.start().postCreate(null).resume().visible().get());
    }

    /** A tapped link, as the system starts it: with the app's screen whose intent filter takes it. */
    private static Activity tapLink(String link) throws ClassNotFoundException {
        // The browsable category is needed for filters of links tapped in a browser to match. If
        // none matches, resolveActivity gives null and this fails with a NullPointerException.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        return open(view.setClassName(app(), app().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name));
    }

    /** The screen LinkedME hands the link to: MiddleActivity, which keeps it and closes at once. */
    private static void handedOver() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the queue, so later calls see only what
        // was started after it.
        Activity middle = open(shadowOf(app()).getNextStartedActivity());
        assertTrue(middle instanceof MiddleActivity && middle.isFinishing());
    }

    private static <T extends android.app.Activity> ActivityController<T> startApp(Class<T> first) {
        splash();
        // The splash's start is taken from the queue here, so a test reads only the starts that
        // follow.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(first.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(first, intent).setup();
    }

    private static SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.Activity_Main_Rad_My).performClick();
        // The tab's fragment is attached only when the looper runs; without this idle the settings
        // row is not found.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.Frag_My_Setting).performClick();
        return next(SettingActivity.class);
    }

    /** Opens the share dialog of the settings screen and taps its item at position. */
    private static void shareItem(SettingActivity setting, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // no quick repeat tap
        setting.findViewById(R.id.Act_Setting_Share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_Share_Recycler);
        // A RecyclerView creates view holders only once measured and laid out. An item outside the
        // 1080 by 480 area gets no holder, and the next line then fails with a
        // NullPointerException.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 480);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard gives "" rather than null, so the polls can call contains() on it at
        // once.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    @Test
    public void shareTheAppByLinkWeChatAndPoster() {
        SettingActivity setting = openSettings(startLoggedIn().get());

        // Copy link: the server's share page with the LinkedME link naming the app and the sharer.
        shareItem(setting, 2);
        waitFor(() -> clipboard().contains("linkPage="));
        String link = clipboard();
        assertTrue(link, link.startsWith(server.baseUrl() + "h5/share.html?category=APP&data_id=0?linkPage="));
        // 9 is the length of "linkPage=". For "…?linkPage=X" this parses X, with everything after
        // the marker, including any further parameters.
        Uri deep = Uri.parse(link.substring(link.indexOf("linkPage=") + 9));
        assertEquals("APP", deep.getQueryParameter("type"));
        assertEquals("1001", deep.getQueryParameter("id"));

        // WeChat friend, with WeChat installed: the card goes to WeChat.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package makes the package manager report WeChat as present. Each test
        // starts without it, which withoutWeChatNothingIsSent depends on.
        shadowOf(app().getPackageManager()).installPackage(weChat);
        shareItem(setting, 0);
        waitFor(() -> {
            // peek leaves the intent queued, so the get below returns the same one.
            Intent sent = shadowOf(app()).peekNextStartedActivity();
            return sent != null && Intent.ACTION_SEND.equals(sent.getAction());
        });
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("学院 App"));

        // The exclusive poster: the user's name and a QR code of the link.
        shareItem(setting, 3);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        SharePosterActivity poster = next(SharePosterActivity.class);
        assertEquals("学员一邀您一起学习", ((TextView) poster.findViewById(R.id.Act_Poster_Name)).getText().toString());
        ImageView qr = poster.findViewById(R.id.Act_Poster_QrCode);
        // The QR view must hold a BitmapDrawable, else the cast throws before the null check.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
    }

    @Test
    public void withoutWeChatNothingIsSent() {
        SettingActivity setting = openSettings(startLoggedIn().get());
        shareItem(setting, 1);
        waitFor(() -> getString(R.string.NO_InstallWeChat_error).equals(toast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aDeepLinkOpensTheCourseAndTheReferrerIsUploadedAfterLogin() throws Exception {
        // A guest looks around the app.
        BaseUtils.getInstance().finishAllActivity();
        YxsSpUtils.INSTANCE.putBoolean("first_in", false);
        YxsSpUtils.INSTANCE.putBoolean("is_login", false);
        // Without is_login and user_ID the splash goes to LoginActivity, which startApp asserts.
        YxsSpUtils.INSTANCE.remove("user_ID");
        LoginActivity login = startApp(LoginActivity.class).get();
        login.findViewById(R.id.Act_Login_ToLook).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();

        // With the app in the background a shared course link is tapped: the splash it opens closes at once, as the app
        // runs, and the main screen comes forward; LinkedME hands the link to MiddleActivity, which keeps it and closes.
        main.pause().stop();
        // recommend_id is the referrer expected in the local referral table below.
        Activity splash = tapLink("xueyuan://share?type=课程&id=5&recommend_id=1002&lm_channel=微信");
        assertTrue(splash instanceof SplashActivity && splash.isFinishing());
        main.restart().resume();
        handedOver();
        // The course start is expected only after this second resume, once MiddleActivity has kept
        // the link.
        main.pause().resume();
        Intent course = shadowOf(app()).getNextStartedActivity();
        assertEquals(ALiPlayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("5", course.getBundleExtra("bean_name").getString("classID"));
        assertEquals("", YxsSpUtils.INSTANCE.getString("share_id", ""));
        // A guest's referral is kept with user "-1" until a login.
        assertEquals("1002", RecommendPersonUtils.getInstance(app()).getNewData().get("recommend"));
        assertEquals("-1", RecommendPersonUtils.getInstance(app()).getNewData().get("user"));

        // At the next start the guest logs in; the referral goes to the server under the user's id.
        BaseUtils.getInstance().finishAllActivity();
        // The phone and password must match a user the server knows; the referral kept above is
        // still pending at this point.
        login = startApp(LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.Act_Login_ED_Phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.Act_Login_ED_Pass)).setText("abc123456");
        login.findViewById(R.id.Act_Login).performClick();
        // The pending referral is expected to be gone after the login. The poll waits for that
        // rather than for a fixed time.
        waitFor(() -> RecommendPersonUtils.getInstance(app()).getNewData().isEmpty());
    }

    @Test
    public void aLinkTappedWithTheAppClosedOpensTheLiveAfterTheSplash() throws Exception {
        // The app is not running when a shared live link is tapped: the app starts with its splash, LinkedME hands the
        // link to MiddleActivity, and the splash goes on to the main screen, which opens the live.
        loggedIn();
        SplashActivity splash = (SplashActivity) tapLink("xueyuan://share?type=直播&id=301&recommend_id=1002");
        handedOver();
        splash(splash);
        next(MainActivity.class);
        Intent live = shadowOf(app()).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("301", live.getBundleExtra("bean_name").getString("id"));
    }

    @Test
    public void aLinkWithoutAnIdIsIgnored() throws Exception {
        BaseUtils.getInstance().finishAllActivity();
        // The link has a type and no id: MiddleActivity still takes it and closes, but no share
        // type is stored.
        tapLink("xueyuan://share?type=课程");
        handedOver();
        assertEquals("", YxsSpUtils.INSTANCE.getString("share_type", ""));
    }

    @Test
    public void aTappedNotificationOpensTheApp() {
        // JPush announced the registration at the start; tapping a notification brings the main screen.
        startLoggedIn();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // setPackage limits the broadcast to the app's own receivers.
        opened.setPackage(app().getPackageName());
        opened.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "直播提醒");
        opened.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"live\"}");
        app().sendBroadcast(opened);
        // Broadcasts are delivered on the main looper, so it must run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP brings a running main screen forward and closes what lies above it, instead of
        // stacking a new one.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("直播提醒", main.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        // The registration id is expected in the preference file "jpush_registration" from the
        // start alone.
        assertNotNull(app().getSharedPreferences("jpush_registration", Context.MODE_PRIVATE).getString("registration_id", null));

        // A notification that arrives without being tapped opens nothing.
        Intent received = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        received.setPackage(app().getPackageName());
        received.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        app().sendBroadcast(received);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndItsApkIsInstalled() {
        MainActivity main = startLoggedIn().get();
        // The main screen's own check (a fixed address) ended in its error path: no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The stand-in server's answer for a newer version, handed to the app's callback.
        boolean[] upToDate = {false};
        MyOkGoUtils.getInstance().getloadData(main, server.baseUrl() + "app/app.htm", null,
                new AutoUpdateCallback(main, () -> {
                    upToDate[0] = true;
                    // The callback is a Kotlin function returning Unit, so the Java lambda must
                    // return Unit.INSTANCE.
                    return Unit.INSTANCE;
                }));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 新版本说明", shadowOf(dialog).getMessage().toString());
        // The up-to-date callback must stay uncalled when a newer version was offered.
        assertFalse(upToDate[0]);

        // Update: the settings page for installing apps opens; the user comes back without allowing it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings page is started for a result, so receiveResult below can answer that same
        // request.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("没有拿到存储权限"));
        assertEquals(settings, shadowOf(app()).getNextStartedActivity());
        // Storage was granted, so the app still fetches the apk from its fixed address, which this machine can't reach.
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

        // The download (here from the stand-in server) ends in the installer, through the FileProvider.
        UpDateApkUtils.getInstance().downApk(server.baseUrl() + "app/app.apk", main);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over as a content URI of the app's FileProvider, not as a file path.
        assertEquals("content://com.dorvidex.xueyuan.fileprovider/external_files/Download/app.apk", install.getData().toString());
    }

    @Test
    public void htmlPagesLoadAndOfferTheJavaScriptInterface() {
        SettingActivity setting = openSettings(startLoggedIn().get());
        setting.findViewById(R.id.Act_Setting_AboutMe).performClick();
        AboutMeActivity about = next(AboutMeActivity.class);
        about.findViewById(R.id.Act_AboutMe_Primary).performClick();
        HtmlActivity page = next(HtmlActivity.class);
        WebView web = findWebView(page.getWindow().getDecorView());
        // Robolectric's WebView loads nothing; it records the address.
        assertEquals("https://api.company.example/declare.html", shadowOf(web).getLastLoadedUrl());
        // "android" is the name pages use for the interface; the cast fails if another object is
        // registered under it.
        AndroidInterface js = (AndroidInterface) shadowOf(web).getJavascriptInterface("android");
        assertEquals("1001", js.getUserID());
        assertEquals("1.0.0", js.getAppVersion());

        // An invitation link in a page opens registration through the login screen with the recommender.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.zhongjianedu.example/invite?recommender=1002"));
        Intent toLogin = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("1002", toLogin.getBundleExtra("bean_name").getString("recommend"));
        assertEquals("display", toLogin.getBundleExtra("bean_name").getString("type"));
    }

    /**
     * Depth-first, children in order. The first WebView found wins, and null means the view tree
     * has none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static String getString(int id) {
        return app().getString(id);
    }
}
