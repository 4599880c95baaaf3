/*
 * Drives the booking screen and both lists of the date tab against the StubServer that AppTest
 * starts, then checks both what the screens show and what the server stored. Bookings are made
 * through direct POSTs, and their status is set at once, so each test starts from a known state. A
 * test then opens MainActivity's date tab, waits for the expected rows, clicks through, and reads
 * the booking back with details. As the assertions pair them, status 0 is pending, 1 shows 已同意, 2
 * shows 已拒绝 and 3 shows 已完成.
 */
package com.meltavio.zugeban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.meltavio.zugeban.Bean.DateSubscribeOrderDetailBean;
import com.meltavio.zugeban.Bean.DateSubscribeOrderRootBean;
import com.meltavio.zugeban.activity.dateactivity.DateRequestDetailActivity;
import com.meltavio.zugeban.activity.dateactivity.DateResponseDetailActivity;
import com.meltavio.zugeban.activity.squresactivity.CheckUserInfoActivity;
import com.meltavio.zugeban.activity.squresactivity.ComfirmReserveActivity;
import com.meltavio.zugeban.activity.squresactivity.MainActivity;
import com.meltavio.zugeban.entity.DateBean;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.entity.UserResult;
import com.meltavio.zugeban.fragment.DateFragment;
import com.meltavio.zugeban.fragment.DateRentOrderFragment;
import com.meltavio.zugeban.fragment.DateSubscribeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

/** Jobs 9 and 11 to 14: booking an offer, and both sides' bookings and their details. */
public class BookingTest extends AppTest {

	/**
	 * Reads one booking's stored fields straight from the server, parsing the generic result's
	 * datas into a DateBean, to confirm what a screen action saved.
	 */
	private static DateBean details(int subscribeId) throws IOException {
		return DateBean.parse(UserResult.parse(post("zySubscribe/queryOrderDetails", "subscribeId", "" + subscribeId)).datas);
	}

	/** The owner's offer, booked by the booker; returns the booking's id. */
	private static int book(User owner, User booker, int status) throws IOException {
		// Books the owner's offer with a fixed date, time, address, service code and price, using
		// the booker's own mobile as the phone.
		post("zySubscribe/addSubscribe", "rentId", rentIdOf(owner.nickname), "userId", "" + booker.id, "appointmentDate", "2026-12-24",
				"appointmentTime", "18:30:00", "appointmentAddress", "西湖", "desired", "3", "money", "88元", "phone", booker.mobile);
		// Takes the first row of a one-row page of the booker's orders as the booking just added,
		// so the server must list that booking first.
		DateSubscribeOrderDetailBean row = DateSubscribeOrderRootBean.parse(post("zySubscribe/querySubscribeOrder", "userId", "" + booker.id,
				"pageNum", "0", "pageSize", "1")).datas.get(0);
		// The status is set right after booking, so a caller can start from pending (0) or agreed
		// (1).
		post("zySubscribe/updateSubscribe", "subscribeId", row.subscribeId, "status", "" + status);
		// subscribeId arrives as a string and is parsed here. A non-numeric id would throw
		// NumberFormatException.
		return Integer.parseInt(row.subscribeId);
	}

	private static User owner(String nickname) throws IOException {
		// Makes an offer with scope "6". The nickname is then set on the returned object, because
		// rentIdOf and the row checks find the offer by that name.
		User owner = offerer(nickname, "6");
		owner.nickname = nickname;
		return owner;
	}

