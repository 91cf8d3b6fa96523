package com.beltetec.kashen.bbs;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.browser.WBWebViewActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSearchResultListActicity;
import com.beltetec.kashen.ui.activity.search.SearchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.beltetec.kashen.testing.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: the hot words the server names, a picked word searched on each result tab, the threads narrowed by time. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    @Test
    public void hotWordSearchFillsTheResultTabs() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hotWords = activity.findViewById(R.id.rvSearchHotWords);
        await(() -> hotWords.getAdapter().getItemCount() == 3);
        layout(activity.getWindow().getDecorView());
        assertEquals("信用卡提额", ((TextView) hotWords.getChildAt(0).findViewById(R.id.tvSearchHotWordsName)).getText().toString());

        hotWords.getChildAt(0).performClick();
        await(() -> false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearchResult).getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tabLayoutSearchResult);
        ViewPager pager = activity.findViewById(R.id.vpSearchResult);
        assertTrue(tabs.getTabCount() > 1);
        layout(activity.getWindow().getDecorView());
        RecyclerView threads = activity.findViewById(R.id.rvSearchResult);
        assertTrue(threads.getAdapter().getItemCount() > 0);
        threads.getChildAt(0).performClick();
        // the server's search hits carry a page address, which the thread opens in the web view
        assertEquals(WBWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (int i = 1; i < tabs.getTabCount(); i++) {
            pager.setCurrentItem(i, false);
            await(() -> false);
        }
        layout(activity.getWindow().getDecorView());
        for (int id : new int[] {R.id.rvSearchQA, R.id.rvSearchCMS, R.id.rvSearchUser}) {
            RecyclerView list = activity.findViewById(id);
            assertTrue(list.getAdapter().getItemCount() >= 2);
        }
    }

    @Test
    public void timeFilterNamesItsRangesAndKeepsOnlyTheRecentThreads() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hotWords = activity.findViewById(R.id.rvSearchHotWords);
        await(() -> hotWords.getAdapter().getItemCount() == 3);
        layout(activity.getWindow().getDecorView());
        hotWords.getChildAt(0).performClick();
        await(() -> false);
        BaseQuickAdapter<?, ?> threads = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rvSearchResult)).getAdapter();
        assertTrue(threads.getData().size() > 0);
        activity.findViewById(R.id.llSearchTimeType).performClick();
        View ranges = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("不限时间", ((TextView) ranges.findViewById(R.id.tvSearchAll)).getText().toString());
        TextView sevenDays = ranges.findViewById(R.id.tvSearchSevenDays);
        assertEquals("最近7天", sevenDays.getText().toString());
        sevenDays.performClick();
        await(() -> false);
        // the seed's threads were sent a year ago
        assertEquals(0, threads.getData().size());
    }

    @Test
    public void aSymbolTypedInsideTheWordIsDroppedAndEnterSearchesTheRest() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.search_edit_bbs);
        input.setText("信用卡");
        input.getText().insert(2, "提#额");
        // only the symbol goes; the text after the insertion point stays
        assertEquals("信用提额卡", input.getText().toString());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearchResult).getVisibility());
        assertTrue(((TabLayout) activity.findViewById(R.id.tabLayoutSearchResult)).getTabCount() > 1);
    }

    @Test
    public void forumSearchSendsTheEncodedKeywordAndListsOnlyItsThreads() throws Exception {
        BBSSearchResultListActicity activity = Robolectric.buildActivity(BBSSearchResultListActicity.class,
                new Intent().putExtra("keys", "年提额")).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.bbs_tab_search_resutl_listview)).getRefreshableView();
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        layout(list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        TextView title = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.bbs_search_title);
        assertEquals("招行信用卡半年提额经验", title.getText().toString());
    }
}
