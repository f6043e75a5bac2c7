package com.dorvidex.xueyuan;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.home.ClassToClassActivity;
import com.dorvidex.xueyuan.ui.act.home.LearningActivity;
import com.dorvidex.xueyuan.ui.act.home.SeeTeacherActivity;
import com.dorvidex.xueyuan.ui.act.home.SubjectFamousTeacherDetailsActivity;
import com.dorvidex.xueyuan.ui.frag.hometab.famousTeacher.TeacherDetailsCourseFragment;
import com.dorvidex.xueyuan.ui.frag.hometab.famousTeacher.TeacherDetailsLeaveMessageFragment;
import com.dorvidex.xueyuan.Bean.ClassDetailsCommentsBean;
import com.dorvidex.xueyuan.Bean.SeeTeacherBean;
import com.dorvidex.xueyuan.ui.act.search.RecommendSearchActivity;
import com.dorvidex.xueyuan.ui.act.search.SubjectSearchActivity;
import com.dorvidex.xueyuan.ui.act.search.result.RecommendSearchResultActivity;
import com.dorvidex.xueyuan.ui.act.search.result.SubjectSearchResultActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.ui.frag.search.SubjectSearchResultFragment;
import com.dorvidex.xueyuan.sql.SearchRecordUtils;
import com.dorvidex.xueyuan.ui.frag.HomeFragment;
import com.dorvidex.xueyuan.ui.frag.hometab.TabYJFragment;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.YxsSpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's projects, the recommend tab and a project tab. */
public class HomeTest extends AppTest {