	/** The given page of the date tab, with the tab open. */
	private static Fragment page(MainActivity main, Class<? extends Fragment> page) {
		// Clicking the bottom-bar item opens the date tab; settle lets its fragments attach and
		// their first requests come back.
		main.findViewById(R.id.comm_bottom_gifts_ll).performClick();
		settle();
		// The date pages are not in the activity's fragment manager. They are found inside the
		// DateFragment's child manager.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof DateFragment) {
				for (Fragment child : f.getChildFragmentManager().getFragments()) {
					if (page.isInstance(child)) {
						return child;
					}
				}
			}
		}
		// Fails with the page's class when neither manager holds such a fragment.
		throw new AssertionError(page);
	}

	/** The date tab's list of the given page, once it shows its rows. */
	private static ListView dateList(MainActivity main, Class<? extends Fragment> page, int rows) {
		ListView list = page(main, page).getView().findViewById(R.id.listViewShowDate);
		// Waits on visible child views, not the adapter's count, so rows means the number of rows
		// actually laid out.
		waitFor(() -> list.getChildCount() == rows);
		return list;
	}

	/**
	 * Presses the latest alert dialog's positive button, then idles the main looper so the click's
	 * effects land before the next assertion.
	 */
	private static void clickDialogButton() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bookingFromTheProfileMakesTheOrderAndClosesBothScreens() throws IOException {
		User owner = owner("陪练" + newMobile());
		User me = loggedInUser();
		// The profile screen is opened for the owner's offer by its rentId, as the square would
		// open it.
		Intent intent = new Intent().putExtra("rentId", rentIdOf(owner.nickname));
		CheckUserInfoActivity profile = (CheckUserInfoActivity) start(CheckUserInfoActivity.class, intent);
		waitFor(() -> text(profile, R.id.userName).equals(owner.nickname));
		profile.findViewById(R.id.confirmBtn).performClick();
		// The intent is peeked before next() consumes it, so it can be passed back with the result
		// once the booking screen finishes.
		Intent reserveIntent = shadowOf(profile).peekNextStartedActivityForResult().intent;
		Activity reserve = next(profile);
		assertTrue(reserve instanceof ComfirmReserveActivity);
		assertEquals("88元", text(reserve, R.id.textViewPayMoney));
		assertEquals(me.mobile, text(reserve, R.id.textViewPhone));
		reserve.findViewById(R.id.textViewData).performClick();
		// Accepts the date dialog as it opens, so only the shape of the date is checked, not its
		// value.
		clickDialogButton();
		assertTrue(text(reserve, R.id.textViewData).matches("\\d{4}-\\d{2}-\\d{2}"));
		reserve.findViewById(R.id.textViewTime).performClick();
		TimePicker time = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.time_picker);
		time.setHour(9);
		time.setMinute(5);
		clickDialogButton();
		// The hour and minute are zero-padded on screen; the server later stores the same time
		// with seconds, as 09:05:00.
		assertEquals("09:05", text(reserve, R.id.textViewTime));
		type(reserve, R.id.editTextAddress, "西湖边");
		reserve.findViewById(R.id.relativeLayoutServer).performClick();
		// Grid positions 0 and 3 are checked. The screen shows their names joined by a comma,
		// while the server stores their codes, "3,7".
		choose(0, 3); // 约饭 (3), 一起运动 (7)
		assertEquals("约饭,一起运动", text(reserve, R.id.textViewServer));
		reserve.findViewById(R.id.buttonReserve).performClick();
		// The booking request is asynchronous, so the test polls until the screen finishes itself.
		waitFor(reserve::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reserve).getResultCode());
		// Handing RESULT_OK back to the profile must make it finish as well, which closes both
		// screens.
		shadowOf(profile).receiveResult(reserveIntent, Activity.RESULT_OK, null);
		assertTrue(profile.isFinishing());

		// The user is new, so the first row is the only booking, and a fresh booking reads as
		// pending, "0".
		DateSubscribeOrderDetailBean row = DateSubscribeOrderRootBean.parse(post("zySubscribe/querySubscribeOrder", "userId", "" + me.id,
				"pageNum", "0", "pageSize", "10")).datas.get(0);
		assertEquals("0", row.status);
		assertEquals(owner.nickname, row.userNickname);
		DateBean booking = details(Integer.parseInt(row.subscribeId));
		assertEquals("3,7", booking.desired);
		assertEquals("西湖边", booking.appointmentAddress);
		assertEquals("09:05:00", booking.appointmentTime);
		assertEquals("88元", booking.money);
	}

	@Test
	public void bookingChecksEachFieldInTurn() {
		// Opened directly with just a rentId and price, so no request is needed before the checks.
		Activity reserve = start(ComfirmReserveActivity.class, new Intent().putExtra("rentId", "1").putExtra("price", "88元"));
		String[] messages = { "请输入日期", "请输入时间", "请输入地址", "请选择服务" };
		int[] fields = { R.id.textViewData, R.id.textViewTime, R.id.editTextAddress, R.id.textViewServer };
		// Each click must fail on the first empty field, which is then filled with "x" so the next
		// click reaches the next check. For example, i=0 toasts 请输入日期 and fills the date, and i=1
		// toasts 请输入时间.
		for (int i = 0; i < messages.length; i++) {
			reserve.findViewById(R.id.buttonReserve).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			type(reserve, fields[i], "x");
		}
		// The loop fills the fourth field but never clicks again, so the screen must still be
		// open.
		assertFalse(reserve.isFinishing());
	}

	@Test
	public void myBookingsFinishAnAgreedOne() throws IOException {
		User owner = owner("球友" + newMobile());
		User me = loggedInUser();
		// Starts from an agreed booking, the state in which the finish button applies.
		int id = book(owner, me, 1);
		ListView list = dateList(start(MainActivity.class, null), DateSubscribeFragment.class, 1);
		View row = list.getChildAt(0);
		assertEquals(owner.nickname, text(row, R.id.textViewName));
		// The list row joins the stored date and time with a space.
		assertEquals("2026-12-24 18:30:00", text(row, R.id.textViewData));
		assertEquals("已同意", text(row, R.id.textViewStatus));
		row.findViewById(R.id.textViewFinish).performClick();
		// The row's label changes only after the server answers, so the test polls on row 0's
		// status.
		waitFor(() -> text(list.getChildAt(0), R.id.textViewStatus).equals("已完成"));
		assertEquals(3, details(id).status);
	}

	@Test
	public void bothDateListsLoadEachPageOnceAndKeepTheirRowsAtTheEnd() throws IOException {
		// The owner books their own offer 11 times, so each booking appears both in my bookings
		// and in the orders on my offer.
		User me = owner("自约" + newMobile());
		for (int i = 0; i < 11; i++) {
			book(me, me, 0); // my booking, and an order on my offer
		}
		App.setUser(me);
		MainActivity main = start(MainActivity.class, null);
		for (Class<? extends Fragment> type : Arrays.asList(DateSubscribeFragment.class, DateRentOrderFragment.class)) {
			// Toasts are cleared per page, so the final wait sees only this page's 没有更多数据了.
			ShadowToast.reset();
			Fragment page = page(main, type);
			// The page fragment is itself the list's scroll listener, so the test calls it
			// directly.
			AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) page;
			ListView list = page.getView().findViewById(R.id.listViewShowDate);
			// The first load holds 10 of the 11 rows.
			waitFor(() -> list.getAdapter().getCount() == 10);
			scrollToBottom(list, listener);
			// A second idle stop before the second page's answer arrives must not ask for that
			// page again.
			listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // stopped again before the answer
			waitFor(() -> list.getAdapter().getCount() == 11);
			// After the answers settle, the count must still be 11, so no page was loaded twice
			// and no row is duplicated.
			settle();
			assertEquals(11, list.getAdapter().getCount());
			scrollToBottom(list, listener);
			// A third stop at the end asks for more, and with nothing left it must toast instead
			// of adding rows.
			waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
			// Running out of data must leave the list and its rows on screen.
			assertEquals(View.VISIBLE, list.getVisibility());
		}
	}

	@Test
	public void ordersOnMyOfferAreAgreedOrRejected() throws IOException {
		User owner = owner("歌手" + newMobile());
		User first = registerUser(newMobile(), "p"), second = registerUser(newMobile(), "p");
		// Two pending orders from different bookers are placed on the same offer.
		int agreed = book(owner, first, 0), rejected = book(owner, second, 0);
		App.setUser(owner);
		ListView list = dateList(start(MainActivity.class, null), DateRentOrderFragment.class, 2);
		// Rows come newest first, so row 0 is the second booking, the one to be rejected.
		View newest = list.getChildAt(0), older = list.getChildAt(1);
		// A pending order hides its status label and shows the action buttons instead.
		assertEquals(View.GONE, newest.findViewById(R.id.textViewStatus).getVisibility());
		newest.findViewById(R.id.textViewReject).performClick();
		// On a pending order, the finish button agrees to it; the stored status 1 below confirms
		// this.
		older.findViewById(R.id.textViewFinish).performClick();
		// Both rows are checked together because the two answers can return in either order.
		waitFor(() -> text(list.getChildAt(0), R.id.textViewStatus).equals("已拒绝") && text(list.getChildAt(1), R.id.textViewStatus).equals("已同意"));
		assertEquals(2, details(rejected).status);
		assertEquals(1, details(agreed).status);
	}

	@Test
	public void bookingDetailFinishesAnAgreedBooking() throws IOException {
		User owner = owner("导游" + newMobile());
		User me = loggedInUser();
		int id = book(owner, me, 1);
		MainActivity main = start(MainActivity.class, null);
		// Clicks row 0 as the user would, which makes the list start the detail screen.
		dateList(main, DateSubscribeFragment.class, 1).performItemClick(null, 0, 0);
		// The log is cleared just before the detail screen opens, so the check below covers only
		// its own output.
		ShadowLog.clear();
		Activity detail = next(main);
		assertTrue(detail instanceof DateRequestDetailActivity);
		// For an agreed booking, the state button reads 完成 once the detail loads.
		waitFor(() -> text(detail, R.id.date_state_tv).equals("完成"));
		assertEquals("西湖", text(detail, R.id.date_request_adress));
		assertEquals(me.mobile, text(detail, R.id.date_request_phone));
		// Fails if any log message contains the booker's phone.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("the phone went to the log: " + item.msg, item.msg.contains(me.mobile));
		}
		detail.findViewById(R.id.date_state_tv).performClick();
		waitFor(() -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful change, the button is hidden but keeps its space (INVISIBLE).
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.date_state_tv).getVisibility());
		assertEquals(3, details(id).status);
	}

	@Test
	public void orderDetailAgreesToAPendingOrder() throws IOException {
		User owner = owner("厨师" + newMobile());
		User booker = registerUser(newMobile(), "p");
		int id = book(owner, booker, 0);
		App.setUser(owner);
		MainActivity main = start(MainActivity.class, null);
		dateList(main, DateRentOrderFragment.class, 1).performItemClick(null, 0, 0);
		Activity detail = next(main);
		assertTrue(detail instanceof DateResponseDetailActivity);
		// This view holds the agree and reject buttons, which are shown only for a pending order
		// once its detail has loaded.
		View buttons = detail.findViewById(R.id.date_response_state_tv);
		waitFor(() -> buttons.getVisibility() == View.VISIBLE);
		// The booker's phone stays blank until the order is agreed.
		assertEquals("", text(detail, R.id.date_response_phone));
		detail.findViewById(R.id.date_btn_ok).performClick();
		waitFor(() -> "同意成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, buttons.getVisibility());
		// Agreeing fills in the booker's phone and hides the buttons.
		assertEquals(booker.mobile, text(detail, R.id.date_response_phone));
		assertEquals(1, details(id).status);
	}
}
