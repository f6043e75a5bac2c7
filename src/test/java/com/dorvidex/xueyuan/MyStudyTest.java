/*
 * Drives the student's "my" records through Robolectric, one screen after another. myTab logs in
 * once and caches the MainActivity in main, which loggedOut clears before every test. Tiles are
 * tapped with tool, each new screen is taken with next, and waitFor idles the looper until
 * adapters or texts reach the expected state. A child screen's result is not delivered on its own,
 * so the test peeks the request intent before next takes the screen and then passes the child's
 * result code back with receiveResult. The list, row and stroke helpers lay views out at fixed
 * sizes so that view holders exist and touch points fall inside the view.
 */
package com.dorvidex.xueyuan;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvidex.xueyuan.ui.act.ALiPlayActivity;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.my.AlreadyBoughtCourseActivity;
import com.dorvidex.xueyuan.ui.act.my.AlreadyBoughtCourseDetailsActivity;
import com.dorvidex.xueyuan.ui.act.my.MyShiftActivity;
import com.dorvidex.xueyuan.ui.act.my.StudentPayCostActivity;
import com.dorvidex.xueyuan.ui.act.my.StudentPayCostDetailsActivity;
import com.dorvidex.xueyuan.ui.act.my.UserSignatureActivity;
import com.dorvidex.xueyuan.ui.act.web.HtmlActivity;
import com.dorvidex.xueyuan.ui.frag.MyFragment;
import com.dorvidex.xueyuan.ui.frag.my.AlreadyBoughtCourseMoreFragment;
import com.dorvidex.xueyuan.ui.frag.my.StudentPayCostFragment;
import com.dorvidex.xueyuan.utils.dialog.AlreadyBoughtCourseDialog;
import com.dorvidex.xueyuan.utils.dialog.UserSignatureDialog;
import com.example.baseutils.BaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's own records on the "my" tab: tuition instalments, classes with their agreements, purchased courses. */
public class MyStudyTest extends AppTest {

    /**
     * Static so the static helpers can reach it; it holds the logged-in MainActivity for one test
     * and is reset to null before each test.
     */
    private static MainActivity main;

    /** Each test runs in a fresh application: the user logs in again. */
    @Before
    public void loggedOut() {
        // Skipped when main is null, that is when no earlier test logged in through myTab.
        if (main != null) BaseUtils.getInstance().finishAllActivity();
        main = null;
    }

    /** Logs in as the seeded user on the login screen (once per test) and opens the "my" tab. */
    private static MyFragment myTab() {
        // Only the first call in a test logs in; later calls, as in purchasedCourses, reuse the
        // same MainActivity.
        if (main == null) main = mainAfterLogin("13800000001");
        return myTab(main);
    }

