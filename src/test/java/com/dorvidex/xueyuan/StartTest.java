package com.dorvidex.xueyuan;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.xueyuan.ui.act.GuideActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.YxsSpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start, from the launcher. Run alone (mvn test -Dtest=StartTest) it is the start command. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideThenLoginAndAStoredLoginStartsOnTheMainScreen() {
        // The app's set-up (MyApp) shows no toast, such as an SDK's error.
        assertNull("a toast showed as the app was set up: «" + toast() + "»", ShadowToast.getLatestToast());
        splash();
        GuideActivity guide = next(GuideActivity.class);
        RecyclerView pages = guide.findViewById(R.id.Act_Guide_Recy);
        assertEquals(3, pages.getAdapter().getItemCount());
        // Scrolling to position 2, the last of the 3 pages, then measuring and laying out gives
        // that page a view holder; without layout the lookup returns null.
        pages.scrollToPosition(2);
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        pages.findViewHolderForAdapterPosition(2).itemView.performClick();
        next(LoginActivity.class);
        // The default true makes this fail if the guide never wrote "first_in".
        assertFalse(YxsSpUtils.INSTANCE.getBoolean("first_in", true));
        onlyThePermissionToast(1);

        // The next start, with a login stored.
        YxsSpUtils.INSTANCE.putBoolean("is_login", true);
        YxsSpUtils.INSTANCE.putString("user_ID", "1001");
        BaseUtils.getInstance().finishAllActivity();
        shadowOf(Looper.getMainLooper()).idle();
        splash();
        next(MainActivity.class);
        // the offset of the server's clock, in seconds (0 or -1 here, as the answer may cross a second)
        waitFor(() -> YxsSpUtils.INSTANCE.getLong("server_time", Long.MIN_VALUE) != Long.MIN_VALUE);
        onlyThePermissionToast(2);
    }

    /**
     * The toasts shown since the app was set up: the splash's own «获取权限成功», once a start (storage management is
     * granted here), and no other.
     */
    private static void onlyThePermissionToast(int starts) {
        // The count runs from the app's set-up: 1 after the first start, 2 after the second.
        assertEquals("toasts shown during the start (the last «" + toast() + "»)", starts, ShadowToast.shownToastCount());
        assertEquals("获取权限成功", toast());
    }
}
