package com.dorvidex.xueyuan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.live.LiveAppointmentActivity;
import com.dorvidex.xueyuan.ui.act.live.LivePlayActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.utils.ali.playview.AliLivePlay;
import com.dorvidex.xueyuan.utils.dialog.ShareDialog;
import com.example.baseutils.utils.YxsSpUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live classes from the recommend tab's "最近直播": open one by its state, book one, watch one and chat in it. */
public class LiveTest extends AppTest {

    /** A coming live opens its booking page, a live in progress its play page, an ended one its replay. */
    @Test
    public void livesOpenByTheirState() {
        // lives() waits for all four entries, so positions 0 to 2 exist.
        RecyclerView lives = lives(HomeTest.start());
        assertEquals("未开始", status(lives, 0));
        assertEquals("直播中", status(lives, 1));
        assertEquals("直播已结束", status(lives, 2));

        tap(item(lives, 0));
        // Only the started intent is checked. The booking page is not run here.
        Intent booking = started(LiveAppointmentActivity.class);
        assertEquals("301", extras(booking).getString("id"));
        assertEquals("0", extras(booking).getString("state"));
        tap(item(lives, 1));
        assertEquals("302", extras(started(LivePlayActivity.class)).getString("id"));
        tap(item(lives, 2));
        ALiPlayActivity replay = next(ALiPlayActivity.class);
        assertEquals("zbk", extras(replay.getIntent()).getString("type"));
        assertEquals("303", extras(replay.getIntent()).getString("classID"));
        waitFor(() -> "工程经济考点回顾".equals(text(replay, R.id.Act_Play_ClassName)));
    }

    /** A guest who taps a live is sent to log in first. */
    @Test
    public void aGuestLogsInFirst() {
        RecyclerView lives = lives(HomeTest.start());
        // Cleared after the home screen has loaded as logged in. The login check happens at the
        // tap.
        YxsSpUtils.INSTANCE.putBoolean("is_login", false);
        tap(item(lives, 1));
        assertEquals("display", extras(started(LoginActivity.class)).getString("type"));
    }

    /** Book the coming live; the booking is kept for this user on the server, not for another. */
    @Test
    public void bookALiveClass() {
        RecyclerView lives = lives(HomeTest.start());
        tap(item(lives, 0));
        LiveAppointmentActivity page = next(LiveAppointmentActivity.class);
        waitFor(() -> "王建国".equals(text(page, R.id.Act_Live_Teacher_Name)));
        assertEquals("十年建造师考试辅导经验。", text(page, R.id.Act_Live_Teacher_Msg));
        assertEquals("立即预约", text(page, R.id.Act_Live_toAppointment));
        tap(page.findViewById(R.id.Act_Live_toAppointment));
        waitForToast("预约成功");
        assertEquals("已预约", text(page, R.id.Act_Live_toAppointment));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // Result code 999 with state "1" tells the list that opened the page that this live is now
        // booked.
        assertEquals(999, shadowOf(page).getResultCode());
        assertEquals("1", shadowOf(page).getResultIntent().getStringExtra("state"));
        show(page);

        // Opened again the live shows booked, and the button no longer answers.
        LiveAppointmentActivity again = Robolectric.buildActivity(LiveAppointmentActivity.class, page.getIntent()).setup().get();
        waitFor(() -> "已预约".equals(text(again, R.id.Act_Live_toAppointment)));
        assertFalse(again.findViewById(R.id.Act_Live_toAppointment).isEnabled());
        // Another user has not booked it.
        YxsSpUtils.INSTANCE.putString("user_ID", "1002");
        LiveAppointmentActivity other = Robolectric.buildActivity(LiveAppointmentActivity.class, page.getIntent()).setup().get();
        waitFor(() -> "王建国".equals(text(other, R.id.Act_Live_Teacher_Name)));
        assertEquals("立即预约", text(other, R.id.Act_Live_toAppointment));
    }

