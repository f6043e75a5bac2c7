package com.dorvidex.xueyuan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.xueyuan.ui.act.ALiPlayActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.my.DefaultQualityActivity;
import com.dorvidex.xueyuan.ui.act.my.DownLoadAddressActivity;
import com.dorvidex.xueyuan.ui.act.my.DownLoadLevelOneActivity;
import com.dorvidex.xueyuan.ui.act.my.DownLoadLevelTwoActivity;
import com.dorvidex.xueyuan.ui.act.my.SettingActivity;
import com.dorvidex.xueyuan.utils.ali.playview.AliPlayView;
import com.example.baseutils.utils.YxsSpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download a course video from its catalogue, manage the downloads and play one offline. */
public class DownloadTest extends AppTest {

    /** A phone with free room on its storage and an SD card in it. */
    @Before
    public void device() {
        // Internal storage gets 500,000 of 1,000,000 blocks free. aFullPhoneRefusesTheDownload
        // registers this path again with only 1000 free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        // The card's folder must exist so that downloaded files can be written into it.
        sd().mkdirs();
        ShadowStatFs.registerStats(sd(), 1_000_000, 900_000, 900_000);
        // Registered as a removable, mounted volume so the app finds it as the SD card that the
        // download-address screen offers.
        shadowOf((StorageManager) app().getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("sd1", sd(), "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
    }

    /** With 高清 as default quality and the SD card as folder (both in settings), a free section downloads there; a paid one is refused. */
    @Test
    public void downloadASectionFromTheCatalogue() {
        MainActivity main = start();
        tap(myTab(main).requireView().findViewById(R.id.Frag_My_Setting));
        SettingActivity setting = next(SettingActivity.class);
        tap(setting.findViewById(R.id.Act_Setting_ChangeQuality));
        // This quality choice shows up as the _SD suffix of the file names checked below.
        tap(next(DefaultQualityActivity.class).findViewById(R.id.Activity_Quality_RelSD));
        tap(setting.findViewById(R.id.Act_Setting_DownLoadAddress));
        // Built through a controller from the started intent, so the screen can be taken through
        // pause, stop and destroy before anything downloads.
        ActivityController<DownLoadAddressActivity> address = Robolectric.buildActivity(DownLoadAddressActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        tap(address.get().findViewById(R.id.Activity_DownAddress_RelSD));
        address.pause().stop().destroy();
        // The downloads land under the card root, in the package name, then DownLoad.
        File folder = new File(sd(), "com.dorvidex.xueyuan/DownLoad");

        // Position 0 of the recommend tab's HD courses.
        RecyclerView catalogue = catalogue(openCourse(main, 0));
        // 1.2 is not free and the course is not bought
        tap(icon(catalogue, 2));
        // The refused section writes no file, as the last assertion checks.
        waitForToast(app().getString(R.string.Please_Buy_Video));
        tap(icon(catalogue, 1));
        waitForToast("1.1 民用建筑构造开始下载");
        // idle() runs the main looper one second per poll, so the download callbacks keep running
        // until the file appears.
        waitFor(() -> idle() && new File(folder, "v1011_SD.mp4").isFile());
        // The icon changes to the completed image only once the download has finished.
        assertEquals(R.mipmap.download_completes, shadowOf(icon(catalogue, 1).getDrawable()).getCreatedFromResId());
        assertFalse(new File(folder, "v1012_SD.mp4").exists());
    }

    /** My → 已下载 lists the course; a running download pauses and resumes (not without network); a finished one plays offline; both are deleted. */
    @Test
    public void manageDownloadsAndPlayOffline() {
        MainActivity main = start();
        // Both sections at positions 1 and 2 of this course download without a refusal.
        ALiPlayActivity play = openCourse(main, 2);
        RecyclerView catalogue = catalogue(play);
        tap(icon(catalogue, 1));
        waitForToast("考试介绍开始下载");
        tap(icon(catalogue, 2));
        waitForToast("备考方法开始下载");
        // Closing the player returns to the home screen, where the My tab is tapped.
        play.finish();

        tap(myTab(main).requireView().findViewById(R.id.Frag_My_Downloaded));
        RecyclerView courses = next(DownLoadLevelOneActivity.class).findViewById(R.id.Act_DownLoad_Recy);
        // the courses downloaded from, this one among them (another test of this class may have downloaded from 101)
        item(courses, 0);
        View course = withText(courses, "一建备考导学");
        while (course.getParent() != courses) course = (View) course.getParent();
        assertEquals("共2 个视频", text(course, R.id.Item_DownLoad_LevelOne_Num));
        // Checked while both downloads are still running.
        assertEquals("正在下载", text(course, R.id.Item_DownLoad_LevelOne_isDownload_state));
        tap(course.findViewById(R.id.Item_DownLoad_LevelOne_Gen));
        DownLoadLevelTwoActivity two = next(DownLoadLevelTwoActivity.class);
        RecyclerView running = two.findViewById(R.id.Act_DownLoad_Recy);
        RecyclerView done = two.findViewById(R.id.Act_DownLoad_Recy_Download);
        assertEquals(2, running.getAdapter().getItemCount());
        assertEquals(0, done.getAdapter().getItemCount());

        // 考试介绍 is paused while 备考方法 finishes, then resumed
        tap(item(running, 0));
        // The progress read at pause must still be the same after the other download finishes.
        String paused = text(item(running, 0), R.id.Item_DownLoad_LevelTwoProgress);
        waitFor(() -> idle() && done.getAdapter().getItemCount() == 1);
        assertEquals("考试介绍", text(item(running, 0), R.id.Item_DownLoad_LevelTwo_Title));
        assertEquals(paused, text(item(running, 0), R.id.Item_DownLoad_LevelTwoProgress));
        // resuming needs the network
        ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = net.getActiveNetworkInfo();
        // A null active network is how no connection appears here. The saved info is put back
        // before resuming.
        shadowOf(net).setActiveNetworkInfo(null);
        tap(item(running, 0));
        waitForToast(app().getString(R.string.NoNet_error));
        shadowOf(net).setActiveNetworkInfo(network);
        tap(item(running, 0));
        waitFor(() -> idle() && done.getAdapter().getItemCount() == 2);
        assertEquals(0, running.getAdapter().getItemCount());

        // offline, a finished one plays from its file
        shadowOf(net).setActiveNetworkInfo(null);
        tap(item(done, 0));
        AliPlayView player = next(ALiPlayActivity.class).findViewById(R.id.Activity_PlayView);
        waitFor(() -> CourseTest.playing(player, "考试介绍"));

        // in the folder and quality the settings hold (another test of this class may have changed them)
        File folder = new File(YxsSpUtils.INSTANCE.getString("now_video_path", app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()), "DownLoad");
        // The v103 prefix matches both sections of this course, whatever the quality suffix.
        assertEquals(2, folder.list((dir, name) -> name.startsWith("v103")).length);
        tap(two.findViewById(R.id.yxstitle_TvRight));
        tap(two.findViewById(R.id.Act_DownLoad_ChooseAll));
        tap(two.findViewById(R.id.Act_DownLoad_Delete));
        assertEquals(0, done.getAdapter().getItemCount());
        assertEquals(0, folder.list((dir, name) -> name.startsWith("v103")).length);
        // The empty-state text shows once the last download is deleted.
        assertNotNull(withText(two.getWindow().getDecorView(), app().getString(R.string.NoClass)));
    }

    /** A phone whose storage is nearly full refuses the download. */
    @Test
    public void aFullPhoneRefusesTheDownload() {
        // Overrides the @Before registration: only 1000 blocks are left free on internal storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1000, 1000);
        RecyclerView catalogue = catalogue(openCourse(start(), 2));
        tap(icon(catalogue, 1));
        waitForToast(app().getString(R.string.sd_out_of_memory));
        // A refused download leaves the plain download icon in place.
        assertEquals(R.mipmap.download, shadowOf(icon(catalogue, 1).getDrawable()).getCreatedFromResId());
    }

    /** The stored login of user 1001, started from the launcher, once the home tabs show. */
    private static MainActivity start() {
        YxsSpUtils.INSTANCE.putString("user_phone", "13800000001");
        MainActivity main = HomeTest.start();
        // Three home pages mean the tabs have loaded.
        waitFor(() -> HomeTest.pagerCount(main) == 3);
        return main;
    }

    private static ALiPlayActivity openCourse(MainActivity main, int position) {
        ((RadioGroup) main.findViewById(R.id.Activity_Main_RadioGroup)).check(R.id.Activity_Main_Rad_Home);
        waitFor(() -> HomeTest.pagerCount(main) == 3);
        RecyclerView hd = main.findViewById(R.id.Frag_Tab_Recommend_NetHDClass);
        // Waits for the four HD courses so that position indexes are valid.
        waitFor(() -> hd.getAdapter().getItemCount() == 4);
        tap(item(hd, position));
        return next(ALiPlayActivity.class);
    }

    private static RecyclerView catalogue(ALiPlayActivity play) {
        // A non-empty class name means the course details have loaded.
        waitFor(() -> ((TextView) play.findViewById(R.id.Act_Play_ClassName)).getText().length() > 0);
        RecyclerView catalogue = CourseTest.catalogue(play);
        // More than two sections, so positions 1 and 2 both exist.
        waitFor(() -> catalogue.getAdapter().getItemCount() > 2);
        return catalogue;
    }

    /** The download icon of a section of the catalogue. */
    private static ImageView icon(RecyclerView catalogue, int position) {
        return item(catalogue, position).findViewById(R.id.Item_Play_DirChild_Menu);
    }

    private static File sd() {
        // A folder beside files/ in the app's data directory, which is writable under Robolectric.
        return new File(app().getFilesDir().getParentFile(), "sdcard1");
    }

    /** Lets a second of the app's time pass; true. */
    private static boolean idle() {
        // Advances the paused main looper one second. It returns true so it can lead a waitFor
        // condition with && and run on every poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return true;
    }
}
