package com.beltetec.kashen.user;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.user.message.UMHomeActivity;
import com.beltetec.kashen.ui.activity.user.message.UMSystemListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMUserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: its rows open the lists, which show the server's messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void homeRowsOpenTheLists() throws Exception {
        Sessions.login();
        UMHomeActivity home = Robolectric.buildActivity(UMHomeActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.lvUMHome);
        rows.performItemClick(null, 0, 0);
        assertEquals(UMUserListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        rows.performItemClick(null, 2, 2);
        Intent system = shadowOf(home).getNextStartedActivity();
        assertEquals(UMSystemListActivity.class.getName(), system.getComponent().getClassName());
        assertEquals("1", system.getStringExtra(UMSystemListActivity.class.getCanonicalName()));
    }

    @Test
    public void systemListShowsTheServersMessages() throws Exception {
        Intent intent = new Intent().putExtra(UMSystemListActivity.class.getCanonicalName(), "1");
        UMSystemListActivity activity = Robolectric.buildActivity(UMSystemListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lvUMSystemList);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.user_message_item_title_tv);
        assertEquals("title 1", title.getText().toString());
    }

    @Test
    public void userListShowsTheServersMessages() throws Exception {
        UMUserListActivity activity = Robolectric.buildActivity(UMUserListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvUserMessage);
        await(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