    /**
     * Watch the live in progress and chat in its group: the server hears of the join and makes the
     * user, one of its admins, a manager; a sent line shows once, another member's line shows too, and
     * the manager mutes that member; once muted the user's lines are refused; leaving quits the group.
     */
    @Test
    public void watchALiveClassAndChat() throws Exception {
        // Another student (1002) is in the class's chat on a device of their own.
        TIMManager.getInstance().login("1002", "usersig-1002", callback());
        // 1002 joins the group so that its line can be received and it can be muted.
        TIMGroupManager.getInstance().applyJoinGroup("LIVE_302", "", callback());
        RecyclerView lives = lives(HomeTest.start());
        waitFor(() -> "1001".equals(TIMManager.getInstance().getLoginUser()));
        tap(item(lives, 1));
        // Built through a controller from the started intent, so the page can be destroyed at the
        // end and its leaving observed.
        ActivityController<LivePlayActivity> page = Robolectric.buildActivity(LivePlayActivity.class, started(LivePlayActivity.class)).setup();
        LivePlayActivity play = page.get();
        // This toast follows the server making 1001 a manager of the group.
        waitForToast("设置成为管理员成功");
        waitFor(() -> server.liveChat("LIVE_302").contains("1001"));
        assertTrue(server.isLiveManager("LIVE_302", "1001"));
        AliLivePlay player = play.findViewById(R.id.Act_AliLive);
        waitFor(() -> playing(player));
        assertTrue(withText(player, "建筑实务案例精讲") != null);

        send(play, "老师好");
        RecyclerView chat = play.findViewById(R.id.Act_AliLive_Recy);
        // One row after one send: the user's own line is not shown twice.
        waitFor(() -> chat.getAdapter().getItemCount() == 1);
        receive("LIVE_302", "1002", "案例题第三问怎么做？");
        waitFor(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals("老师好", message(chat, 0));
        assertEquals("案例题第三问怎么做？", message(chat, 1));
        assertEquals("1002", ((TextView) item(chat, 1).findViewById(R.id.Item_LiveChat_UserName)).getText().toString());
        show(play);

        // The manager taps the member's photo and mutes them for two hours.
        tap(item(chat, 1).findViewById(R.id.Item_LiveChat_photo));
        AlertDialog mute = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the two-hour mute of the member.
        tap(mute.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("禁言成功");

        // The teacher, on a device of their own, mutes this user: what the user sends is refused.
        TIMManager.getInstance().login("201", "usersig-201", callback());
        TIMGroupManager.getInstance().applyJoinGroup("LIVE_302", "", callback());
        TIMGroupManagerExt.getInstance().modifyMemberInfo(new TIMGroupManagerExt.ModifyMemberInfoParam("LIVE_302", "1001").setSilence(600), callback());
        TIMManager.getInstance().login("1001", "usersig-1001", callback());
        send(play, "为什么");
        waitForToast("您已被禁言,请规范言论哦～");
        // The refused line is not added, so the chat keeps its two rows.
        assertEquals(2, chat.getAdapter().getItemCount());

        // Leaving the page leaves the class's chat.
        page.pause().stop().destroy();
        // Only destroying the page leaves the group on the server.
        waitFor(() -> !server.liveChat("LIVE_302").contains("1001"));
    }

    private static void send(LivePlayActivity play, String text) {
        tap(play.findViewById(R.id.Act_AliLive_Comments));
        // The latest dialog is the comment input that the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.Item_Dialog_Edit)).setText(text);
        tap(dialog.findViewById(R.id.Item_Dialog_Post));
    }

    private static RecyclerView lives(MainActivity main) {
        waitFor(() -> main.findViewById(R.id.Frag_Tab_Recommend_Live) != null);
        RecyclerView lives = main.findViewById(R.id.Frag_Tab_Recommend_Live);
        waitFor(() -> lives.getAdapter().getItemCount() == 4);
        return lives;
    }

    private static String status(RecyclerView lives, int position) {
        return ((TextView) item(lives, position).findViewById(R.id.Item_Live_Status_text)).getText().toString();
    }

    private static String message(RecyclerView chat, int position) {
        return ((TextView) item(chat, position).findViewById(R.id.Item_LiveChat_Message)).getText().toString();
    }

    private static Intent started(Class<?> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Bundle extras(Intent intent) {
        return intent.getBundleExtra("bean_name");
    }

    private static boolean playing(AliLivePlay view) {
        try {
            // mPlayer is private. If the field is missing, the test fails with an AssertionError
            // instead of reporting "not playing".
            Field f = AliLivePlay.class.getDeclaredField("mPlayer");
            f.setAccessible(true);
            return ((AliyunVodPlayer) f.get(view)).isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static TIMCallBack callback() {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Any IM error fails the test at once instead of passing silently.
                throw new AssertionError(code + " " + desc);
            }

            @Override
            public void onSuccess() {
            }
        };
    }

    /** A line another member sent to the group reaching this device, as the IM service pushes it. */
    private static void receive(String group, String from, String text) throws Exception {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // sender and conversation are private, so they are set by reflection to make the message
        // look like one pushed by the service.
        Field sender = TIMMessage.class.getDeclaredField("sender");
        sender.setAccessible(true);
        sender.set(msg, from);
        Field conversation = TIMMessage.class.getDeclaredField("conversation");
        conversation.setAccessible(true);
        conversation.set(msg, TIMManager.getInstance().getConversation(TIMConversationType.Group, group));
        // The private deliver method hands the message to the app's listeners as an incoming push
        // would.
        Method deliver = TIMManager.class.getDeclaredMethod("deliver", List.class);
        deliver.setAccessible(true);
        deliver.invoke(TIMManager.getInstance(), Collections.singletonList(msg));
    }
}
