package com.dorvidex.xueyuan;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvidex.xueyuan.sql.SearchRecordUtils;
import com.dorvidex.xueyuan.ui.act.MainActivity;
import com.dorvidex.xueyuan.ui.act.live.LiveAppointmentActivity;
import com.dorvidex.xueyuan.ui.act.search.LiveSearchActivity;
import com.dorvidex.xueyuan.ui.act.search.RecommendSearchActivity;
import com.dorvidex.xueyuan.ui.act.search.SubjectSearchActivity;
import com.dorvidex.xueyuan.ui.act.search.result.LiveSearchResultActivity;
import com.dorvidex.xueyuan.ui.act.search.result.RecommendSearchResultActivity;
import com.dorvidex.xueyuan.ui.act.search.result.SubjectSearchResultActivity;
import com.dorvidex.xueyuan.ui.frag.HistoryFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Search from the home box, with the local history (a class of its own: it starts on the recommend tab, which HomeTest leaves on a project tab). */
public class SearchTest extends AppTest {

    /** Search from the home box on the recommend tab and on a project tab, with the local history. */
    @Test
    public void searchWithHistory() {
        MainActivity main = HomeTest.start();
        waitFor(() -> HomeTest.pagerCount(main) == 3);
        TextView hint = main.findViewById(R.id.Include_HomeSearch_Msg);
        waitFor(() -> "建造师".contentEquals(hint.getText()));
        tap(main.findViewById(R.id.Include_HomeSearch_Edit));
        RecommendSearchActivity search = next(RecommendSearchActivity.class);
        EditText box = search.findViewById(R.id.Act_Search);
        assertEquals("建造师", box.getHint().toString());
        box.setText("一建");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecommendSearchResultActivity result = next(RecommendSearchResultActivity.class);
        RecyclerView vods = result.findViewById(R.id.Frag_Tab_Recommend_NetHDClass);
        RecyclerView lives = result.findViewById(R.id.Frag_Tab_Recommend_Live);
        waitFor(() -> vods.getAdapter().getItemCount() == 3 && lives.getAdapter().getItemCount() == 1);
        show(result);
        assertEquals("一建", SearchRecordUtils.getInstance(app()).queryRecord("recommend_record").get(0).getRecord());

        // Back on the search screen the history shows the word; a search that finds nothing shows the empty page.
        tap(result.findViewById(R.id.Act_SearchResult_Edit));
        RecommendSearchActivity again = next(RecommendSearchActivity.class);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.Act_Search_History)).getAdapter().getItemCount());
        EditText box2 = again.findViewById(R.id.Act_Search);
        box2.setText("消防");
        box2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecommendSearchResultActivity none = next(RecommendSearchResultActivity.class);
        ViewGroup content = none.findViewById(android.R.id.content);
        waitFor(() -> content.getTag() != null);
        assertEquals(2, SearchRecordUtils.getInstance(app()).queryRecord("recommend_record").size());
        // Seven more searches: the history keeps the eight newest, and the oldest, 一建, leaves the database too.
        for (int i = 3; i <= 9; i++) {
            box2.setText("词" + i);
            box2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        assertEquals(8, ((RecyclerView) again.findViewById(R.id.Act_Search_History)).getAdapter().getItemCount());
        assertEquals("消防", SearchRecordUtils.getInstance(app()).queryRecord("recommend_record").get(7).getRecord());

        // On the 一建 tab the box searches that project's courses, a tab per course type, each listing its own once.
        ((ViewPager) HomeTest.pager(main)).setCurrentItem(1);
        waitFor(() -> "一建实务".contentEquals(hint.getText()));
        tap(main.findViewById(R.id.Include_HomeSearch_Edit));
        SubjectSearchActivity subject = next(SubjectSearchActivity.class);
        EditText box3 = subject.findViewById(R.id.Act_Search);
        box3.setText("一建");
        box3.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SubjectSearchResultActivity found = next(SubjectSearchResultActivity.class);
        waitFor(() -> ((ViewPager) found.findViewById(R.id.Act_SearchResult_Page)).getAdapter() != null);
        assertEquals(3, found.getMFragments().size());
        assertEquals(1, listed(found.getMFragments().get(0), "一建备考导学"));
        tap(withText(found.findViewById(R.id.Act_SearchResult_Tab), "基础精讲"));
        assertEquals(1, listed(found.getMFragments().get(1), "一建建筑实务基础精讲"));
        show(found);
        assertEquals("一建", SearchRecordUtils.getInstance(app()).queryRecord("1").get(0).getRecord());

        // The live tab's box searches lives of the chosen project, by subject.
        main.findViewById(R.id.Activity_Main_Rad_LivePlay).performClick();
        HistoryFragment history = fragment(main, HistoryFragment.class);
        tap(history.getView().findViewById(R.id.Include_HomeSearch_Msg));
        LiveSearchActivity live = next(LiveSearchActivity.class);
        EditText box4 = live.findViewById(R.id.Act_Search);
        box4.setText("直播");
        box4.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LiveSearchResultActivity lives2 = next(LiveSearchResultActivity.class);
        waitFor(() -> ((ViewPager) lives2.findViewById(R.id.Act_SearchResult_Page)).getAdapter() != null);
        assertEquals(1, listed(lives2.getMFragments().get(0), "一建实务直播答疑"));
        tap(withText(lives2.findViewById(R.id.Act_SearchResult_Tab), "工程经济"));
        assertEquals(1, listed(lives2.getMFragments().get(1), "工程经济直播精讲"));
        show(lives2);
        assertEquals("直播", SearchRecordUtils.getInstance(app()).queryRecord("liveRecord").get(0).getRecord());
        // one tap on a live found opens it (this one is ahead: its booking page)
        tap(item(lives2.getMFragments().get(1).getView().findViewById(R.id.RecyclerView), 0));
        next(LiveAppointmentActivity.class);
        // its box goes back to the live search, which offers the word searched
        tap(lives2.findViewById(R.id.Act_SearchResult_Edit));
        assertEquals("直播", ((EditText) next(LiveSearchActivity.class).findViewById(R.id.Act_Search)).getHint().toString());
    }

    /** How many items a result tab lists once its answers are in, the first showing that title. */
    private static int listed(Fragment tab, String title) {
        RecyclerView list = tab.getView().findViewById(R.id.RecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        answered();
        assertNotNull(withText(item(list, 0), title));
        return list.getAdapter().getItemCount();
    }
}
