package com.beltetec.kashen.model;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.user.UserFormAssistantEditActivity;
import com.beltetec.kashen.ui.view.user.UserFormAssistantView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** WIKDbManager tells its observers when the signed-in user's form assistant cache changes. */
@RunWith(RobolectricTestRunner.class)
public class FormAssistantNotifyTest {

    @Test
    @SuppressWarnings("unchecked")
    public void savingTheFormAssistantRefreshesTheViewThatShowsIt() throws InterruptedException {
        // the seed user signs in (the cache is kept per user); its answer is awaited through the login store
        new WikApiManager().loginByAccount("13800138000", "kashen123", (WikApiManager.RequestCallback2) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WikApiManager.RequestCallback2.class}, (proxy, method, args) -> null));
        for (int i = 0; i < 50 && !LoginUserDbUtils.getInstance().isLoggedIn(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        UserFormAssistantEditActivity edit = Robolectric.buildActivity(UserFormAssistantEditActivity.class).setup().get();
        UserFormAssistantView view = new UserFormAssistantView(edit);
        ((ViewGroup) edit.findViewById(android.R.id.content)).addView(view); // attached: it observes WIKDbManager
        LinearLayout fields = edit.findViewById(R.id.llFormAssistantFields);
        ((EditText) fields.getChildAt(0)).setText("张三");

        edit.findViewById(R.id.lineqrLayoutTitlebarRight).performClick(); // 保存
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("张三", ((TextView) view.findViewById(R.id.tvPersonInfoName)).getText().toString());
    }
}
