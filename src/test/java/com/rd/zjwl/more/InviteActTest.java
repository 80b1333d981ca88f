/*
 * Registers two users with the logged-in user as their inviter and one with another inviter, then
 * opens the friends list from the more tab. The list must show only the first two, by name and
 * phone, in the order they registered. The first row's registration time must be formatted as
 * Screens.time formats it.
 */
package com.rd.zjwl.more;

import static org.junit.Assert.assertEquals;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.act.Home;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.User;

/** My invited friends: the users who named me as inviter when they registered. */
@RunWith(RobolectricTestRunner.class)
public class InviteActTest {

	@Test
	public void theMoreTabsFriendsListShowsWhoeverRegisteredWithMeAsInviter() {
		State server = TestSupport.server();
		User me = TestSupport.login();
		// The next id padded to eight digits makes a distinct phone number; for example, id 42
		// gives 13700000042.
		User first = server.addUser(String.format("137%08d", server.nextId()), "abc12345", me.uid);
		User second = server.addUser(String.format("137%08d", server.nextId()), "abc12345", me.uid);
		// This user was invited by a different new user, so it must not appear in my list.
		server.addUser(String.format("137%08d", server.nextId()), "abc12345", server.newUser().uid);
		mMoreAct more = (mMoreAct) Home.tab(Home.start(), R.id.main_ll_more);

		more.findViewById(R.id.zl_ll_haoyouguanli).performClick();
		InviteAct invite = Home.follow(more);

		PullToRefreshListView list = (PullToRefreshListView) invite.findViewById(R.id.listview);
		assertEquals(Arrays.asList(first.username, second.username), Home.texts(list, R.id.invite_tv_name));
		assertEquals(Arrays.asList(first.phone, second.phone), Home.texts(list, R.id.invite_tv_phone));
		assertEquals(Screens.time(first.addtime), Home.texts(list, R.id.invite_tv_addtime).get(0));
	}
}
