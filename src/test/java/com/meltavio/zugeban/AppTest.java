package com.meltavio.zugeban;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavio.zugeban.Bean.SquareRootResult;
import com.meltavio.zugeban.Bean.SquareSingleDataBean;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.entity.UserResult;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server of stubs/, started once on a free
 * port with the setting zugeban.server pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;
	private static int mobiles;

	@BeforeClass
	public static void startServer() throws IOException {
		if (server == null) {
			server = new StubServer(0);
			server.start();
			System.setProperty("zugeban.server", "http://127.0.0.1:" + server.port());
		}
	}

	/** Runs the main looper until the condition holds, while the app's requests come back. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("the answer did not come", condition.getAsBoolean());
	}

	/** Lets the answers of the requests made so far come back. */
	protected static void settle() {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A POST to the stand-in, as the app's calls are made; returns its JSON answer. */
	protected static String post(String call, String... pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/zugeban_server_1.0/" + call).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
	}

	/** A multipart POST with one file, as the app's uploads are made; returns the JSON answer. */
	protected static String upload(String call, String idField, int id, String fileField, byte[] file) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/zugeban_server_1.0/" + call).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + idField + "\"\r\n\r\n" + id + "\r\n--XyZ\r\n"
					+ "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"p.jpg\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(file);
			out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
	}

	/** A user with a profile and an offer on the square, made on the stand-in. */
	protected static User offerer(String nickname, String scope) throws IOException {
		User user = registerUser(newMobile(), "secret");
		post("user/updateUser", "id", "" + user.id, "nickname", nickname, "city", "杭州", "age", "22", "constellation", "天秤座",
				"height", "170", "profession", "设计师", "remark", "", "sex", "0");
		post("rent/addRent", "scope", scope, "schedule", "11,12", "userId", "" + user.id, "price", "88元", "weixin", "wx" + user.id);
		return user;
	}

	/** The rentId of the offer of the user with this nickname, as the square lists it. */
	protected static String rentIdOf(String nickname) throws IOException {
		for (SquareSingleDataBean row : SquareRootResult.parse(post("square/queryAllSquare", "pageNum", "0", "pageSize", "1000")).datas) {
			if (row.nickName.equals(nickname)) {
				return row.rentId;
			}
		}
		throw new AssertionError("no offer of " + nickname);
	}

	/** Scrolls the list to its last row and stops there, as a user's fling does. */
	protected static void scrollToBottom(ListView list, AbsListView.OnScrollListener listener) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Checks the items at these positions of a popup's grid and confirms, as the user does. */
	protected static void choose(int... positions) {
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView grid = popup.findViewById(R.id.gridView);
		shadowOf(Looper.getMainLooper()).idle();
		for (int position : positions) {
			grid.getChildAt(position).findViewById(R.id.checkBoxChooseSchedule).performClick();
		}
		popup.findViewById(R.id.buttonConfirm).performClick();
	}

	protected static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** A new mobile number for each user a test makes. */
	protected static String newMobile() {
		return String.format("139%08d", ++mobiles + (int) (System.nanoTime() % 1000) * 1000);
	}

	/** Registers a user on the stand-in, as the register screen does, and returns it. */
	protected static User registerUser(String mobile, String password) throws IOException {
		post("user/sendMsgCode", "mobile", mobile);
		return User.parse(UserResult.parse(post("user/addUser", "mobile", mobile, "password", password, "code", server.codeFor(mobile))).datas);
	}

	/** A registered user, logged in as LoginActivity leaves it in App. */
	protected static User loggedInUser() throws IOException {
		User user = registerUser(newMobile(), "secret");
		App.setUser(user);
		return user;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Starts the activity that the given one started last, as the system would. */
	protected static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity was started", intent != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return start(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
