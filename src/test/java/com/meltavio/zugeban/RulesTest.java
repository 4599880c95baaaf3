/*
 * Pins down rules the screen tests depend on, with no server involved. The answers' JSON parsers
 * give null, not a half-filled object, when a required key is missing or has the wrong type. The
 * request handler brackets each request with the loading dialog and turns HTTP statuses into
 * messages. The list adapters clear recycled rows and show order texts and buttons by status code.
 * Screen records each call as a string, so the handler's effects compare as one ordered list.
 */
package com.meltavio.zugeban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.meltavio.zugeban.Adapter.DateChildFragmentRentAdapter;
import com.meltavio.zugeban.Adapter.DateChildFragmentSubscribeAdapter;
import com.meltavio.zugeban.Adapter.SquareDataAdapter;
import com.meltavio.zugeban.Bean.BaseBean;
import com.meltavio.zugeban.Bean.DateSubscribeOrderDetailBean;
import com.meltavio.zugeban.Bean.DateSubscribeOrderRootBean;
import com.meltavio.zugeban.Bean.PicturesAlbumRootBean;
import com.meltavio.zugeban.Bean.SquareOneDetailRootResult;
import com.meltavio.zugeban.Bean.SquareRootResult;
import com.meltavio.zugeban.Bean.SquareSingleDataBean;
import com.meltavio.zugeban.base.IBaseView;
import com.meltavio.zugeban.entity.DateBean;
import com.meltavio.zugeban.entity.ISResultBean;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.entity.UserResult;
import com.meltavio.zugeban.http.NetResponseHandler;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on: the answers' parsers, the request errors, the order rows. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * result must be an int and msg must be present. datas is kept as raw JSON text for a later
	 * parse such as User.parse. A string result, a missing msg, a missing datas or text that is
	 * not JSON all give null.
	 */
	@Test
	public void resultParsersNeedAnIntResultAndAMsg() {
		assertEquals(-2, BaseBean.parse("{\"result\":-2,\"msg\":\"m\"}").result);
		assertEquals("m", ISResultBean.parse("{\"result\":1,\"msg\":\"m\"}").msg);
		assertEquals("{\"id\":1}", UserResult.parse("{\"result\":1,\"msg\":\"m\",\"datas\":{\"id\":1}}").datas);
		assertNull(BaseBean.parse("{\"result\":1}"));
		assertNull(ISResultBean.parse("{\"result\":\"one\",\"msg\":\"m\"}"));
		assertNull(UserResult.parse("{\"result\":1,\"msg\":\"m\"}"));
		assertNull(BaseBean.parse("not json"));
	}

	/**
	 * All three list parsers read the same input. Each needs a datas array of objects, but any key
	 * inside an item may be missing, so status comes out as the empty string. No datas, or an item
	 * that is not an object, gives null.
	 */
	@Test
	public void listParsersNeedDatasButNotTheItemsKeys() {
		String good = "{\"result\":1,\"msg\":\"\",\"datas\":[{\"subscribeId\":\"7\",\"userId\":3,\"photos\":\"a,b\"}]}";
		DateSubscribeOrderDetailBean order = DateSubscribeOrderRootBean.parse(good).datas.get(0);
		assertEquals("7", order.subscribeId);
		assertEquals("", order.status);
		assertEquals(3, PicturesAlbumRootBean.parse(good).datas.get(0).userId);
		assertEquals("a,b", SquareOneDetailRootResult.parse(good).datas.get(0).photos);
		// A userId given as the string x comes out as 0, so a wrong-typed item key is not fatal,
		// unlike a wrong-typed envelope key.
		assertEquals(0, SquareOneDetailRootResult.parse(good.replace("\"userId\":3", "\"userId\":\"x\"")).datas.get(0).userId);
		for (String bad : Arrays.asList("{\"result\":1,\"msg\":\"\"}", "{\"result\":1,\"msg\":\"\",\"datas\":[1]}")) {
			assertNull(DateSubscribeOrderRootBean.parse(bad));
			assertNull(PicturesAlbumRootBean.parse(bad));
			assertNull(SquareOneDetailRootResult.parse(bad));
		}
	}

	/**
	 * This parser fills defaults instead: {} gives result 0, an empty msg and an empty list, and a
	 * numeric rentId 5 comes out as the string 5. A datas item that is not an object still gives
	 * null.
	 */
	@Test
	public void squareParserTakesMissingKeys() {
		SquareRootResult empty = SquareRootResult.parse("{}");
		assertEquals(0, empty.result);
		assertEquals("", empty.msg);
		assertTrue(empty.datas.isEmpty());
		assertEquals("5", SquareRootResult.parse("{\"result\":1,\"datas\":[{\"rentId\":5}]}").datas.get(0).rentId);
		assertNull(SquareRootResult.parse("{\"datas\":[\"row\"]}"));
	}

	/**
	 * The user parser takes id as the string 4 and gives the int 4, and [] is not an object, so it
	 * gives null. The booking parser needs every key: status alone gives null.
	 */
	@Test
	public void userAndBookingParsersReadEveryKeyAndGiveNullForNoObject() {
		User user = User.parse("{\"id\":\"4\",\"sex\":0,\"age\":\"20\",\"city\":\"c\",\"constellation\":\"\",\"headimg\":\"\",\"image\":\"\","
				+ "\"mobile\":\"139\",\"nickname\":\"n\",\"profession\":\"\",\"remark\":\"\",\"username\":\"u\",\"height\":\"170\"}");
		assertEquals(4, user.id);
		assertEquals(0, user.sex);
		assertEquals("170", user.height);
		assertNull(User.parse("[]"));
		DateBean booking = DateBean.parse("{\"status\":1,\"subscribeId\":\"9\",\"userSex\":1,\"appointmentTime\":\"t\",\"appointmentDate\":\"d\","
				+ "\"desired\":\"3,7\",\"money\":\"m\",\"phone\":\"p\",\"userHeadimg\":\"\",\"userNickname\":\"n\",\"appointmentAddress\":\"a\",\"userAge\":\"20\"}");
		assertEquals(9, booking.subscribeId);
		assertEquals("3,7", booking.desired);
		assertEquals("20", booking.userAge);
		assertNull(DateBean.parse("not json"));
		assertNull(DateBean.parse("{\"status\":1}")); // a missing key gives no half-read booking
	}

	/** An IBaseView that keeps what the handler showed. */
	static class Screen implements IBaseView {
		final List<String> shown = new ArrayList<>();

		public void showLoadingDialog(String msg) {
			shown.add("loading " + msg);
		}

		public void dismissLoadingDialog() {
			shown.add("dismissed");
		}

		public void forward(Context context, Bundle bundle, Class<?> otherClass, boolean isFinish, boolean isLeftToRight) {
		}

		public void showPromptToast(String msg) {
			shown.add(msg);
		}
	}

	/**
	 * A success shows the loading message, hands the body to onResponse and dismisses the dialog.
	 * Each failure dismisses the dialog before its toast. 404, 500 and 503 have their own
	 * messages, while 403 and an IOException with status 0 both fall back to 请求失败, so five
	 * failures give ten entries.
	 */
	@Test
	public void failedRequestsShowTheirStatusMessage() {
		Screen screen = new Screen();
		List<String> answers = new ArrayList<>();
		NetResponseHandler handler = new NetResponseHandler(screen) {
			@Override
			public void onResponse(String response) {
				answers.add(response);
			}
		};
		handler.onStart();
		// The body is sent as UTF-8 bytes, and onResponse must receive the same text.
		handler.onSuccess(200, null, "{\"result\":1}".getBytes(StandardCharsets.UTF_8));
		handler.onFinish();
		assertEquals(Arrays.asList("loading 正在加载中...", "dismissed"), screen.shown);
		assertEquals(Arrays.asList("{\"result\":1}"), answers);
		// Cleared so the failure list below holds only what the failures showed.
		screen.shown.clear();
		for (int status : new int[] { 404, 500, 503, 403 }) {
			handler.onFailure(status, null, null, new HttpResponseException(status, "failed"));
		}
		handler.onFailure(0, null, null, new IOException("no route"));
		assertEquals(Arrays.asList("dismissed", "服务器找不到给定的资源", "dismissed", "因为意外情况，服务器不能完成请求",
				"dismissed", "由于临时过载或维护，服务器无法处理请求。", "dismissed", "请求失败", "dismissed", "请求失败"), screen.shown);
	}

	/**
	 * The second item has every field null. getView, given the first row as convertView, must
	 * reuse that row and clear the n, 20, a and scope texts it held. With sex null the sex
	 * background is the man shape.
	 */
	@Test
	public void aRecycledSquareRowShowsOnlyItsOwnUser() {
		Context context = RuntimeEnvironment.getApplication();
		SquareDataAdapter adapter = new SquareDataAdapter(context);
		SquareSingleDataBean full = new SquareSingleDataBean();
		full.nickName = "n";
		full.age = "20";
		full.address = "a";
		full.scope = "3";
		full.sex = "0";
		adapter.setData(Arrays.asList(full, new SquareSingleDataBean()));
		View row = adapter.getView(0, null, new FrameLayout(context));
		assertSame(row, adapter.getView(1, row, new FrameLayout(context)));
		for (int id : new int[] { R.id.textViewUserName, R.id.textViewUserSex, R.id.textViewAddress, R.id.textViewIntro }) {
			assertEquals("", show(row, id));
		}
		assertEquals(R.drawable.show_sex_man_shape, shadowOf(row.findViewById(R.id.linearLayoutUserSex).getBackground()).getCreatedFromResId());
	}

	/**
	 * Builds a bare order with the given status and a nickname, which is all the two adapters are
	 * expected to read.
	 */
	private static DateSubscribeOrderDetailBean order(String status) {
		DateSubscribeOrderDetailBean order = new DateSubscribeOrderDetailBean();
		order.status = status;
		order.userNickname = "n";
		return order;
	}

	/**
	 * Gives a view's text when it is visible and - otherwise, so one string per view covers both
	 * text and visibility in the expected arrays.
	 */
	private static String show(View row, int id) {
		View view = row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? ((android.widget.TextView) view).getText().toString() : "-";
	}

	/**
	 * Status codes 0 to 3 pass through both adapters, and the arrays pair with the code by index.
	 * On the own-orders adapter every status has a text, and only status 1 shows the finish
	 * button. On the rent adapter status 0 hides the text but shows agree and reject, which every
	 * other status hides.
	 */
	@Test
	public void orderRowsShowTheirStatus() {
		Context context = RuntimeEnvironment.getApplication();
		List<DateSubscribeOrderDetailBean> orders = Arrays.asList(order("0"), order("1"), order("2"), order("3"));
		// The click listeners do nothing; only the rows' content is checked.
		DateChildFragmentSubscribeAdapter mine = new DateChildFragmentSubscribeAdapter(context, position -> { });
		DateChildFragmentRentAdapter onMine = new DateChildFragmentRentAdapter(context, new DateChildFragmentRentAdapter.OnRentItemViewClickListener() {
			public void onAgreeListener(int position) {
			}

			public void onRejectListener(int position) {
			}
		});
		mine.setData(orders);
		onMine.setData(orders);
		String[] myStatus = { "待同意", "已同意", "拒绝", "已完成" }, myFinish = { "-", "完成", "-", "-" };
		String[] status = { "-", "已同意", "已拒绝", "已完成" }, agree = { "同意", "-", "-", "-" }, reject = { "拒绝", "-", "-", "-" };
		for (int i = 0; i < 4; i++) {
			View row = mine.getView(i, null, new FrameLayout(context));
			assertEquals(myStatus[i], show(row, R.id.textViewStatus));
			assertEquals(myFinish[i], show(row, R.id.textViewFinish));
			row = onMine.getView(i, null, new FrameLayout(context));
			assertEquals(status[i], show(row, R.id.textViewStatus));
			assertEquals(agree[i], show(row, R.id.textViewFinish));
			assertEquals(reject[i], show(row, R.id.textViewReject));
		}
	}
}
