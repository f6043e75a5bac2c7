/*
 * Runs a first launch through the splash, the guide pages and the login screen, taps the login
 * screen's ToLook button, and declines the privacy dialog that the main screen then shows. Once
 * the main looper has run the queued work, it checks four things: the dialog is closed, the main
 * activity is finishing, BaseUtils holds no activities, and ShadowProcess reports this process
 * killed.
 */
package com.dorvidex.xueyuan;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.xueyuan.ui.act.GuideActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.utils.dialog.PrivacyAgreementDialog;
import com.example.baseutils.BaseUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy agreement declined: a first run (a process of its own) where the user disagrees, and the app closes. */
public class PrivacyDisagreeTest extends AppTest {

    @Test
    public void disagreeingClosesTheApp() {
        splash();
        RecyclerView pages = next(GuideActivity.class).findViewById(R.id.Act_Guide_Recy);
        pages.scrollToPosition(2);
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so the list is
        // measured and laid out at 1080×1920 before the third page (position 2) is looked up.
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        pages.findViewHolderForAdapterPosition(2).itemView.performClick();
        LoginActivity login = next(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        login.findViewById(R.id.Act_Login_ToLook).performClick();
        MainActivity main = next(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyAgreementDialog && dialog.isShowing());
        // Moves the main looper's clock on by 600 ms, so delayed posts run before the dialog's
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.findViewById(R.id.Dialog_Privacy_NotAgreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && main.isFinishing());
        assertEquals(0, BaseUtils.getInstance().getActivityListSize());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
