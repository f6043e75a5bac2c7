package com.dorvidex.xueyuan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.SplashActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.ui.frag.MyFragment;
import com.example.baseutils.utils.YxsSpUtils;
import com.lzy.okgo.OkGo;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/backend), which the app reaches
 * through its preference "basr_url", as a user's device would reach the school's server. Each test
 * class runs in a JVM of its own (the app keeps its state in singletons, as in one process).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @Before
    public void startBackend() throws IOException {
        if (server == null) server = BackendServer.start(new File("stubs/backend/seed.json"));
        YxsSpUtils.INSTANCE.putString("basr_url", server.baseUrl());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        // Binding the app's PlayService, as the system would: Robolectric hands bindService the binder registered here.
        Intent play = new Intent(app(), com.dorvidex.xueyuan.service.PlayService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(play, play.getComponent(),
                Robolectric.buildService(com.dorvidex.xueyuan.service.PlayService.class, play).create().get().onBind(play));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run, with the stand-in server answering in between, until cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run until no request of the app is in flight and their answers are handled. */
    protected static void answered() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity as the launcher would. */
    protected static <T extends Activity> T launch(Class<T> type) {
        return show(Robolectric.buildActivity(type).setup().get());
    }

    /** Starts the app from the launcher: the splash shows 5 s, time enough for its request for the home tabs to be answered. */
    protected static void splash() {
        splash(launch(SplashActivity.class));
    }

    /** The splash, however started, shows its 5 s. */
    protected static void splash(SplashActivity splash) {
        waitFor(() -> splash.aCache.getAsString("home_tab_title") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Opens the login screen, logs in with that phone (and the seed's password) and returns the main screen. */
    protected static MainActivity mainAfterLogin(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.Act_Login_ED_Phone, phone);
        type(login, R.id.Act_Login_ED_Pass, "abc123456");
        tap(login.findViewById(R.id.Act_Login));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    /** The activity the app started last, created and shown. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(type, intent).setup().get());
    }

    /**
     * A user's tap: once the screen has its answers (no request of the app in flight), and 0.6 s after the last,
     * as the app drops a tap within 0.5 s of the one before (AppUtils.isFastDoubleClick).
     */
    protected static void tap(View v) {
        answered();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a list's row, after laying the list out on a 1080x1920 screen. */
    protected static View item(RecyclerView r, int position) {
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The back key on a screen opened for a result, and its result handed to the caller. */
    protected static void back(Activity screen, Activity caller) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        screen.finish();
    }

    /** The "my" tab of the main screen, shown. */
    protected static MyFragment myTab(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.Activity_Main_RadioGroup)).check(R.id.Activity_Main_Rad_My);
        shadowOf(Looper.getMainLooper()).idle();
        return (MyFragment) main.mFragments.get(3);
    }

    /** Prints the screen and the texts it shows. */
    protected static <T extends Activity> T show(T activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ":" + texts);
        return activity;
    }

    /** The activity's fragment of that type. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of the last toast shown, "" when none was. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(toast()));
        } catch (AssertionError e) {
            throw new AssertionError("expected toast «" + text + "», last was «" + toast() + "»");
        }
    }

    /** The first view under v that shows exactly that text, or null. */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A request of another device (another user's, or the user's own elsewhere) to the server; the server must accept it. */
    protected static void elsewhere(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"event\":\"100\""));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" «").append(((TextView) v).getText()).append('»');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
