/*
 * These Robolectric tests drive the question-bank screens of a user logged in as 1001 with project
 * 1 chosen. Each test begins at openBank or openMy, which set the login preferences, finish every
 * open activity and relaunch MainActivity. JUnit runs them in name order, a_ to k_, because later
 * tests read server state left by earlier ones: h_ lists the exam handed in by c_, and j_ counts
 * the paper favourited in b_. The helpers item, page and choose reach rows and question pages only
 * after the looper and the data have caught up. Each assertion then compares the server's counts
 * and scores with the answers the test gave.
 */
package com.dorvidex.xueyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.xueyuan.sql.SearchRecordUtils;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.my.ErrorQuestionActivity;
import com.dorvidex.xueyuan.ui.act.my.MyCollectionActivity;
import com.dorvidex.xueyuan.ui.act.my.QuestionBankCollectionActivity;
import com.dorvidex.xueyuan.ui.act.question.ErrorCorrectionActivity;
import com.dorvidex.xueyuan.ui.act.question.ProblemResolutionActivity;
import com.dorvidex.xueyuan.ui.act.question.QuestionAnswerActivity;
import com.dorvidex.xueyuan.ui.act.question.QuestionRecordActivity;
import com.dorvidex.xueyuan.ui.act.question.QuestionStartActivity;
import com.dorvidex.xueyuan.ui.act.question.QuestionStudyActivity;
import com.dorvidex.xueyuan.ui.act.question.ScoreReportActivity;
import com.dorvidex.xueyuan.ui.act.question.TodayRankActivity;
import com.dorvidex.xueyuan.ui.act.search.QuestionSearchActivity;
import com.dorvidex.xueyuan.ui.act.search.result.QuestionSearchResultActivity;
import com.dorvidex.xueyuan.ui.frag.QuestionBankFragment;
import com.dorvidex.xueyuan.ui.frag.my.collection.QuestionPagesCollectionFragment;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.YxsSpUtils;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paper search and the question bank, exams, practice, explanations, history, wrong questions, favourites, error reports. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestionBankTest extends AppTest {

    /** Logged in as the seed user, with project 1 (一级建造师) chosen on the home screen, on the question-bank tab. */
    private QuestionBankFragment openBank() {
        // The preferences are written before MainActivity is launched, so the new screen starts
        // logged in with project 1 chosen. Finishing every activity and idling first stops screens
        // left by an earlier test from standing in the way.
        YxsSpUtils.INSTANCE.putBoolean("is_login", true);
        YxsSpUtils.INSTANCE.putString("user_ID", "1001");
        YxsSpUtils.INSTANCE.putString("home_choose_project_id", "1");
        YxsSpUtils.INSTANCE.putString("home_choose_project_name", "一级建造师");
        BaseUtils.getInstance().finishAllActivity();
        idle();
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.Activity_Main_Rad_QuestionBank));
        QuestionBankFragment bank = fragment(main, QuestionBankFragment.class);
        RecyclerView papers = bank.getView().findViewById(R.id.Frag_Question_Rv);
        // The adapter is null until the fragment sets it, hence the null check. The bank is handed
        // back only once both papers are listed, because openPaper picks them by position.
        waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getItemCount() == 2);
        return bank;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * RecyclerView creates holders only for rows it lays out, so the list is measured exactly 1080
     * wide and at most 4000 high, then laid out. The position asked for must be among the rows
     * that fit in that height, or no holder is found.
     */
    protected static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The start screen of the paper at list position of the bank (0 = 201 "经济", 1 = 202 "法规"). */
    private QuestionStartActivity openPaper(QuestionBankFragment bank, int position) {
        RecyclerView papers = bank.getView().findViewById(R.id.Frag_Question_Rv);
        tap(item(papers, position).findViewById(R.id.Item_Question_Start));
        QuestionStartActivity start = next(QuestionStartActivity.class);
        // An empty name means the paper's details have not arrived yet. Waiting for it keeps
        // callers from reading blank fields.
        waitFor(() -> text(start, R.id.Act_Question_Start_Page_Name).length() > 0);
        return show(start);
    }

    /** Picks options (0 = A) on question page of an exam/practice screen, then the multiple-choice submit if given. */
    private static void choose(View page, int... options) {
        // Exam pages hold their options in Frag_Answer_Rv and practice pages in Frag_Study_Rv, so
        // the list is chosen by which one the page has. Each number given is a row index, so
        // choose(page, 0, 1) taps A, then B.
        RecyclerView rv = page.findViewById(page.findViewById(R.id.Frag_Answer_Rv) != null ? R.id.Frag_Answer_Rv : R.id.Frag_Study_Rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        for (int o : options) tap(item(rv, o).findViewById(R.id.Item_Question_Choice_Root));
    }

    private static View page(List<Fragment> fragments, int i) {
        // The fragment list can be filled before a fragment has created its view, so the view is
        // awaited rather than read at once.
        waitFor(() -> fragments.get(i).getView() != null);
        return fragments.get(i).getView();
    }

    /** The bank's search box finds the project's papers by name, a tab per paper type, with the history kept. */
    @Test
    public void a_paperSearchListsPapersByTypeAndOpensOne() {
        QuestionBankFragment bank = openBank();
        tap(bank.getView().findViewById(R.id.Include_HomeSearch_Msg));
        QuestionSearchActivity search = next(QuestionSearchActivity.class);
        // The search screen is ready once its list shows two entries; typing only after that keeps
        // the search from racing the first load.
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.Act_LiveSearch_Recy)).getAdapter().getItemCount() == 2);
        EditText box = search.findViewById(R.id.Act_Search);
        box.setText("建设工程");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action stores the word under the "QuestionRecord" key before the result
        // screen opens, so it is already at index 0 here.
        assertEquals("建设工程", SearchRecordUtils.getInstance(app()).queryRecord("QuestionRecord").get(0).getRecord());
        QuestionSearchResultActivity result = next(QuestionSearchResultActivity.class);
        // The result screen holds three tabs: index 0 is 全部, listing both papers, and index 2 is
        // 每日一练, listing only the daily paper.
        waitFor(() -> result.getMFragments().size() == 3);
        // 全部 lists both papers of 一建, the 每日一练 tab only the daily one, which opens.
        waitFor(() -> found(result, 0) != null && found(result, 0).getAdapter().getItemCount() == 2);
        tap(withText(result.findViewById(R.id.Act_SearchResult_Tab), "每日一练"));
        waitFor(() -> found(result, 2) != null && found(result, 2).getAdapter().getItemCount() == 1);
        show(result);
        tap(item(found(result, 2), 0));
        QuestionStartActivity start = next(QuestionStartActivity.class);
        waitFor(() -> text(start, R.id.Act_Question_Start_Page_Name).equals("建设工程法规每日一练"));
    }

    private static RecyclerView found(QuestionSearchResultActivity result, int tab) {
        View v = result.getMFragments().get(tab).getView();
        // This returns null while the tab's fragment has no view yet, which is why each wait above
        // checks for null before reading the adapter.
        return v == null ? null : v.findViewById(R.id.RecyclerView);
    }

    @Test
    public void b_bankListsPapersByTypeShowsTodaysRankingAndOpensAPaper() {
        QuestionBankFragment bank = openBank();
        RecyclerView papers = bank.getView().findViewById(R.id.Frag_Question_Rv);
        RecyclerView subjects = bank.getView().findViewById(R.id.Frag_Question_ClassTypeRecy);
        // The subject row is awaited so that the type filters below act on a loaded bank.
        waitFor(() -> subjects.getAdapter().getItemCount() == 2);
        // 每日一练 keeps only the daily paper.
        tap(bank.getView().findViewById(R.id.Frag_Question_Rad_Day));
        // The 每日一练 filter narrows the two papers to one, and 全部 restores both; each count is
        // awaited because the list refills asynchronously.
        waitFor(() -> papers.getAdapter().getItemCount() == 1);
        assertEquals("建设工程法规每日一练", ((TextView) item(papers, 0).findViewById(R.id.Item_Question_Title)).getText().toString());
        tap(bank.getView().findViewById(R.id.Frag_Question_Rad_All));
        waitFor(() -> papers.getAdapter().getItemCount() == 2);

        // Nobody has handed in an exam today yet.
        tap(bank.getView().findViewById(R.id.Frag_Question_Card));
        TodayRankActivity rank = next(TodayRankActivity.class);
        // "未上榜" is expected because this test runs before c_, which is the first to hand in an
        // exam.
        waitFor(() -> text(rank, R.id.Act_Rank_Ranking).equals("未上榜"));
        rank.finish();

        QuestionStartActivity start = openPaper(bank, 0);
        assertEquals("建设工程经济模拟试卷（一）", text(start, R.id.Act_Question_Start_Page_Name));
        assertTrue(text(start, R.id.Act_Question_Start_Page_Time).contains("60"));
        // Favourite the paper: the server keeps it for this user.
        tap(start.findViewById(R.id.yxstitle_TvRight_img));
        // The collect state turns to 1 only after the server's answer. j_ later expects paper 201
        // among the favourites for this reason.
        waitFor(() -> start.getCollectState() == 1);
    }

    @Test
    public void c_timedExamIsScoredByTheServerAgainstTheKeys() {
        QuestionStartActivity start = openPaper(openBank(), 0);
        tap(start.findViewById(R.id.Act_Question_Start_Test));
        QuestionAnswerActivity exam = next(QuestionAnswerActivity.class);
        // Paper 201 has four questions. The title reading 倒计时 shows the exam timer has started
        // before any answer is given.
        waitFor(() -> exam.getMFragments().size() == 4);
        waitFor(() -> text(exam, R.id.yxstitle_TvTitle).startsWith("倒计时"));
        // Q1 right (A), Q2 wrong (A, key B), Q3 left out, Q4 multiple choice right (A,B).
        choose(page(exam.getMFragments(), 0), 0);
        tap(page(exam.getMFragments(), 0).findViewById(R.id.Frag_Answer_Next));
        choose(page(exam.getMFragments(), 1), 0);
        // The answer card jumps to question 3; its "next" leads on to question 4.
        tap(exam.findViewById(R.id.Act_Question_Answer_Sum));
        View card = exam.getCardDialog().getView();
        RecyclerView singles = card.findViewById(R.id.Frag_Question_Card_RV);
        // The card lists only the three single-choice questions. Tapping row 2 (question 3) sets
        // the card's lastPosition to 3, counting from 1, and the exam's nowPosition to 2, counting
        // from 0.
        waitFor(() -> singles.getAdapter() != null && singles.getAdapter().getItemCount() == 3);
        tap(item(singles, 2).findViewById(R.id.Item_Question_Num));
        assertEquals(3, exam.getCardDialog().getLastPosition());
        assertEquals(2, exam.getNowPosition());
        exam.getCardDialog().dismiss();
        idle();
        tap(page(exam.getMFragments(), 2).findViewById(R.id.Frag_Answer_Next));
        assertEquals(3, exam.getNowPosition());
        View q4 = page(exam.getMFragments(), 3);
        choose(q4, 0, 1);
        tap(q4.findViewById(R.id.Frag_Answer_Submit));
        // The submit button hides once the multiple-choice answer is accepted, so the answers A
        // and B are recorded before the paper is handed in.
        waitFor(() -> q4.findViewById(R.id.Frag_Answer_Submit).getVisibility() != View.VISIBLE);

        tap(exam.findViewById(R.id.Act_Question_Answer_Submit));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this flow, the negative button of the hand-in confirmation is the one that leads to
        // the score report.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ScoreReportActivity report = next(ScoreReportActivity.class);
        waitFor(() -> report.getMBean() != null);
        show(report);
        // With Q1 and Q4 right, Q2 wrong and Q3 left out, the report shows 2 right, 1 wrong and 1
        // undone out of four. The server returns df as "3", and h_ later finds that same score in
        // the history.
        assertEquals("3", report.getMBean().getList().getDf());
        assertEquals("2道", text(report, R.id.Act_ScoreReport_Sure));
        assertEquals("1道", text(report, R.id.Act_ScoreReport_Error));
        assertEquals("1道", text(report, R.id.Act_ScoreReport_NotDoIt));
        assertEquals("50", text(report, R.id.Act_ScoreReport_Score));
    }

    @Test
    public void d_whenTheTimeRunsOutThePaperMustBeHandedIn() {
        QuestionStartActivity start = openPaper(openBank(), 1);
        tap(start.findViewById(R.id.Act_Question_Start_Test));
        QuestionAnswerActivity exam = next(QuestionAnswerActivity.class);
        // Paper 202 has three questions; only question 1 is answered, with B, its key.
        waitFor(() -> exam.getMFragments().size() == 3);
        choose(page(exam.getMFragments(), 0), 1);
        // Advancing the looper's clock by 31 minutes runs the countdown out without any hand-in by
        // the user, and the time-up dialog must be showing afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        Dialog timeUp = ShadowDialog.getLatestDialog();
        assertTrue(timeUp.isShowing());
        // The hand-in button is taken as the standard positive button1 if the dialog has one,
        // otherwise as the view reading 交卷 in the dialog's window.
        tap(timeUp.findViewById(android.R.id.button1) != null ? timeUp.findViewById(android.R.id.button1) : withText(timeUp.getWindow().getDecorView(), "交卷"));
        ScoreReportActivity report = next(ScoreReportActivity.class);
        waitFor(() -> report.getMBean() != null);
        show(report);
        // One right answer and two left out give a df of "1".
        assertEquals("1", report.getMBean().getList().getDf());
        assertEquals("1道", text(report, R.id.Act_ScoreReport_Sure));
        assertEquals("2道", text(report, R.id.Act_ScoreReport_NotDoIt));
    }

    @Test
    public void e_multipleChoiceSubmittedWithNothingChosenIsRefused() {
        QuestionStartActivity start = openPaper(openBank(), 0);
        tap(start.findViewById(R.id.Act_Question_Start_Test));
        QuestionAnswerActivity exam = next(QuestionAnswerActivity.class);
        waitFor(() -> exam.getMFragments().size() == 4);
        // Pressing next on pages 0 to 2 without answering reaches question 4, the multiple-choice
        // page.
        for (int i = 0; i < 3; i++) tap(page(exam.getMFragments(), i).findViewById(R.id.Frag_Answer_Next));
        View q4 = page(exam.getMFragments(), 3);
        waitFor(() -> q4.findViewById(R.id.Frag_Answer_Submit).getVisibility() == View.VISIBLE);
        tap(q4.findViewById(R.id.Frag_Answer_Submit));
        assertTrue(lastToastSays("请选择答案"));
        // The refusal toast appears, and the submit button stays visible, so nothing was recorded.
        assertEquals(View.VISIBLE, q4.findViewById(R.id.Frag_Answer_Submit).getVisibility());
    }

    private static boolean lastToastSays(String text) {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // This matches a plain toast by its text, and a toast with its own view by any child
        // showing that text.
        return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) || t != null && t.getView() != null && withText(t.getView(), text) != null;
    }

    @Test
    public void f_practiceThenScoreReport() {
        QuestionStartActivity start = openPaper(openBank(), 1);
        tap(start.findViewById(R.id.Act_Question_Start_Study));
        QuestionStudyActivity study = next(QuestionStudyActivity.class);
        waitFor(() -> study.getMFragments().size() == 3);
        choose(page(study.getMFragments(), 0), 1);
        // The practice card jumps to question 2.
        tap(study.findViewById(R.id.Act_Question_Answer_Sum));
        RecyclerView numbers = study.getCardDialog().getView().findViewById(R.id.Frag_Question_Card_RV);
        // Paper 202's practice card lists two numbers. Tapping row 1 gives lastPosition 2 and
        // nowPosition 1, the same 1-based and 0-based split as in the exam.
        waitFor(() -> numbers.getAdapter() != null && numbers.getAdapter().getItemCount() == 2);
        tap(item(numbers, 1).findViewById(R.id.Item_Question_Num));
        assertEquals(2, study.getCardDialog().getLastPosition());
        assertEquals(1, study.getNowPosition());
        study.getCardDialog().dismiss();
        idle();
        tap(study.findViewById(R.id.Act_Question_Answer_Submit));
        Dialog d = ShadowDialog.getLatestDialog();
        // The practice hand-in is answered only if it raises an AlertDialog, so the test passes
        // whether or not a confirmation appears.
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }
        ScoreReportActivity report = next(ScoreReportActivity.class);
        waitFor(() -> report.getMBean() != null);
        show(report);
        assertEquals("1", report.getMBean().getList().getDf());
        assertEquals("1道", text(report, R.id.Act_ScoreReport_Sure));
    }

    /** Waits for a question's explanation to take the place of the layout's "解析：" label. */
    private static void waitForExplanation(View q) {
        // The layout's text is the label "解析：" until the question's data arrives, so any other
        // text means the explanation is in.
        waitFor(() -> !"解析：".equals(((TextView) q.findViewById(R.id.Frag_Study_Desc)).getText().toString()));
    }

    /** Hands in an exam of paper 202 (法规) with question 1 answered A (key B), the rest left out. */
    private ScoreReportActivity examWithOneWrongAnswer() {
        QuestionStartActivity start = openPaper(openBank(), 1);
        tap(start.findViewById(R.id.Act_Question_Start_Test));
        QuestionAnswerActivity exam = next(QuestionAnswerActivity.class);
        waitFor(() -> exam.getMFragments().size() == 3);
        choose(page(exam.getMFragments(), 0), 0);
        tap(exam.findViewById(R.id.Act_Question_Answer_Submit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ScoreReportActivity report = next(ScoreReportActivity.class);
        waitFor(() -> report.getMBean() != null);
        return report;
    }

    @Test
    public void g_explanationsOfTheWrongAnswersAndOfTheWholePaper() {
        ScoreReportActivity report = examWithOneWrongAnswer();
        tap(report.findViewById(R.id.Act_ScoreReport_LookError));
        ProblemResolutionActivity wrongOnes = next(ProblemResolutionActivity.class);
        // Only question 1 was answered, and wrongly, so the wrong-answer view has one page, while
        // LookAll shows all three questions of paper 202.
        assertEquals(1, wrongOnes.getMFragments().size());
        View q1 = page(wrongOnes.getMFragments(), 0);
        waitForExplanation(q1);
        show(wrongOnes);
        assertEquals("施工许可证由建设单位申领。", ((TextView) q1.findViewById(R.id.Frag_Study_Desc)).getText().toString());
        assertEquals("B", ((TextView) q1.findViewById(R.id.Frag_Study_Right)).getText().toString());
        // The user's answer is shown starting with A, next to the key B.
        assertTrue(((TextView) q1.findViewById(R.id.Frag_Study_User_Asked)).getText().toString().startsWith("A"));

        tap(report.findViewById(R.id.Act_ScoreReport_LookAll));
        ProblemResolutionActivity all = next(ProblemResolutionActivity.class);
        assertEquals(3, all.getMFragments().size());
    }

    @Test
    public void h_examHistoryOpensAPastPaperWithTheAnswersGiven() {
        QuestionBankFragment bank = openBank();
        tap(bank.getView().findViewById(R.id.Include_HomeSearch_Record));
        QuestionRecordActivity record = next(QuestionRecordActivity.class);
        RecyclerView types = record.findViewById(R.id.Act_Question_Record_Radio);
        // The record screen has five type entries. Entry 4 holds the paper-201 exam, whose one row
        // shows the score 3 given in c_.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 5);
        // 模拟试卷 of 建设工程经济: the exam of paper 201 handed in by c_timedExamIsScoredByTheServerAgainstTheKeys.
        tap(item(types, 4));
        RecyclerView rows = record.findViewById(R.id.RecyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        show(record);
        assertTrue(((TextView) item(rows, 0).findViewById(R.id.Item_QuestionRecord_Message)).getText().toString().contains("本次得分：3"));
        tap(item(rows, 0));
        QuestionStudyActivity review = next(QuestionStudyActivity.class);
        waitFor(() -> review.getMFragments().size() == 4);
        View q2 = page(review.getMFragments(), 0);
        RecyclerView options = q2.findViewById(R.id.Frag_Study_Rv);
        waitFor(() -> options.getAdapter().getItemCount() == 4);
        // Option A of the reviewed page is marked selected, carrying the answer given in the
        // earlier exam.
        assertTrue(((com.dorvidex.xueyuan.adapter.question.QuestionChoiceAdapter) options.getAdapter()).getList().get(0).isSelected());
    }

    /**
     * Same reset as openBank, but without choosing a project. It opens the My tab, where the
     * wrong-answer book and the collections live.
     */
    private MainActivity openMy() {
        YxsSpUtils.INSTANCE.putBoolean("is_login", true);
        YxsSpUtils.INSTANCE.putString("user_ID", "1001");
        BaseUtils.getInstance().finishAllActivity();
        idle();
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.Activity_Main_Rad_My));
        return main;
    }

    @Test
    public void i_wrongQuestionBookShowsExplainsAndRemovesWrongAnswers() {
        examWithOneWrongAnswer();
        MainActivity main = openMy();
        tap(main.findViewById(R.id.Frag_My_Wrong));
        ErrorQuestionActivity book = next(ErrorQuestionActivity.class);
        RecyclerView rows = book.findViewById(R.id.RecyclerView);
        // Earlier tests have already handed in wrong answers, so only a lower bound is asserted,
        // and the count is kept to check the deletion.
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        show(book);
        int before = rows.getAdapter().getItemCount();
        tap(item(rows, 0));
        ProblemResolutionActivity explained = next(ProblemResolutionActivity.class);
        View q = page(explained.getMFragments(), 0);
        waitForExplanation(q);
        show(explained);
        // Deleting row 0 must leave exactly one row fewer than before.
        tap(item(rows, 0).findViewById(R.id.Item_MyQuestionCollect_Delete));
        waitFor(() -> rows.getAdapter().getItemCount() == before - 1);
    }

    @Test
    public void j_favouriteQuestionAndPaperAreListedUnderCollections() {
        // Collect question 1 of paper 202 while reviewing it.
        ScoreReportActivity report = examWithOneWrongAnswer();
        tap(report.findViewById(R.id.Act_ScoreReport_LookError));
        ProblemResolutionActivity review = next(ProblemResolutionActivity.class);
        page(review.getMFragments(), 0);
        // getQuestionDataList is keyed by the question number as a string. Key "1" appears once
        // question 1's data has loaded, and collecting needs that data.
        waitFor(() -> review.getQuestionDataList().containsKey("1"));
        tap(review.findViewById(R.id.yxstitle_TvRight_img));
        // Its sczt field turns to 1 once the server has stored the favourite.
        waitFor(() -> review.getQuestionDataList().get("1").getList().getSczt() == 1);

        MainActivity main = openMy();
        RecyclerView tools = main.findViewById(R.id.Frag_My_StudyTool);
        View collect = null;
        // The study-tool grid is scanned from position 0 until an item holds the My_Collect label,
        // and that item is kept for the taps below.
        for (int i = 0; collect == null; i++) collect = withText(item(tools, i), main.getString(R.string.My_Collect)) != null ? item(tools, i) : null;
        tap(collect);
        MyCollectionActivity collections = next(MyCollectionActivity.class);
        QuestionPagesCollectionFragment papersTab = fragment(collections, QuestionPagesCollectionFragment.class);
        RecyclerView papers = papersTab.getView().findViewById(R.id.RecyclerView);
        // Paper 201 favourited in b_bankListsPapersByTypeShowsTodaysRankingAndOpensAPaper, paper 202 holding the collected question.
        waitFor(() -> papers.getAdapter().getItemCount() == 2);
        show(collections);
        // Row 1 is taken to be paper 202, the one holding the question collected above.
        tap(item(papers, 1));
        QuestionBankCollectionActivity questions = next(QuestionBankCollectionActivity.class);
        RecyclerView rows = questions.findViewById(R.id.RecyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        tap(item(rows, 0));
        ProblemResolutionActivity shown = next(ProblemResolutionActivity.class);
        View q = page(shown.getMFragments(), 0);
        waitForExplanation(q);
        show(shown);

        // 取消收藏: the row goes, the screen shows it has none, and the paper no longer holds a favourite
        tap(item(rows, 0).findViewById(R.id.Item_MyQuestionCollect_Delete));
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        // With its one row removed, the list shows the empty layout's NoCollection text.
        assertEquals(main.getString(R.string.NoCollection), text(questions, R.id.EmptyLayout_text));
        // The main screen's collect item is tapped again, and the fresh collections screen lists
        // only paper 201.
        tap(collect);
        RecyclerView papersAgain = fragment(next(MyCollectionActivity.class), QuestionPagesCollectionFragment.class).getView().findViewById(R.id.RecyclerView);
        waitFor(() -> papersAgain.getAdapter().getItemCount() == 1);
    }

    @Test
    public void k_errorReportNeedsTextAndReachesTheServer() {
        QuestionStartActivity start = openPaper(openBank(), 0);
        tap(start.findViewById(R.id.Act_Question_Start_Study));
        QuestionStudyActivity study = next(QuestionStudyActivity.class);
        waitFor(() -> study.getMFragments().size() == 4);
        View q1 = page(study.getMFragments(), 0);
        // Waiting for question 1's data makes sure the error screen opens for a loaded question.
        waitFor(() -> study.getQuestionDataList().containsKey("1"));
        tap(q1.findViewById(R.id.Frag_Study_OutError));
        ErrorCorrectionActivity report = next(ErrorCorrectionActivity.class);
        // Empty text: refused on the screen.
        tap(report.findViewById(R.id.Act_ErrorCorrection_Post));
        assertTrue(lastToastSays("请输入纠错内容！"));
        // Empty text is refused with a toast, and the screen stays open.
        assertTrue(!report.isFinishing());
        ((TextView) report.findViewById(R.id.Act_ErrorCorrection_Edit)).setText("选项 B 的数字有误");
        tap(report.findViewById(R.id.Act_ErrorCorrection_Post));
        // With text filled in, a successful post finishes the screen, so finishing stands for the
        // report reaching the server.
        waitFor(report::isFinishing);
    }
}