    /** Taps a tile of the tool grid on the "my" tab. */
    private static void tool(int position) {
        // list lays the grid out first; without a layout, findViewHolderForAdapterPosition has no
        // holder to return.
        RecyclerView grid = list(myTab().requireView(), R.id.Frag_My_StudyTool);
        // Two taps on the same tile, as tool(0) twice in signTheClassAgreement, would otherwise
        // come too close together.
        pause();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A user's taps are more than a moment apart (the app drops fast repeats). */
    private static void pause() {
        // Moves the main looper's clock on by two seconds and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // A measure spec of 0 is UNSPECIFIED with size 0; the fixed 1080x1920 layout then binds
        // the rows that fit.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Measured and laid out again because the adapter may have changed since list ran; a
        // position outside the laid-out rows gives a null holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger stroke across the view, once its window is laid out. */
    private static void stroke(View v) {
        View root = v.getRootView();
        // The window is 864 px wide exactly, and its height is whatever the content measures, so
        // the pad has a size before the touches arrive.
        root.measure(View.MeasureSpec.makeMeasureSpec(864, View.MeasureSpec.EXACTLY), 0);
        root.layout(0, 0, 864, root.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {60, 80}, {100, 40}, {140, 90}};
        for (int i = 0; i < points.length; i++) {
            // With four points the actions are DOWN, MOVE, MOVE, UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share down time t and follow 10 ms apart (t, t+10, t+20, t+30), with meta
            // state 0.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The unpaid instalment is listed, its details open and Alipay, which can't complete here, leaves it unpaid; the paid one can't be paid again. */
    @Test
    public void tuitionInstalments() {
        // Grid position 5 opens StudentPayCostActivity, as the next line asserts.
        tool(5);
        StudentPayCostActivity pays = next(StudentPayCostActivity.class);
        // Fragment 0 is the pager's first page, the one whose list holds the unpaid instalment.
        StudentPayCostFragment unpaid = (StudentPayCostFragment) pays.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> unpaid.getMAdapter().getItemCount() == 1);
        View item = row(list(unpaid.requireView(), R.id.RecyclerView), 0);
        assertEquals("订单编号：XF20260901002", text(item, R.id.Item_PayCost_OrderNum));
        assertEquals("未支付", text(item, R.id.Item_PayCost_State));

        tap(item);
        // Peeked before next so that the request intent is still available for receiveResult
        // later.
        ShadowActivity.IntentForResult toDetails = shadowOf(pays).peekNextStartedActivityForResult();
        StudentPayCostDetailsActivity details = next(StudentPayCostDetailsActivity.class);
        waitFor(() -> text(details, R.id.Act_PayCostDetails_Money).equals("￥2800.00"));
        assertEquals("姓名：学员一", text(details, R.id.Act_PayCostDetails_Name));
        tap(details.findViewById(R.id.Act_PayCostDetails_Pay));
        waitForToast("支付失败！");
        // After the failed payment the button keeps its toPayment label, so the instalment can
        // still be paid.
        assertEquals(app().getString(R.string.toPayment), text(details, R.id.Act_PayCostDetails_Pay));
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back closes the details with result code 1; handing it to the list still leaves one
        // unpaid row.
        assertEquals(1, shadowOf(details).getResultCode());
        shadowOf(pays).receiveResult(toDetails.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals(1, unpaid.getMAdapter().getItemCount());

        // The instalment paid before, in the school's record, shows as paid and offers no payment.
        ((ViewPager) pays.findViewById(R.id.Act_MyOrder_Page)).setCurrentItem(1);
        // Relies on the manager listing the pages' fragments in pager order, with page 1 added by
        // the setCurrentItem above.
        StudentPayCostFragment paid = (StudentPayCostFragment) pays.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> paid.getMAdapter().getItemCount() == 1);
        View paidItem = row(list(paid.requireView(), R.id.RecyclerView), 0);
        assertEquals("已支付", text(paidItem, R.id.Item_PayCost_State));
        tap(paidItem);
        StudentPayCostDetailsActivity paidDetails = next(StudentPayCostDetailsActivity.class);
        // The label changes only once the details load, so the test waits for it before checking
        // that the button is disabled.
        waitFor(() -> text(paidDetails, R.id.Act_PayCostDetails_Pay).equals(app().getString(R.string.AlreadyPayment)));
        assertFalse(paidDetails.findViewById(R.id.Act_PayCostDetails_Pay).isEnabled());
    }

    /** The class's agreement waits for signing; each character of the name is written, the signature uploaded, and the class shows it under review. */
    @Test
    public void signTheClassAgreement() {
        // Grid position 0 opens MyShiftActivity.
        tool(0);
        MyShiftActivity shifts = next(MyShiftActivity.class);
        waitFor(() -> shifts.getMAdapter().getItemCount() == 1);
        RecyclerView rv = list(shifts.getWindow().getDecorView(), R.id.RecyclerView);
        assertEquals("电子协议待签订", text(row(rv, 0), R.id.Item_MyShift_AgreementState));
        tap(row(rv, 0).findViewById(R.id.Item_MyShift_ToSee));
        ShadowActivity.IntentForResult toSign = shadowOf(shifts).peekNextStartedActivityForResult();
        UserSignatureActivity sign = next(UserSignatureActivity.class);
        RecyclerView chars = list(sign.getWindow().getDecorView(), R.id.Act_UserSignature_Recy);
        // Two rows, one per character of the name to be written.
        waitFor(() -> chars.getAdapter().getItemCount() == 2);

        // Nothing written yet: the upload is refused.
        tap(sign.findViewById(R.id.Act_UserSignature_Post));
        // With no character written, the upload stops at a toast and nothing is sent.
        assertEquals("签名尚未书写完毕2～", toast());

        // The first row opens the dialog; a stroke and Next move on to the second character, whose
        // button reads 完成, and a second stroke with Next closes the dialog.
        tap(row(chars, 0));
        UserSignatureDialog dialog = (UserSignatureDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.Dialog_UserSignature_Name).contains("李"));
        View pad = dialog.findViewById(R.id.Dialog_UserSignature_View);
        stroke(pad);
        dialog.findViewById(R.id.Dialog_UserSignature_Next).performClick();
        assertEquals("完成", text(dialog.getWindow().getDecorView(), R.id.Dialog_UserSignature_Next));
        stroke(pad);
        dialog.findViewById(R.id.Dialog_UserSignature_Next).performClick();
        // Runs the pending dismissal so that isShowing reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, row(chars, 1).findViewById(R.id.Item_UserSignature_img).getVisibility());

        tap(sign.findViewById(R.id.Act_UserSignature_Post));
        waitFor(sign::isFinishing);
        // Code 999 marks a completed upload; once it is passed back, the row shows the review
        // state.
        assertEquals(999, shadowOf(sign).getResultCode());
        shadowOf(shifts).receiveResult(toSign.intent, 999, shadowOf(sign).getResultIntent());
        assertEquals("电子合同审核中", text(row(rv, 0), R.id.Item_MyShift_AgreementState));
        tap(row(rv, 0).findViewById(R.id.Item_MyShift_ToSee));
        HtmlActivity agreement = next(HtmlActivity.class);
        // After signing, ToSee opens the agreement image in HtmlActivity instead of the signing
        // screen.
        assertTrue(agreement.getIntent().getBundleExtra("bean_name").getString("url").endsWith("upload/xieyi_801.png"));

        // The server keeps the signed state: the list opened again shows it.
        shifts.finish();
        agreement.finish();
        tool(0);
        MyShiftActivity again = next(MyShiftActivity.class);
        waitFor(() -> again.getMAdapter().getItemCount() == 1);
        // Status 3 is the value behind the 审核中 text, as read from the newly loaded list.
        assertEquals(3, again.getMAdapter().getL().get(0).getXieyi_status());
    }

    /** With nothing bought or joined no course is listed; a free course joined on its page is, with its type's list and the guide. */
    @Test
    public void purchasedCourses() {
        // A fresh user has nothing bought or joined, so the empty layout shows.
        tap(myTab().requireView().findViewById(R.id.Frag_My_AlreadyBought));
        AlreadyBoughtCourseActivity none = next(AlreadyBoughtCourseActivity.class);
        waitFor(() -> none.findViewById(R.id.Act_MyCourse_Scroll).getVisibility() == View.GONE);
        assertEquals(app().getString(R.string.NoClass), text(none, R.id.EmptyLayout_text));
        none.finish();

        // 一建备考导学 (103) is free: the user joins it on its page, from the home tab
        ((RadioGroup) main.findViewById(R.id.Activity_Main_RadioGroup)).check(R.id.Activity_Main_Rad_Home);
        RecyclerView hd = main.findViewById(R.id.Frag_Tab_Recommend_NetHDClass);
        // Four HD courses load, and position 2 is course 103.
        waitFor(() -> hd.getAdapter() != null && hd.getAdapter().getItemCount() == 4);
        tap(row(hd, 2));
        ALiPlayActivity play = next(ALiPlayActivity.class);
        TextView join = play.findViewById(R.id.Act_Play_ToBuy);
        // The join label loads asynchronously; tapping it earlier would act on the wrong state.
        waitFor(() -> "免费".contentEquals(join.getText()));
        tap(join);
        waitFor(() -> "已加入".contentEquals(join.getText()));
        play.finish();

        // myTab reuses main, so the same session sees the course just joined.
        tap(myTab().requireView().findViewById(R.id.Frag_My_AlreadyBought));
        AlreadyBoughtCourseActivity mine = next(AlreadyBoughtCourseActivity.class);
        RecyclerView courses = mine.findViewById(R.id.Act_PlayRecord_HD);
        waitFor(() -> courses.getAdapter().getItemCount() == 1);
        assertEquals("一建备考导学", text(row(courses, 0), R.id.Item_AlreadyBought_Title));
        assertEquals("共1章/", text(row(courses, 0), R.id.Item_AlreadyBought_ChapterNum));
        // Only an HD course is owned, so the record section stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.Act_MyCourse_RelRecord).getVisibility());
        tap(mine.findViewById(R.id.Act_MyCourse_RelHD));
        AlreadyBoughtCourseDetailsActivity more = next(AlreadyBoughtCourseDetailsActivity.class);
        // Fragment 0 lists every course of that type.
        AlreadyBoughtCourseMoreFragment all = (AlreadyBoughtCourseMoreFragment) more.getMFragments().get(0);
        waitFor(() -> all.getMAdapter().getItemCount() == 1);
        // The title bar's right icon opens the guide dialog.
        tap(more.findViewById(R.id.yxstitle_TvRight_img));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlreadyBoughtCourseDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
