package com.beltetec.kashen.start;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.EventBus;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

/** The hooks that BaseActivity and BaseFragment hand to the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreensTest {
    static final List<String> calls = new ArrayList<>();

    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.dialog_loading);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initViewAfterOnCreate() {
            calls.add("view");
        }

        @Override
        protected void initDataAfterOnCreate() {
            calls.add("data");
        }

        @Override
        protected void onConfigChanged(String configKey) {
            calls.add("config " + configKey);
        }

        @Override
        protected void onDbChanged(DbChangeEvent data) {
            calls.add("db " + data.getType());
        }

        @Override
        protected void onDbChanged(EventEntity data) {
            calls.add("event " + data.getType());
        }
    }

    public static class Page extends BaseFragment {
        public Page() {
            super("PAGE");
            setContenLayout(R.layout.dialog_loading);
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initViewAfterOnCreate() {
            calls.add("after " + (contentView != null));
        }

        @Override
        protected void loadData() {
            calls.add("load");
        }
    }

    public static class LazyPage extends BaseLazyFragment {
        public LazyPage() {
            setContentLayout(R.layout.dialog_loading);
        }

        @Override
        protected void loadData() {
            calls.add("lazy load");
        }
    }

    @Test
    public void activityHooksRunAfterCreateAndEventsReachTheScreenUntilItIsDestroyed() {
        calls.clear();
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        EventBus.post(new DbChangeEvent(String.class, DbChangeType.CONFIG_CHANGED, "city"));
        EventBus.post(new DbChangeEvent(Object.class, DbChangeType.UPDATE, null));
        EventManager.post(new EventEntity<>(String.class, EventType.UPDATE, ""));
        screen.pause().stop().destroy();
        EventBus.post(new DbChangeEvent(Object.class, DbChangeType.UPDATE, null));
        EventManager.post(new EventEntity<>(String.class, EventType.UPDATE, ""));
        assertEquals("[view, data, config city, db UPDATE, event UPDATE]", calls.toString());
    }

    @Test
    public void oneLoadingDialogIsShownUnderEveryNameAndDismissed() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.showProgressDialog();
        android.app.Dialog dialog = screen.loadingDialog;
        screen.cancelProgressDialog();
        assertFalse(dialog.isShowing());
        screen.showLoading(false);
        assertSame(dialog, screen.loadingDialog);
        assertTrue(dialog.isShowing());
        screen.hideLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fragmentInflatesItsLayoutAndLoadsUnlessLazy() {
        calls.clear();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LazyPage()).commitNow();
        assertNotNull(page.getView());
        assertEquals("[initView, after true, load]", calls.toString());
    }
}
