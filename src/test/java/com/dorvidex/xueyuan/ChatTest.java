package com.dorvidex.xueyuan;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.function.Adapter.BaseRecyAdapter;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.my.ChatActivity;
import com.dorvidex.xueyuan.ui.act.my.MyHeardTeacherActivity;
import com.dorvidex.xueyuan.ui.act.my.MyHeardTeacherWithGroupChatActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.ui.act.web.HtmlActivity;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.bean.IntStringBean;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.view.NewMessageImageView;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The head teacher, the class groups and customer service, from the "my" tab, through the IM
 * stand-in (whose service holds user 1001's class group, head teacher and their messages waiting for
 * him). Each test starts as a guest, as a new process would: no IM user is left from the test before.
 */
public class ChatTest extends AppTest {

    @Before
    public void freshStart() {
        // Closes every screen from the test before, so each test starts on a clean stack.
        BaseUtils.getInstance().finishAllActivity();
        // TIMManager is a singleton per JVM; logging out drops the IM user of the test before.
        TIMManager.getInstance().logout(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A guest taps "my teachers", logs in, reads the head teacher's and the class group's messages, answers, and asks for customer service. */
    @Test
    public void headTeacherClassGroupAndCustomerService() {
        MainActivity main = guestStart();
        // Tile 4 is the teacher tile; as a guest, tapping it opens the login screen.
        tool(main, 4);
        login(next(LoginActivity.class), "13800000001");
        // The IM login hands over what waited on the service; the teacher tile lights up.
        waitFor(() -> tile(main, 4).isHaveMessage());

        tool(main, 4);
        MyHeardTeacherWithGroupChatActivity groups = next(MyHeardTeacherWithGroupChatActivity.class);
        RecyclerView list = groups.findViewById(R.id.Act_MyHeardTeacher_Recy);
        // Waits for the message text as well as the row count, because the row can show before its
        // last message has arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && text(item(list, 0), R.id.Item_MyHeardTeacher_Message).startsWith("张老师："));
        assertEquals("一建精品班", text(item(list, 0), R.id.Item_MyHeardTeacher_Title));
        assertEquals("张老师：明晚八点直播答疑，请准时参加。", text(item(list, 0), R.id.Item_MyHeardTeacher_Message));
        assertTrue(badge(item(list, 0)));
        assertTrue(badge(groups.findViewById(R.id.Act_MyHeardTeacher_img)));

        // Customer service is an outside web page: only asked for here, not opened.
        click(groups.findViewById(R.id.Act_MyHeardTeacher_Customer));
        // Only the intent is checked; no web page is created or loaded.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBundleExtra("bean_name").getString("url").startsWith("http://p.qiao.baidu.com/cps/chat?"));

        // The head teacher (an IM friend): read his message, answer; back, his row is read.
        click(groups.findViewById(R.id.Act_MyHeardTeacher));
        MyHeardTeacherActivity teachers = next(MyHeardTeacherActivity.class);
        RecyclerView friends = teachers.findViewById(R.id.RecyclerView);
        waitFor(() -> friends.getAdapter().getItemCount() == 1 && badge(item(friends, 0)));
        assertEquals("张老师", text(item(friends, 0), R.id.Item_MyHeardTeacher_Title));
        assertEquals("你好，我是你的班主任张老师，学习上有问题随时找我。", text(item(friends, 0), R.id.Item_MyHeardTeacher_Message));
        click(item(friends, 0));
        ChatActivity chat = next(ChatActivity.class);
        ListView messages = messages(chat);
        // One message: the teacher's message that waited on the service.
        waitFor(() -> messages.getCount() == 1);
        ((EditText) find(chat.findViewById(R.id.Act_Chat), EditText.class)).setText("好的，谢谢张老师");
        click(withText(chat.findViewById(R.id.Act_Chat), "发送"));
        // Two messages once the user's own reply has been added.
        waitFor(() -> messages.getCount() == 2);
        // Handing the result back to the teacher list lets it refresh its row.
        back(chat, teachers);
        waitFor(() -> !badge(item(friends, 0)));
        assertEquals("好的，谢谢张老师", text(item(friends, 0), R.id.Item_MyHeardTeacher_Message));
        back(teachers, groups);
        waitFor(() -> !badge(groups.findViewById(R.id.Act_MyHeardTeacher_img)));
        // Reading the teacher's chat clears only the teacher badge; the group row keeps its own.
        assertTrue("the group is still unread", badge(item(list, 0)));

        // The class group: its owner, the head teacher, is marked; back, the group is read.
        click(item(list, 0));
        ChatActivity group = next(ChatActivity.class);
        ListView groupMessages = messages(group);
        waitFor(() -> groupMessages.getCount() == 1
                && ((TextView) groupMessages.getAdapter().getView(0, null, groupMessages)).getText().toString().equals("张老师(群主)\n明晚八点直播答疑，请准时参加。"));
        back(group, groups);
        waitFor(() -> !badge(item(list, 0)));
    }

    /** A user the IM service has put in no class has no group and no head teacher, and no badge. */
    @Test
    public void noClassNoTeacher() {
        MainActivity main = guestStart();
        tool(main, 4);
        login(next(LoginActivity.class), "13800000002");
        // login() returns when the login screen finishes, which can come before the IM login does.
        waitFor(() -> "1002".equals(TIMManager.getInstance().getLoginUser()));
        tool(main, 4);
        MyHeardTeacherWithGroupChatActivity groups = next(MyHeardTeacherWithGroupChatActivity.class);
        click(groups.findViewById(R.id.Act_MyHeardTeacher));
        MyHeardTeacherActivity teachers = next(MyHeardTeacherActivity.class);
        // Both lists must stay empty, so nothing can be waited for; one second of looper clock
        // lets their loads run.
        tick();
        assertEquals(0, ((RecyclerView) groups.findViewById(R.id.Act_MyHeardTeacher_Recy)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) teachers.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
        assertFalse(badge(groups.findViewById(R.id.Act_MyHeardTeacher_img)));
        assertFalse(tile(main, 4).isHaveMessage());
    }

    /** The main screen from the launcher, as a guest ("look around" on the login screen). */
    private static MainActivity guestStart() {
        // With these values the splash leads to the login screen as a guest, as checked at 352.
        YxsSpUtils.INSTANCE.putBoolean("first_in", false);
        YxsSpUtils.INSTANCE.putBoolean("is_login", false);
        YxsSpUtils.INSTANCE.putString("user_ID", "");
        splash();
        click(next(LoginActivity.class).findViewById(R.id.Act_Login_ToLook));
        return next(MainActivity.class);
    }

    private static void login(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.Act_Login_ED_Phone)).setText(phone);
        ((EditText) login.findViewById(R.id.Act_Login_ED_Pass)).setText("abc123456");
        click(login.findViewById(R.id.Act_Login));
        // The login screen finishes itself once the login has succeeded.
        waitFor(login::isFinishing);
    }

    /** Taps a tile of the tool grid on the "my" tab. */
    private static void tool(MainActivity main, int position) {
        // myTab re-checks the "my" radio button every time, so the grid is shown before it is
        // tapped.
        click(item(myTab(main).requireView().findViewById(R.id.Frag_My_StudyTool), position));
    }

    @SuppressWarnings("unchecked")
    private static IntStringBean tile(MainActivity main, int position) {
        RecyclerView grid = myTab(main).requireView().findViewById(R.id.Frag_My_StudyTool);
        return ((BaseRecyAdapter<IntStringBean>) grid.getAdapter()).getL().get(position);
    }

    /** Whether the new-message dot of a row (or the view itself) shows. */
    private static boolean badge(View v) {
        NewMessageImageView img = v instanceof NewMessageImageView ? (NewMessageImageView) v : v.findViewById(R.id.Item_MyHeardTeacher_Img);
        // The dot is the view's mView; only VISIBLE counts as a badge.
        return img.getMView().getVisibility() == View.VISIBLE;
    }

    private static ListView messages(ChatActivity chat) {
        return (ListView) find(chat.findViewById(R.id.Act_Chat), ListView.class);
    }

    /** The first view under v of that type. */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A user's tap: later than the app's fast-double-click guard allows. */
    private static void click(View v) {
        // 2 s of looper clock clear the double-click guard. Unlike tap(), this does not wait for
        // requests in flight.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Fails if the view has no click listener.
        assertTrue(v.performClick());
    }

    private static void tick() {
        // Advances the looper clock for pending loads that have no condition to wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
