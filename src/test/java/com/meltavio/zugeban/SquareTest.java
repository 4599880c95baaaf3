/*
 * Drives the main tabs and the square list against the test server. Offers are seeded with
 * offerer, then the activity is started and waited on. Taps on tabs, categories and rows are
 * checked through fragment visibility, text colours, adapter counts and started activities. row
 * finds an offer by its unique nickname, so the checks do not depend on the order in which the
 * server lists offers.
 */
package com.meltavio.zugeban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavio.zugeban.Bean.SquareSingleDataBean;
import com.meltavio.zugeban.Bean.SquareTopBean;
import com.meltavio.zugeban.activity.dateactivity.DateRentMyself;
import com.meltavio.zugeban.activity.squresactivity.CheckUserInfoActivity;
import com.meltavio.zugeban.activity.squresactivity.MainActivity;
import com.meltavio.zugeban.activity.squresactivity.PictureActivity;
import com.meltavio.zugeban.fragment.DateFragment;
import com.meltavio.zugeban.fragment.MyFragment;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.fragment.SquareFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.StubServer;

/** Jobs 5 to 8 and 10: the main tabs, the square, an offer's profile and album, the date tab. */
public class SquareTest extends AppTest {

	/**
	 * Returns the first fragment of the given type in the support manager; if there is none, the
	 * test fails with the type as its message.
	 */
	private static Fragment fragment(MainActivity main, Class<?> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError(type);
	}

