package com.dorvidex.xueyuan;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.xueyuan.ui.act.GuideActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.YxsSpUtils;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J01: the start, from the launcher. Run alone (mvn test -Dtest=StartTest) it is the start command. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideThenLoginAndAStoredLoginStartsOnTheMainScreen() {
        splash();
        GuideActivity guide = next(GuideActivity.class);
        RecyclerView pages = guide.findViewById(R.id.Act_Guide_Recy);
        assertEquals(3, pages.getAdapter().getItemCount());
        pages.scrollToPosition(2);
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        pages.findViewHolderForAdapterPosition(2).itemView.performClick();
        next(LoginActivity.class);
        assertFalse(YxsSpUtils.INSTANCE.getBoolean("first_in", true));

        // The next start, with a login stored.
        YxsSpUtils.INSTANCE.putBoolean("is_login", true);
        YxsSpUtils.INSTANCE.putString("user_ID", "1001");
        BaseUtils.getInstance().finishAllActivity();
        shadowOf(Looper.getMainLooper()).idle();
        splash();
        next(MainActivity.class);
        // the offset of the server's clock, in seconds (0 or -1 here, as the answer may cross a second)
        waitFor(() -> YxsSpUtils.INSTANCE.getLong("server_time", Long.MIN_VALUE) != Long.MIN_VALUE);
    }
}