    /** A user without a business teacher picks the project to study with the home "edit" button. */
    @Test
    public void chooseTheStudyProject() {
        MainActivity main = mainAfterLogin("13800000002");
        waitFor(() -> pagerCount(main) == 3);

        View edit = main.findViewById(R.id.Frag_Home_Edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        chooseProject(edit, 1);
        waitFor(() -> pagerCount(main) == 1);
        assertEquals("2", YxsSpUtils.INSTANCE.getString("home_choose_project_id", ""));
        // The project tab shows the courses of 二建 only.
        waitFor(() -> courses(main, "2") != null && courses(main, "2").getAdapter().getItemCount() == 1);
        show(main);

        // 消防工程师 has no class package: its tab hides the package row
        chooseProject(edit, 2);
        waitFor(() -> tab(main, "3") != null);
        answered();
        assertEquals(View.GONE, tab(main, "3").getView().findViewById(R.id.Frag_Tab_Recommend_Level).getVisibility());
    }

    /** The recommend tab's banner, lives, HD courses and shortcuts; a project tab's courses and packages. */
    @Test
    public void browseTheRecommendTabAndAProjectTab() {
        MainActivity main = start();
        waitFor(() -> pagerCount(main) == 3);
        RecyclerView lives = main.findViewById(R.id.Frag_Tab_Recommend_Live);
        RecyclerView hd = main.findViewById(R.id.Frag_Tab_Recommend_NetHDClass);
        waitFor(() -> lives.getAdapter().getItemCount() == 4 && hd.getAdapter().getItemCount() == 4);
        show(main);

        tap(main.findViewById(R.id.Frag_Tab_Recommend_Learning));
        LearningActivity learning = next(LearningActivity.class);
        RecyclerView data = learning.findViewById(R.id.Act_Learning_Data);
        // 备考导学 (174) of 一建, subject 建筑实务
        waitFor(() -> data.getAdapter().getItemCount() == 1);
        show(learning);
        chooseFireProject(learning);

        tap(main.findViewById(R.id.Frag_Tab_Recommend_Teacher));
        SeeTeacherActivity teachers = next(SeeTeacherActivity.class);
        RecyclerView list = teachers.findViewById(R.id.Act_Learning_Data);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        show(teachers);
        chooseFireProject(teachers);

        // the 一建 tab
        ((androidx.viewpager.widget.ViewPager) pager(main)).setCurrentItem(1);
        waitFor(() -> courses(main, "1") != null && courses(main, "1").getAdapter().getItemCount() == 3);
        // The course type 基础精讲 (175) narrows the list to 101.
        tab(main, "1").getView().findViewById(R.id.Frag_Tab_Recommend_Rad_JC).performClick();
        waitFor(() -> courses(main, "1").getAdapter().getItemCount() == 1);
        View level0 = tab(main, "1").getView().findViewById(R.id.Frag_Tab_Recommend_Level);
        waitFor(() -> level0.getVisibility() == View.VISIBLE);
        tap(tab(main, "1").getView().findViewById(R.id.Frag_Tab_Recommend_Level0));
        // The package's page itself is OrderTest's.
        android.content.Intent packages = shadowOf(app()).getNextStartedActivity();
        assertEquals(ClassToClassActivity.class.getName(), packages.getComponent().getClassName());
        assertEquals("501", packages.getBundleExtra("bean_name").getString("id"));
    }

    /** A teacher's page from the recommend tab: courses, introduction, messages; collect the teacher, leave and like a message. */
    @Test
    public void teacherDetailsCollectAndMessages() {
        // Another user has left the teacher a page of private messages.
        for (int i = 0; i < 10; i++) elsewhere("sy/addmsgs", "user_id=1002&ls_id=201&is_gk=1&msgs_nr=" + i);
        MainActivity main = start();
        waitFor(() -> pagerCount(main) == 3);
        tap(main.findViewById(R.id.Frag_Tab_Recommend_Teacher));
        SeeTeacherActivity teachers = next(SeeTeacherActivity.class);
        RecyclerView list = teachers.findViewById(R.id.Act_Learning_Data);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tap(item(list, 0));
        SubjectFamousTeacherDetailsActivity details = next(SubjectFamousTeacherDetailsActivity.class);
        assertEquals("王建国", ((TextView) details.findViewById(R.id.Act_FamousTeacherDetails_Name)).getText().toString());

        // Courses: 101 is his course in 一建 (104, in 二建, is not listed).
        ViewPager pages = details.findViewById(R.id.Act_FamousTeacherDetails_Page);
        pages.setCurrentItem(1);
        RecyclerView courses = fragment(details, TeacherDetailsCourseFragment.class).getView().findViewById(R.id.RecyclerView);
        waitFor(() -> courses.getAdapter().getItemCount() == 1);

        // Collect him; the list he came from learns it on the way back.
        tap(details.findViewById(R.id.Act_FamousTeacherDetails_Collect));
        waitFor(() -> "1".equals(details.isCollect()));
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(teachers).receiveResult(shadowOf(teachers).getNextStartedActivityForResult().intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals("1", ((SeeTeacherBean.ListBean) ((com.dorvidex.function.Adapter.BaseRecyAdapter<?>) list.getAdapter()).getL().get(0)).getIs_favor());

        // Messages: the seed's public one (behind a page of another user's private ones), then a message of one's own, then a like.
        pages.setCurrentItem(2);
        TeacherDetailsLeaveMessageFragment messages = fragment(details, TeacherDetailsLeaveMessageFragment.class);
        RecyclerView msgs = messages.getView().findViewById(R.id.Frag_TeacherDetails_Comments_Recy);
        waitFor(() -> msgs.getAdapter().getItemCount() == 1);
        tap(messages.getView().findViewById(R.id.Frag_TeacherDetails_Bottom));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.Item_Dialog_Post));
        assertTrue("an empty message is not sent", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.Item_Dialog_Edit)).setText("请问案例题怎么答？");
        tap(dialog.findViewById(R.id.Item_Dialog_Post));
        waitFor(() -> msgs.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) assertTrue(text(item(msgs, i), R.id.Item_Play_Comments_Time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        tap(item(msgs, 1).findViewById(R.id.Item_Play_Comments_Lin));
        waitFor(() -> "4".equals(((ClassDetailsCommentsBean.KcChatBean) ((com.dorvidex.function.Adapter.BaseRecyAdapter<?>) msgs.getAdapter()).getL().get(1)).getAgree_num()));
        show(details);
    }

    /** Collecting a teacher and leaving a message need a login: a guest is sent to the login screen. */
    @Test
    public void aGuestIsSentToLogin() {
        MainActivity main = start();
        YxsSpUtils.INSTANCE.putBoolean("is_login", false);
        waitFor(() -> pagerCount(main) == 3);
        SubjectFamousTeacherDetailsActivity details = teacher(main, 1);
        tap(details.findViewById(R.id.Act_FamousTeacherDetails_Collect));
        next(LoginActivity.class);
        ((ViewPager) details.findViewById(R.id.Act_FamousTeacherDetails_Page)).setCurrentItem(2);
        tap(fragment(details, TeacherDetailsLeaveMessageFragment.class).getView().findViewById(R.id.Frag_TeacherDetails_Bottom));
        next(LoginActivity.class);
        assertEquals("", details.isCollect());
    }

    /** The project dialog that the tap opens, with the project at position (of the three) chosen and started. */
    static void chooseProject(View opener, int position) {
        tap(opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView projects = dialog.findViewById(R.id.Dialog_HomeChooseSubject_Recy);
        waitFor(() -> projects.getAdapter().getItemCount() == 3);
        tap(item(projects, position));
        tap(dialog.findViewById(R.id.Dialog_HomeChooseSubject_Start));
    }

    /** 消防工程师 in a shortcut screen's projects: its one subject is chosen, and it has nothing to list. */
    static void chooseFireProject(Activity screen) {
        RecyclerView projects = screen.findViewById(R.id.Act_Learning_ProjectScreening);
        tap(item(projects, 2));
        answered();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.Act_Learning_SubjectScreening)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.Act_Learning_Data)).getAdapter().getItemCount());
    }

    /** The stored login of user 1001 (who has a business teacher), started from the launcher. */
    static MainActivity start() {
        BaseUtils.getInstance().finishAllActivity();
        YxsSpUtils.INSTANCE.putBoolean("first_in", false);
        YxsSpUtils.INSTANCE.putBoolean("is_login", true);
        YxsSpUtils.INSTANCE.putString("user_ID", "1001");
        YxsSpUtils.INSTANCE.putString("is_contact", "1");
        splash();
        return next(MainActivity.class);
    }

    static android.view.ViewGroup pager(Activity main) {
        return main.findViewById(R.id.Frag_Home_Page);
    }

    static int pagerCount(Activity main) {
        androidx.viewpager.widget.PagerAdapter a = ((androidx.viewpager.widget.ViewPager) pager(main)).getAdapter();
        return a == null ? -1 : a.getCount();
    }

    /** The project tab of lb_id, once its view exists. */
    /** The page of the teacher at position of the recommend tab's famous teachers (both listed). */
    static SubjectFamousTeacherDetailsActivity teacher(MainActivity main, int position) {
        tap(main.findViewById(R.id.Frag_Tab_Recommend_Teacher));
        RecyclerView list = next(SeeTeacherActivity.class).findViewById(R.id.Act_Learning_Data);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tap(item(list, position));
        return next(SubjectFamousTeacherDetailsActivity.class);
    }

    static TabYJFragment tab(MainActivity main, String lb) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof HomeFragment) || !f.isAdded()) continue;
            for (Fragment t : f.getChildFragmentManager().getFragments()) {
                if (t instanceof TabYJFragment && lb.equals(((TabYJFragment) t).getLb_id()) && t.getView() != null) return (TabYJFragment) t;
            }
        }
        return null;
    }

    static RecyclerView courses(MainActivity main, String lb) {
        TabYJFragment t = tab(main, lb);
        return t == null ? null : t.getView().findViewById(R.id.Frag_Tab_Recommend_DataRecy);
    }
}