	/**
	 * Reads the colour the text is drawn with right now, which is how the selected tab and button
	 * are checked.
	 */
	private static int color(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Scans the adapter's current items; -1 means the nickname is not listed, and tests assert on
	 * that directly.
	 */
	private static int row(ListView list, String nickname) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (nickname.equals(((SquareSingleDataBean) list.getAdapter().getItem(i)).nickName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The selected tab's text is white and the others grey, and only the chosen fragment is shown.
	 * Back exits in two steps: the first press only toasts, the second finishes.
	 */
	@Test
	public void tabsSwitchFragmentsAndColoursAndBackTwiceExits() throws IOException {
		loggedInUser();
		MainActivity main = start(MainActivity.class, null);
		int white = main.getResources().getColor(R.color.white), grey = main.getResources().getColor(R.color.grey);
		main.findViewById(R.id.comm_bottom_gifts_ll).performClick();
		settle();
		assertFalse(fragment(main, DateFragment.class).isHidden());
		assertTrue(fragment(main, SquareFragment.class).isHidden());
		assertEquals(white, color(main, R.id.comm_bottom_gifts_txt));
		assertEquals(grey, color(main, R.id.comm_bottom_wish_txt));
		main.findViewById(R.id.comm_bottom_me_ll).performClick();
		settle();
		assertFalse(fragment(main, MyFragment.class).isHidden());
		assertTrue(fragment(main, DateFragment.class).isHidden());
		assertEquals(white, color(main, R.id.comm_bottom_me_txt));

		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());

		// Recreated, as on a rotation: the restored fragments give way to the new three.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		settle();
		// A fragment restored from the saved state and kept beside the new ones would push the
		// count above three.
		assertEquals(3, again.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void squareShowsTenOffersAPageAndMoreAtTheBottom() throws IOException {
		// Eleven offers of scope 5 fill the first page of 10 and leave at least one for the next
		// page.
		for (int i = 0; i < 11; i++) {
			offerer("page" + i, "5");
		}
		loggedInUser();
		MainActivity main = start(MainActivity.class, null);
		ListView list = main.findViewById(R.id.listView);
		SquareFragment square = (SquareFragment) fragment(main, SquareFragment.class);
		waitFor(() -> list.getAdapter().getCount() == 10);
		scrollToBottom(list, square);
		waitFor(() -> list.getAdapter().getCount() > 10);

		// A category tapped while the next page still loads shows that category's offers alone.
		scrollToBottom(list, square);
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 5, 5); // 聚会, id 5
		// The count coming back to 10 and holding after settle shows that the late page of the
		// full list was not added to the filtered one.
		waitFor(() -> list.getAdapter().getCount() == 10);
		settle();
		assertEquals(10, list.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			// Wrapping the scope in commas makes 5 match only as a whole id, so 15 or 25 would not
			// count.
			assertTrue(("," + ((SquareSingleDataBean) list.getAdapter().getItem(i)).scope + ",").contains(",5,"));
		}
	}

	/**
	 * Stopping the server makes one refresh fail. A new server on the same port must then answer
	 * the next refresh, so the failed request does not block later ones.
	 */
	@Test
	public void aFailedRequestLetsTheNextRefreshThrough() throws IOException {
		loggedInUser();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		int port = server.port();
		server.stop();
		controller.pause().resume(); // the square asks again while the server is down
		settle();
		// Reusing the port keeps the address the app already sends to.
		server = new StubServer(port);
		server.start();
		offerer("重来者", "4");
		controller.pause().resume();
		ListView list = controller.get().findViewById(R.id.listView);
		waitFor(() -> row(list, "重来者") >= 0);
	}

	/**
	 * The first category, 全部, starts selected. Tapping position 4 moves the selection there and
	 * lists only offers whose scope holds 7. Position 9 matches no offer, which hides the list and
	 * shows the empty view.
	 */
	@Test
	public void categoriesFilterTheSquareByScope() throws IOException {
		offerer("运动达人", "3,7");
		offerer("游戏迷", "2");
		loggedInUser();
		MainActivity main = start(MainActivity.class, null);
		ListView list = main.findViewById(R.id.listView);
		GridView grid = main.findViewById(R.id.gridView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("全部", ((SquareTopBean) grid.getAdapter().getItem(0)).name);
		assertTrue(((SquareTopBean) grid.getAdapter().getItem(0)).isSelected);

		grid.performItemClick(null, 4, 4); // 一起运动, id 7
		waitFor(() -> row(list, "运动达人") >= 0);
		assertTrue(((SquareTopBean) grid.getAdapter().getItem(4)).isSelected);
		assertFalse(((SquareTopBean) grid.getAdapter().getItem(0)).isSelected);
		assertEquals(-1, row(list, "游戏迷"));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(("," + ((SquareSingleDataBean) list.getAdapter().getItem(i)).scope + ",").contains(",7,"));
		}

		grid.performItemClick(null, 9, 9); // 一起学习, id 18: nobody offers it
		View empty = main.findViewById(R.id.linearLayoutEmptyView);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	/**
	 * The offerer has 12 photos. The profile shows all 12 thumbnails at once, while the album
	 * pages them as 10, then 12 after a bottom scroll. Price 88元, schedule 11,12 and 天秤座 come from
	 * the offer as seeded.
	 */
	@Test
	public void aRowOpensTheProfileAndItsAlbum() throws IOException {
		User owner = offerer("摄影师", "9");
		for (int i = 0; i < 12; i++) {
			upload("user/addPhoto", "userId", owner.id, "image", new byte[] { (byte) i });
		}
		loggedInUser();
		MainActivity main = start(MainActivity.class, null);
		ListView list = main.findViewById(R.id.listView);
		waitFor(() -> row(list, "摄影师") >= 0);
		int row = row(list, "摄影师");
		// Clicks the found position; next gives the activity the click started.
		list.performItemClick(null, row, row);
		Activity profile = next(main);
		assertTrue(profile instanceof CheckUserInfoActivity);
		waitFor(() -> text(profile, R.id.userName).equals("摄影师"));
		assertEquals("账号:" + owner.mobile, text(profile, R.id.textViewUserNumber));
		assertEquals("88元", text(profile, R.id.textViewPrice));
		assertEquals("11,12", text(profile, R.id.textViewSchedule));
		assertEquals("9", text(profile, R.id.textViewRentCompass));
		assertEquals("天秤座", text(profile, R.id.textViewStar));
		assertEquals(12, ((android.view.ViewGroup) profile.findViewById(R.id.linearLayoutImgs)).getChildCount());

		profile.findViewById(R.id.enterPictures).performClick();
		PictureActivity album = (PictureActivity) next(profile);
		assertEquals("摄影师的相册", text(album, R.id.txt_title));
		ListView pictures = album.findViewById(R.id.listViewPic);
		waitFor(() -> pictures.getAdapter().getCount() == 10);
		scrollToBottom(pictures, album);
		waitFor(() -> pictures.getAdapter().getCount() == 12);
	}

	/**
	 * The date tab holds two pages. The second radio button moves the pager to index 1, drawing
	 * itself in C704f96 and the first one in white. The rent-myself text starts DateRentMyself.
	 */
	@Test
	public void dateTabSwitchesItsPagesAndOpensTheOffer() throws IOException {
		loggedInUser();
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.comm_bottom_gifts_ll).performClick();
		settle();
		android.support.v4.view.ViewPager pager = main.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		main.findViewById(R.id.radioBtn2).performClick();
		settle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(main.getResources().getColor(R.color.C704f96), color(main, R.id.radioBtn2));
		assertEquals(main.getResources().getColor(R.color.white), color(main, R.id.radioBtn1));
		main.findViewById(R.id.textViewRentMyself).performClick();
		Intent rent = shadowOf(main).getNextStartedActivity();
		assertEquals(DateRentMyself.class.getName(), rent.getComponent().getClassName());
	}
}
