/*
 * Checks the screen where a user offers themself on the square. Choices picked from two lists are
 * shown as joined names and stored on the server as comma-joined ids. Each empty required field
 * stops the submit with its own toast and keeps the screen open.
 */
package com.meltavio.zugeban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.meltavio.zugeban.Bean.SquareOneDetailResult;
import com.meltavio.zugeban.Bean.SquareOneDetailRootResult;
import com.meltavio.zugeban.activity.dateactivity.DateRentMyself;
import com.meltavio.zugeban.entity.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Job 15: offering oneself on the square. */
public class OfferTest extends AppTest {

	/**
	 * choose(0, 3) picks items 0 and 3 of the list that opened; the inline notes give their names
	 * and the ids the server must store. So 约饭 and 一起运动 become scope 3,7, and 周末 and 晚上 become
	 * schedule 11,15. The shown phone comes from the logged-in user's mobile.
	 */
	@Test
	public void chosenScopeAndScheduleMakeTheOffer() throws IOException {
		User user = loggedInUser();
		post("user/updateUser", "id", "" + user.id, "nickname", "出租人" + user.id, "sex", "1");
		Activity rent = start(DateRentMyself.class, null);
		assertEquals(user.mobile, text(rent, R.id.textViewPhone));
		rent.findViewById(R.id.relativeLayoutSchedule).performClick();
		choose(0, 3); // 约饭 (3), 一起运动 (7)
		assertEquals("约饭,一起运动", text(rent, R.id.textViewSchedule));
		rent.findViewById(R.id.relativeLayoutDiaries).performClick();
		choose(0, 4); // 周末 (11), 晚上 (15)
		assertEquals("周末,晚上", text(rent, R.id.textViewDiaries));
		type(rent, R.id.editTextWeixin, "wx_me");
		rent.findViewById(R.id.confirmBtn).performClick();
		// The screen finishes once the offer is sent, so waiting on isFinishing puts the server
		// read after the save.
		waitFor(rent::isFinishing);

		// The offer is found through the rent id of the user's unique nickname, then read back as
		// the first detail row.
		SquareOneDetailResult offer = SquareOneDetailRootResult.parse(post("square/queryOneSquare", "rentId", rentIdOf("出租人" + user.id))).datas.get(0);
		assertEquals("3,7", offer.scope);
		assertEquals("11,15", offer.schedule);
		assertEquals(user.id, offer.userId);
	}

	/**
	 * The checks run in the order scope, schedule, WeChat. Text typed straight into each choice
	 * view satisfies that check, so each click reaches the next message. A WeChat id made only of
	 * spaces still counts as empty.
	 */
	@Test
	public void eachMissingFieldHasItsMessage() {
		Activity rent = start(DateRentMyself.class, null);
		rent.findViewById(R.id.confirmBtn).performClick();
		assertEquals("请选择范围", ShadowToast.getTextOfLatestToast());
		type(rent, R.id.textViewSchedule, "约饭");
		rent.findViewById(R.id.confirmBtn).performClick();
		assertEquals("请选择档期", ShadowToast.getTextOfLatestToast());
		type(rent, R.id.textViewDiaries, "周末");
		type(rent, R.id.editTextWeixin, "  ");
		rent.findViewById(R.id.confirmBtn).performClick();
		assertEquals("请输入微信号", ShadowToast.getTextOfLatestToast());
		// None of the three refused submits may close the screen.
		assertFalse(rent.isFinishing());
	}
}
