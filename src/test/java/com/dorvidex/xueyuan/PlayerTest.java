package com.dorvidex.xueyuan;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter;

import com.dorvidex.xueyuan.service.PlayService;
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.module.videoquestion.VideoQuestionActivity;
import com.dorvidex.xueyuan.ui.module.videoquestion.VideoQuestionFragment;
import com.dorvidex.xueyuan.ui.module.videoquestion.VideoStartQuestionActivity;
import com.dorvidex.xueyuan.utils.ali.playview.AliPlayView;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.view.RoundSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listening in the background with the home mini player, the timed exit and the in-video quiz, on a course opened from the home screen. */
public class PlayerTest extends AppTest {

    /** 一建建筑实务基础精讲 (101), first of the recommend tab's HD courses; 1.1 is free. */
    private static final int COURSE = 0;
    /** 二建施工管理真题解析 (104), fourth of the HD courses; its free section 1.1 holds a quiz (paper 301) at 00:10. */
    private static final int QUIZ_COURSE = 3;

    /**
     * Set by openCourse, so each test has its own logged-in main screen.
     */
    private MainActivity main;
    private PlayService.PlayBindr player;

    /** The system's part, as in AppTest, with a service of this test's own whose player it can look at. */
    @Before
    public void bindPlayService() {
        Intent play = new Intent(app(), PlayService.class);
        // The service is created here, and its binder is the player the test inspects.
        player = (PlayService.PlayBindr) Robolectric.setupService(PlayService.class).onBind(play);
        // The app's bind to PlayService receives this same binder, so the test sees what the app
        // plays.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(play, play.getComponent(), player);
    }

