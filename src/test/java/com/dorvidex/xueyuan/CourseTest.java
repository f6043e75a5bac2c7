package com.dorvidex.xueyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.dorvidex.xueyuan.adapter.play.DirectionAdapter;
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.home.PlayRecordActivity;
import com.dorvidex.xueyuan.ui.act.my.AllPlayRecordActivity;
import com.dorvidex.xueyuan.ui.act.my.MyCollectionActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.ui.frag.play.PlayDetailsCommentsFragment;
import com.dorvidex.xueyuan.ui.frag.play.PlayDetailsDirectionFragment;
import com.dorvidex.xueyuan.ui.frag.play.PlayDetailsIntroductionFragment;
import com.dorvidex.xueyuan.ui.frag.play.PlayDetailsRelatedClassFragment;
import com.dorvidex.xueyuan.utils.ali.playview.AliPlayView;
import com.dorvidex.xueyuan.utils.dialog.PasteCommandDialog;
import com.example.baseutils.utils.CopyUtils;
import com.example.baseutils.utils.YxsSpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course page, its catalogue, comments and collecting; share commands; play history. */
public class CourseTest extends AppTest {

    private static ActivityController<ALiPlayActivity> playScreen;

    /** A course of the home list: catalogue, pages, the purchase check, quality and speed, progress and the next section. */
    @Test
    public void watchACourseVideo() {
        ALiPlayActivity play = openCourse(0);
        assertEquals("一建建筑实务基础精讲", text(play, R.id.Act_Play_ClassName));
        RecyclerView catalogue = catalogue(play);
        // two chapters and three sections, opened; the first free section plays
        waitFor(() -> catalogue.getAdapter().getItemCount() == 5);
        // on mobile data the player first tells the sizes: the user picks the video
        AliPlayView player = play.findViewById(R.id.Activity_PlayView);
        waitFor(() -> "12M看视频".equals(text(player, R.id.Control_Back_Video)));
        watch(play);
        waitFor(() -> playing(player, "1.1 民用建筑构造"));
        show(play);

        // 1.2 is not free and the course is not bought
        tap(item(catalogue, 2).findViewById(R.id.Item_Play_DirChild_Gen));
        waitForToast(app().getString(R.string.Please_Buy_Video));
        assertTrue(playing(player, "1.1 民用建筑构造"));

        // quality and speed from the player's controls
        tap(player.findViewById(R.id.Control_land_Quality));
        RecyclerView choices = player.findViewById(R.id.control_recy);
        tap(withText(item(choices, 0).getRootView(), "超清"));
        waitFor(() -> "超清".equals(text(player, R.id.Control_land_Quality)));
        tap(player.findViewById(R.id.Control_Speed));
        tap(withText(item(choices, 0).getRootView(), "x1.5"));
        waitFor(() -> text(player, R.id.Control_Speed).contains("1.5"));

        // introduction, related courses (of 一建) and comments
        ViewPager pages = play.findViewById(R.id.Act_Play_Page);
        assertEquals(4, pages.getAdapter().getCount());
        RecyclerView intro = fragment(play, PlayDetailsIntroductionFragment.class).getView().findViewById(R.id.Frag_Play_Introduction_Recy);
        assertEquals("王建国", ((TextView) item(intro, 0).findViewById(R.id.Item_Play_Introduction_TeacherName)).getText().toString());
        RecyclerView related = fragment(play, PlayDetailsRelatedClassFragment.class).getView().findViewById(R.id.Frag_Play_AboutClass_Recy);
        waitFor(() -> related.getAdapter().getItemCount() == 3);
        RecyclerView comments = fragment(play, PlayDetailsCommentsFragment.class).getView().findViewById(R.id.Frag_Play_Comments_Recy);
        waitFor(() -> comments.getAdapter().getItemCount() > 0);

        // a free course: the first section ends, its progress is reported and the next one plays
        play = openCourse(2);
        AliPlayView player3 = watch(play);
        waitFor(() -> playing(player3, "考试介绍"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> playing(player3, "备考方法"));
        // opened again, the catalogue shows the first section finished
        RecyclerView catalogue3 = catalogue(openCourse(2));
        waitFor(() -> text(item(catalogue3, 1), R.id.Item_Play_DirChild_State).contains("已学完"));
    }

    /** A free course is joined from its page; opened again, it is joined already. */
    @Test
    public void joinAFreeCourse() {
        ALiPlayActivity play = openCourse(2);
        Button join = play.findViewById(R.id.Act_Play_ToBuy);
        assertEquals("免费", join.getText().toString());
        tap(join);
        waitFor(() -> "已加入".equals(join.getText().toString()));
        assertFalse(join.isEnabled());

        ALiPlayActivity again = openCourse(2);
        waitFor(() -> !((Button) again.findViewById(R.id.Act_Play_ToBuy)).isEnabled());
    }

    /** The section playing is collected; My → collections lists it, and un-collecting there removes it. */
    @Test
    public void collectTheCurrentSection() {
        ALiPlayActivity play = openCourse(1);
        AliPlayView player = watch(play);
        waitFor(() -> playing(player, "1.1 利息计算"));
        // 1.1 is among the seed's collections already: a tap un-collects it, a second collects it again
        tap(play.findViewById(R.id.Act_Play_BottomMenu_Collects));
        waitForToast(app().getString(R.string.CancelCollectSuccess));
        tap(play.findViewById(R.id.Act_Play_BottomMenu_Collects));
        waitForToast(app().getString(R.string.CollectSuccess));
        // the catalogue keeps its rows and holds the section as collected; another section can be chosen
        RecyclerView catalogue = catalogue(play);
        assertEquals(3, catalogue.getAdapter().getItemCount());
        assertEquals("1", ((DirectionAdapter) catalogue.getAdapter()).getL().get(1).getKj_favor());
        tap(item(catalogue, 2).findViewById(R.id.Item_Play_DirChild_Gen));
        waitForToast(app().getString(R.string.Please_Buy_Video));

        MainActivity main = start();
        RecyclerView courses = collections(main);
        waitFor(() -> courses.getAdapter().getItemCount() == 2);
        View last = item(courses, 1);
        assertEquals("一建工程经济冲刺预测", ((TextView) last.findViewById(R.id.Item_My_CourseCollect_Title)).getText().toString());
        tap(last.findViewById(R.id.Item_My_CourseCollect_Delete));
        waitFor(() -> courses.getAdapter().getItemCount() == 1);

        ALiPlayActivity again = openCourse(1);
        AliPlayView player2 = watch(again);
        waitFor(() -> playing(player2, "1.1 利息计算"));
        tap(again.findViewById(R.id.Act_Play_BottomMenu_Collects));
        waitForToast(app().getString(R.string.CollectSuccess));
    }

    /** The course's comments: post one, like it, copy and report a comment; all comments in the popup. */
    @Test
    public void courseComments() {
        ALiPlayActivity play = openCourse(0);
        RecyclerView comments = fragment(play, PlayDetailsCommentsFragment.class).getView().findViewById(R.id.Frag_Play_Comments_Recy);
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("1", text(play, R.id.Act_Play_BottomMenu_Comments_Nums));

        tap(play.findViewById(R.id.Act_Play_BottomMenu_Comments));
        Dialog send = ShadowDialog.getLatestDialog();
        tap(send.findViewById(R.id.Item_Dialog_Post));
        assertEquals(app().getString(R.string.Input_Null), toast());
        ((EditText) send.findViewById(R.id.Item_Dialog_Edit)).setText("第二节的例题能再讲一遍吗？");
        tap(send.findViewById(R.id.Item_Dialog_Post));
        waitForToast("评论成功！");
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("2", text(play, R.id.Act_Play_BottomMenu_Comments_Nums));

        View mine = item(comments, 0);
        assertEquals("第二节的例题能再讲一遍吗？", text(mine, R.id.Item_Play_Comments_Message));
        tap(mine.findViewById(R.id.Item_Play_Comments_Lin));
        waitForToast("点赞成功");
        assertEquals("1", text(item(comments, 0), R.id.Item_Play_Comments_LikeNum));

        // a long press on the seed's comment: copy it, then report it (once only)
        item(comments, 1).findViewById(R.id.Item_Play_Comments_Gen).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_Copy));
        assertEquals("老师讲得很细，构造部分终于理清了。", CopyUtils.INSTANCE.pasteString(app()));
        for (String answer : new String[]{app().getString(R.string.ReportSuccess), "您已举报过该评论"}) {
            item(comments, 1).findViewById(R.id.Item_Play_Comments_Gen).performLongClick();
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_ToReport));
            waitForToast(answer);
        }

        tap(play.findViewById(R.id.Act_Play_BottomMenu_Comments_Nums));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView all = popup.getContentView().findViewById(R.id.Popup_TitleRecy_Recy);
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        assertEquals("全部 2 条评论", text(popup.getContentView(), R.id.Popup_TitleRecy_Title));
        // reported from the list of all, refused: the loading closes with the answer (the toast repeats the last one,
        // so the answer is waited for first)
        item(all, 1).findViewById(R.id.Item_Play_Comments_Gen).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_ToReport));
        answered();
        waitForToast("您已举报过该评论");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A course's share command on the clipboard offers the course when the app comes up, and opens it. */
    @Test
    public void shareCommandOpensTheCourse() {
        String command = Base64.getEncoder().encodeToString("{\"share\":\"ZJ\",\"class_id\":\"104\"}".getBytes(StandardCharsets.UTF_8));
        CopyUtils.INSTANCE.copyString(app(), null, "复制这条消息￥" + command + "￥打开学苑App学习这门课");
        MainActivity main = HomeTest.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PasteCommandDialog && dialog.isShowing());
        assertEquals("", CopyUtils.INSTANCE.pasteString(app()));
        waitFor(() -> "二建施工管理真题解析\n王建国老师".equals(text(dialog.getWindow().getDecorView(), R.id.Dialog_PastCommand_Title)));
        tap(dialog.findViewById(R.id.Dialog_PastCommand_Open));
        ALiPlayActivity play = nextPlay();
        waitFor(() -> "二建施工管理真题解析".equals(text(play, R.id.Act_Play_ClassName)));
    }

    /** A command whose course is "-1" (not a course share) offers nothing and stays on the clipboard. */
    @Test
    public void aCommandWithoutACourseIsIgnored() {
        String command = Base64.getEncoder().encodeToString("{\"share\":\"ZJ\",\"class_id\":\"-1\"}".getBytes(StandardCharsets.UTF_8));
        CopyUtils.INSTANCE.copyString(app(), null, "￥" + command + "￥");
        HomeTest.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PasteCommandDialog);
        assertEquals("￥" + command + "￥", CopyUtils.INSTANCE.pasteString(app()));
    }

    /** What was watched shows in the history tab, the home record screen and My → records, and opens again where it was left. */
    @Test
    public void playHistory() {
        ALiPlayActivity play = openCourse(0);
        AliPlayView player = watch(play);
        waitFor(() -> playing(player, "1.1 民用建筑构造"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        back(play);
        answered();
        String title = "一建建筑实务基础精讲";

        MainActivity main = HomeTest.start();
        tap(main.findViewById(R.id.Include_HomeSearch_Record));
        PlayRecordActivity records = next(PlayRecordActivity.class);
        RecyclerView recent = records.findViewById(R.id.Act_PlayRecord_Recently);
        waitFor(() -> row(recent, title) != null);
        // the section and how far it was watched, as kc/videojl reported them
        assertEquals("1.1 民用建筑构造", text(row(recent, title), R.id.Item_PlayRecord_Time));
        assertTrue(text(row(recent, title), R.id.Item_PlayRecord_Progress).matches("已看[1-9]\\d*%"));
        tap(row(recent, title));
        ALiPlayActivity again = nextPlay();
        AliPlayView player2 = watch(again);
        waitFor(() -> playing(player2, "1.1 民用建筑构造"));

        tap(myTab(main).requireView().findViewById(R.id.Frag_My_Record));
        AllPlayRecordActivity all = next(AllPlayRecordActivity.class);
        RecyclerView allRecent = all.findViewById(R.id.Act_PlayRecord_Recently);
        waitFor(() -> row(allRecent, title) != null);

        ((RadioGroup) main.findViewById(R.id.Activity_Main_RadioGroup)).check(R.id.Activity_Main_Rad_LivePlay);
        shadowOf(Looper.getMainLooper()).idle();
        // the history tab asks for the project first: 一级建造师
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView projects = choose.findViewById(R.id.Dialog_HomeChooseSubject_Recy);
        waitFor(() -> projects.getAdapter().getItemCount() == 3);
        tap(item(projects, 1));
        tap(choose.findViewById(R.id.Dialog_HomeChooseSubject_Start));
        waitFor(() -> "1".equals(YxsSpUtils.INSTANCE.getString("home_choose_project_id", "")));
        ((RadioGroup) main.findViewById(R.id.Activity_Main_RadioGroup)).check(R.id.Activity_Main_Rad_LivePlay);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            RecyclerView history = main.findViewById(R.id.Frag_History_Recently);
            return history != null && history.getAdapter() != null && row(history, title) != null;
        });
    }

    /** A guest sees the catalogue, but nothing plays by itself; choosing a section or collecting sends them to login. */
    @Test
    public void aGuestIsSentToLogin() {
        MainActivity main = HomeTest.start();
        YxsSpUtils.INSTANCE.putBoolean("is_login", false);
        ALiPlayActivity play = openCourse(main, 0);
        RecyclerView catalogue = catalogue(play);
        waitFor(() -> catalogue.getAdapter().getItemCount() == 5);
        AliPlayView player = play.findViewById(R.id.Activity_PlayView);
        tap(item(catalogue, 1).findViewById(R.id.Item_Play_DirChild_Gen));
        next(LoginActivity.class);
        tap(play.findViewById(R.id.Act_Play_BottomMenu_Collects));
        next(LoginActivity.class);
        assertFalse(player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started);
    }

    /** The course at position of the recommend tab's HD list, opened by user 1001 with its catalogue shown. */
    static ALiPlayActivity openCourse(int position) {
        return openCourse(start(), position);
    }

    /**
     * A start from the launcher (HomeTest.start, which finishes every screen), with the play screen of this test
     * destroyed as the system destroys a finished screen: its player and timers stop, as on a device.
     */
    static MainActivity start() {
        if (playScreen != null && playScreen.get().getApplication() == app() && !playScreen.get().isDestroyed()) {
            playScreen.get().finish();
            playScreen.pause().stop().destroy();
        }
        return HomeTest.start();
    }

    static ALiPlayActivity openCourse(MainActivity main, int position) {
        waitFor(() -> HomeTest.pagerCount(main) == 3);
        RecyclerView hd = main.findViewById(R.id.Frag_Tab_Recommend_NetHDClass);
        waitFor(() -> hd.getAdapter().getItemCount() == 4);
        tap(item(hd, position));
        ALiPlayActivity play = nextPlay();
        waitFor(() -> ((TextView) play.findViewById(R.id.Act_Play_ClassName)).getText().length() > 0);
        waitFor(() -> catalogue(play).getAdapter().getItemCount() > 0);
        return play;
    }

    /** The play screen the app started, with its controller kept to run its lifecycle as the system would. */
    static ALiPlayActivity nextPlay() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ALiPlayActivity.class.getName(), intent.getComponent().getClassName());
        playScreen = Robolectric.buildActivity(ALiPlayActivity.class, intent).setup();
        return show(playScreen.get());
    }

    /** The user presses back on the play screen; the system then stops and destroys it. */
    static void back(ALiPlayActivity play) {
        play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(play.isFinishing());
        playScreen.pause().stop().destroy();
    }

    /** The row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            if (withText(row, text) != null) return row;
        }
        return null;
    }

    /** On mobile data the player asks first: the user picks the video. */
    static AliPlayView watch(ALiPlayActivity play) {
        AliPlayView player = play.findViewById(R.id.Activity_PlayView);
        waitFor(() -> player.findViewById(R.id.Control_Back_ToPayment).getVisibility() == View.VISIBLE);
        tap(player.findViewById(R.id.Control_Back_Video));
        return player;
    }

    static RecyclerView catalogue(ALiPlayActivity play) {
        return fragment(play, PlayDetailsDirectionFragment.class).getView().findViewById(R.id.Frag_Play_Direction_Recy);
    }

    /** The player plays the section of that title. */
    static boolean playing(AliPlayView player, String title) {
        return player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started && title.equals(text(player, R.id.Control_Title));
    }

    /** My → collections, the courses page. */
    static RecyclerView collections(MainActivity main) {
        RecyclerView tools = myTab(main).requireView().findViewById(R.id.Frag_My_StudyTool);
        tap(item(tools, 6));
        MyCollectionActivity screen = next(MyCollectionActivity.class);
        return screen.getMFragment().get(0).requireView().findViewById(R.id.RecyclerView);
    }
}
