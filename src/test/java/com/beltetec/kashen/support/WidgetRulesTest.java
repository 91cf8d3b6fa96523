package com.beltetec.kashen.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.HorizontalGuideActivity;
import com.beltetec.kashen.ui.activity.CardDetailSaleActivity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.HorizontalListView;
import com.beltetec.kashen.widget.TextViewDrawable;
import com.beltetec.kashen.widget.WIKEditText;
import com.beltetec.kashen.widget.WIKFlowLayout;
import com.beltetec.kashen.widget.WIKMarqueeView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Widget rules the list and detail screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void titlebarSidesReachTheScreensListenerInEitherForm() {
        WIKTitlebar titlebar = new WIKTitlebar(activity);
        List<String> clicks = new ArrayList<>();
        titlebar.setTitleBarListener(new WIKTitlebar.TitleBarListener() {
            public void onLeftClick(Object v) {
                clicks.add("left");
            }

            public void onRightClick(Object v) {
                clicks.add("right");
            }
        });
        titlebar.findViewById(R.id.lineqrLayoutTitlebarLeft).performClick();
        titlebar.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        assertEquals(List.of("left", "right"), clicks);
    }

    @Test
    public void drawableSetOnASideWithNoneInXmlIsDrawnAtTheDefaultSize() {
        TextViewDrawable label = new TextViewDrawable(activity, Robolectric.buildAttributeSet().build());
        ColorDrawable icon = new ColorDrawable(Color.RED);
        label.setDrawableLeft(icon);
        layOut(label);
        assertEquals(AppUtils.dip2px(activity, 20), icon.getBounds().width());
        assertEquals(AppUtils.dip2px(activity, 20), icon.getBounds().height());
    }

    @Test
    public void emptyViewRebuiltFromItsBuilderShowsTheNewStateOnTheSameView() {
        EmptyView loading = new EmptyView.EmptyViewBuilder(activity).setType(EmptyView.LOADING).build();
        TextView action = loading.findViewById(R.id.view_listview_empty_action);
        assertEquals(View.INVISIBLE, action.getVisibility()); // no button text: nothing to offer

        List<View> retried = new ArrayList<>();
        EmptyView noNetwork = loading.getEmptyViewBuilder().setType(EmptyView.NO_NETWORK)
                .setContent("网络不给力").setButton("重新加载", retried::add).build();
        assertSame(loading, noNetwork); // the list keeps showing the same empty view
        assertEquals("网络不给力", ((TextView) noNetwork.findViewById(R.id.view_listview_empty_des)).getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("重新加载", action.getText().toString());
        action.performClick();
        assertEquals(1, retried.size());
    }

    @Test
    public void pullListOfABankWithoutSalesShowsItsNoDataViewInTheListsPlace() throws InterruptedException {
        Intent intent = new Intent(activity, CardDetailSaleActivity.class)
                .putExtra(CardDetailSaleActivity.CARD_BANK_ID, "no-such-bank");
        CardDetailSaleActivity sales = Robolectric.buildActivity(CardDetailSaleActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) sales.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TextView content = list.getEmptyView().findViewById(R.id.view_listview_empty_des);
        String noData = sales.getString(R.string.listview_empty_nodata);
        for (int i = 0; i < 30 && !noData.contentEquals(content.getText()); i++) {
            Thread.sleep(100); // the answer arrives on a background thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(noData, content.getText().toString());
        assertTrue(content.isShown());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void tapAtTheRightEdgeOfAFieldThatLostFocusKeepsItsText() {
        LinearLayout root = new LinearLayout(activity);
        WIKEditText card = new WIKEditText(activity);
        WIKEditText other = new WIKEditText(activity);
        root.addView(card, 600, 100);
        root.addView(other, 600, 100);
        activity.setContentView(root);
        card.requestFocus();
        card.setText("6222021234");
        card.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 600, 100);
        card.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888))); // clear icon shown
        other.requestFocus(); // the icon goes with the focus

        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 590, 50, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 590, 50, 0));
        assertEquals("6222021234", card.getText().toString());
    }

    @Test
    public void sidewaysListScrolledToItsEndShowsItsItemsAfterTheDataShrinks() {
        List<String> items = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView item = new TextView(activity);
                item.setWidth(100);
                item.setText(getItem(position));
                return item;
            }
        };
        HorizontalListView row = new HorizontalListView(activity);
        row.setAdapter(adapter);
        layOut(row);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 290, 50, 0));
        for (int i = 1; i <= 5; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, 290 - 56 * i, 50, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 10, 50, 0));
        layOut(row);
        assertTrue(row.getChildAt(0).getLeft() < 0); // scrolled toward the end

        items.subList(2, items.size()).clear();
        adapter.notifyDataSetChanged();
        layOut(row);
        assertEquals(2, row.getChildCount());
        assertEquals(0, row.getChildAt(0).getLeft());
    }

    @Test
    public void marqueeTextLongerThanALineShowsItsPiecesInOrderAndLeavesTheCallersMap() {
        HashMap<String, String> ads = new HashMap<>();
        ads.put("广告", "a");
        WIKMarqueeView marquee = new WIKMarqueeView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(marquee, 140, 100); // 140dp at 14sp: ten characters a line
        activity.setContentView(root);
        marquee.setNoticeMap(ads);
        marquee.setNoticeText("0123456789abcdefghij0123456789");
        shadowOf(Looper.getMainLooper()).idle(); // laid out: the text is split at the marquee's width
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            marquee.showNext(); // as the flipper's timer does
            Animation in = marquee.getInAnimation(); // its first and last frames, as a shown window draws them
            in.setStartTime(0);
            in.getTransformation(0, new Transformation());
            in.getTransformation(1000, new Transformation());
            shown.add(((TextView) marquee.getCurrentView().findViewById(R.id.tvMarqueeItemView)).getText().toString());
        }
        assertEquals(List.of("0123456789", "abcdefghij", "0123456789", "0123456789"), shown); // the three pieces, then the first again
        assertEquals("a", ads.get("广告"));
    }

    @Test
    public void marqueeRefreshedToASingleNoticeStaysOnItWithoutFlipping() {
        HashMap<String, String> ads = new HashMap<>();
        ads.put("广告一", "a");
        ads.put("广告二", "b");
        WIKMarqueeView marquee = new WIKMarqueeView(activity);
        activity.setContentView(marquee);
        marquee.setNoticeMap(ads);
        shadowOf(Looper.getMainLooper()).idle();
        marquee.setNoticeMap(new HashMap<>(Map.of("广告三", "c"))); // the screen's refresh brings one ad
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广告三", ((TextView) marquee.getCurrentView().findViewById(R.id.tvMarqueeItemView)).getText().toString());
        assertFalse(marquee.isFlipping()); // the timer no longer turns the one notice over
        assertNull(marquee.getInAnimation()); // and no animation's end adds a copy of it
    }

    @Test
    public void guideDotStandsOnThePageThePagerTurnedToWithoutScrolling() {
        HorizontalGuideActivity guide = Robolectric.buildActivity(HorizontalGuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(3, false);
        List<Float> xs = new ArrayList<>();
        guide.findViewById(R.id.guide_dotview).draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                xs.add(cx);
            }
        });
        assertEquals(75f, xs.get(xs.size() - 1), 0f); // the red dot, drawn last, on the last of four dots
    }

    @Test
    public void flowRowBelowAShortRowStartsUnderItWhenATallerChildWraps() {
        WIKFlowLayout flow = new WIKFlowLayout(activity);
        flow.addView(new View(activity), 100, 20);
        flow.addView(new View(activity), 100, 20);
        View tall = new View(activity);
        flow.addView(tall, 200, 60); // too wide for the first row
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());
        assertEquals(20 + 60, flow.getMeasuredHeight());
        assertEquals(20, tall.getTop());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
    }
}