    /** A section switched to audio keeps playing in PlayService after the course page is left; the home centre button opens it again. */
    @Test
    public void listenInTheBackgroundAndOpenTheCourseFromTheMiniPlayer() {
        ShadowActivity.IntentForResult opened = openCourse(COURSE);
        ALiPlayActivity course = watch(opened).get();
        tap(course.findViewById(R.id.Control_Listen));
        waitFor(() -> course.findViewById(R.id.Control_Audio_toVideo).isShown());
        course.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(course.isFinishing());
        // 999 tells main the course left while audio plays on. main then keeps the vid and shows
        // the mini player.
        assertEquals(999, shadowOf(course).getResultCode());
        shadowOf(main).receiveResult(opened.intent, shadowOf(course).getResultCode(), shadowOf(course).getResultIntent());
        assertEquals("v1011", YxsSpUtils.INSTANCE.getString("home_center_video_id", ""));
        waitFor(player::isPlaying);
        waitFor(() -> main.findViewById(R.id.Activity_Main_BottomImage_Play).getVisibility() == View.GONE);
        // The section is a minute long; the bar's maximum is in ms.
        assertEquals(60000, ((RoundSeekBar) main.findViewById(R.id.Activity_Main_BottomRound)).getMax());
        idle(3);
        assertTrue(((RoundSeekBar) main.findViewById(R.id.Activity_Main_BottomRound)).getProgress() > 0);

        // Tapping the mini player pauses it and opens the course again with request 9, from
        // "main".
        tap(main.findViewById(R.id.Activity_Main_BottomRound));
        assertFalse(player.isPlaying());
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9, again.requestCode);
        assertEquals("main", again.intent.getBundleExtra("bean_name").getString("name"));
        assertEquals("v1011", again.intent.getBundleExtra("bean_name").getString("vid"));
    }

    /** A 30-minute timer set on the player closes every screen of the app when it runs out. */
    @Test
    public void aTimerOfThirtyMinutesClosesTheApp() {
        ALiPlayActivity course = watch(openCourse(COURSE)).get();
        RecyclerView times = timing(course);
        tap(item(times, 2).findViewById(R.id.text_view));
        // 29 min 50 s is 10 s before the timer ends. The next 20 s pass it.
        idleFor(Duration.ofMinutes(29).plusSeconds(50));
        assertFalse(course.isFinishing() || main.isFinishing());
        idleFor(Duration.ofSeconds(20));
        assertTrue(course.isFinishing() && main.isFinishing());
    }

    /** "播完当前" closes the app when the section playing ends, not before. */
    @Test
    public void endOfTheSectionClosesTheAppWhenSoTimed() {
        ALiPlayActivity course = watch(openCourse(COURSE)).get();
        tap(item(timing(course), 1).findViewById(R.id.text_view));
        String[] now = text(course, R.id.Control_Now_progress).split(":");
        // Idles up to 00:55 of the one-minute section. From "00:03", for example, it idles 52 s.
        // The next 10 s pass its end.
        idleFor(Duration.ofSeconds(55 - Integer.parseInt(now[0]) * 60 - Integer.parseInt(now[1])));
        assertFalse(course.isFinishing() || main.isFinishing());
        idleFor(Duration.ofSeconds(10));
        assertTrue(course.isFinishing() && main.isFinishing());
    }

    /** At its time in the video a section's quiz pauses the lesson; it is left only once answered, then the lesson goes on. */
    @Test
    public void anInVideoQuizPausesTheLessonUntilAnswered() {
        ActivityController<ALiPlayActivity> screen = watch(openCourse(QUIZ_COURSE));
        ALiPlayActivity course = screen.get();
        // Polls one second at a time, up to 15 s, until the quiz at 00:10 starts an activity.
        for (int i = 0; i < 15 && shadowOf(app()).peekNextStartedActivity() == null; i++) idle(1);
        assertEquals(IAliyunVodPlayer.PlayerState.Idle, ((AliPlayView) course.findViewById(R.id.Activity_PlayView)).getPlayerState());
        // Pauses the course screen, as the quiz screen covering it would on a device.
        screen.pause();
        VideoStartQuestionActivity start = next(VideoStartQuestionActivity.class);
        // Back is consumed, and the screen stays until the quiz is done.
        assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("完成测验才能继续看课哦～", toast());
        assertFalse(start.isFinishing());
        tap(start.findViewById(R.id.Act_Video_Start));
        VideoQuestionActivity quiz = next(VideoQuestionActivity.class);
        assertTrue(start.isFinishing());
        ViewPager pages = quiz.findViewById(R.id.Act_Video_ViewPage);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        assertTrue(quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        RecyclerView options = ((VideoQuestionFragment) ((TabViewPageAdapter) pages.getAdapter()).getItem(0)).requireView().findViewById(R.id.Frag_Video_Recycler);
        waitFor(() -> options.getAdapter().getItemCount() == 4);
        tap(item(options, 0));
        waitFor(() -> quiz.findViewById(R.id.Act_Video_Over).getVisibility() == View.VISIBLE);
        tap(quiz.findViewById(R.id.Act_Video_Over));
        assertTrue(quiz.isFinishing());
        // Resuming the course screen after the quiz starts playback again.
        screen.resume();
        assertEquals(IAliyunVodPlayer.PlayerState.Started, ((AliPlayView) course.findViewById(R.id.Activity_PlayView)).getPlayerState());
    }

    /** A lesson listened to as audio is not stopped by its quiz. */
    @Test
    public void noQuizInterruptsAudio() {
        // Built without watch(), which would pick video; this test picks audio.
        ALiPlayActivity course = show(Robolectric.buildActivity(ALiPlayActivity.class, openCourse(QUIZ_COURSE).intent).setup().get());
        View audio = course.findViewById(R.id.Control_Back_Audio);
        waitFor(audio::isShown);
        tap(audio);
        waitFor(() -> "01:00".equals(text(course, R.id.Control_All_progress)));
        idle(15);
        // 15 s passes the quiz's 00:10 mark, yet nothing is started.
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
        assertEquals(IAliyunVodPlayer.PlayerState.Started, ((AliPlayView) course.findViewById(R.id.Activity_PlayView)).getPlayerState());
    }

    /** Logs in on the login screen and opens an HD course of the recommend tab. */
    private ShadowActivity.IntentForResult openCourse(int position) {
        main = mainAfterLogin("13800000001");
        RecyclerView hd = main.findViewById(R.id.Frag_Tab_Recommend_NetHDClass);
        waitFor(() -> hd.getAdapter() != null && hd.getAdapter().getItemCount() > position);
        tap(item(hd, position));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9, opened.requestCode);
        // Clears the start list, so the later checks see only starts made after the course opens.
        shadowOf(app()).clearNextStartedActivities();
        return opened;
    }

    /** The course page plays its first free section (a minute long); on mobile data the user picks the video. */
    private static ActivityController<ALiPlayActivity> watch(ShadowActivity.IntentForResult opened) {
        // The start was only recorded, so the course screen is built from its intent here.
        ActivityController<ALiPlayActivity> screen = Robolectric.buildActivity(ALiPlayActivity.class, opened.intent).setup();
        ALiPlayActivity course = show(screen.get());
        View video = course.findViewById(R.id.Control_Back_Video);
        waitFor(video::isShown);
        tap(video);
        waitFor(() -> "01:00".equals(text(course, R.id.Control_All_progress)));
        return screen;
    }

    /** Opens the player's timer choices. */
    private static RecyclerView timing(ALiPlayActivity course) {
        tap(course.findViewById(R.id.Control_Timimg));
        RecyclerView times = course.findViewById(R.id.control_recy);
        assertTrue(times.isShown());
        // The five timer choices: position 1 is "播完当前" and position 2 is 30 minutes.
        assertEquals(5, times.getAdapter().getItemCount());
        return times;
    }

    private static void idleFor(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
