/*
 * Drives the register, login and reset screens against StubServer, and checks each result both on
 * screen and by logging in directly. SMS codes are read from the server with codeFor, so each flow
 * goes through the real code step, and a wrong code is made by appending a digit. The direct login
 * returns the server's result flag, which the tests read as 1 for accepted and 0 for refused.
 * Countdown checks move the main looper's clock instead of waiting in real time.
 */
package com.meltavio.zugeban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meltavio.zugeban.activity.loginactivity.LoginActivity;
import com.meltavio.zugeban.activity.loginactivity.RegistActivity;
import com.meltavio.zugeban.activity.loginactivity.ResetActivity;
import com.meltavio.zugeban.activity.squresactivity.MainActivity;
import com.meltavio.zugeban.entity.ISResultBean;
import com.meltavio.zugeban.entity.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** Jobs 2 to 4: register, log in and reset the password through the screens. */
public class LoginTest extends AppTest {

	private static int login(String mobile, String password) throws IOException {
		// Logs in outside the app and returns only the result flag, so the tests can check which
		// password the server now accepts.
		return ISResultBean.parse(post("user/login", "mobile", mobile, "password", password)).result;
	}

	private static void waitForToast(String text) {
		// Toasts follow the asynchronous server answer, so this polls until the latest toast
		// matches.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the screen that the given view of the login screen leads to. */
	private static Activity fromLogin(int id) {
		// Starts the login screen, clicks the given view, and then starts whatever activity that
		// click launched.
		Activity login = start(LoginActivity.class, null);
		login.findViewById(id).performClick();
		return next(login);
	}

	@Test
	public void registerWithTheSmsCodeMakesTheAccount() throws IOException {
		Activity regist = fromLogin(R.id.login_regist);
		assertTrue(regist instanceof RegistActivity);
		String mobile = newMobile();
		type(regist, R.id.regist_phone, mobile);
		regist.findViewById(R.id.regist_butt_code).performClick();
		// "59秒" shows that the code was requested and the countdown began; the button stays
		// unclickable while it runs.
		waitFor(() -> text(regist, R.id.regist_butt_code).equals("59秒"));
		assertFalse(regist.findViewById(R.id.regist_butt_code).isClickable());
		type(regist, R.id.regist_code, server.codeFor(mobile));
		type(regist, R.id.regist_pwd, "pass1");
		regist.findViewById(R.id.login_regist_commit).performClick();
		waitForToast("注册成功");
		// A successful registration sends the user to the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
		// The new password works straight away, so the account exists on the server.
		assertEquals(1, login(mobile, "pass1"));

		// Running the looper clock forward 60 seconds ends the countdown. The button then reads
		// 重新获取 and accepts clicks again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取", text(regist, R.id.regist_butt_code));
		assertTrue(regist.findViewById(R.id.regist_butt_code).isClickable());
	}

	@Test
	public void registerWithAWrongCodeMakesNoAccount() throws IOException {
		Activity regist = start(RegistActivity.class, null);
		String mobile = newMobile();
		type(regist, R.id.regist_phone, mobile);
		regist.findViewById(R.id.regist_butt_code).performClick();
		// Waits until the server has issued a code, since the code request is asynchronous.
		waitFor(() -> server.codeFor(mobile) != null);
		type(regist, R.id.regist_code, server.codeFor(mobile) + "9");
		type(regist, R.id.regist_pwd, "pass1");
		regist.findViewById(R.id.login_regist_commit).performClick();
		waitForToast("验证码错误");
		// A wrong code must not lead anywhere, and the login below must fail, so no account was
		// made.
		assertNull(shadowOf(regist).getNextStartedActivity());
		assertEquals(0, login(mobile, "pass1"));
	}

	@Test
	public void loginSavesTheUserAndOpensTheTabs() throws IOException {
		String mobile = newMobile();
		User user = registerUser(mobile, "right");
		Activity login = start(LoginActivity.class, null);
		type(login, R.id.login_phone, mobile);
		type(login, R.id.login_pwd, "right");
		login.findViewById(R.id.login_commit).performClick();
		// The login answer is asynchronous; the screen finishing shows that it succeeded.
		waitFor(login::isFinishing);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(user.id, App.getCurrentUser().id);
		assertEquals(mobile, App.getCurrentUser().mobile);
		// The user id is also saved as a string under USER_ID in the startTag preferences.
		assertEquals(String.valueOf(user.id), RuntimeEnvironment.getApplication().getSharedPreferences("startTag", 0)
				.getString(LoginActivity.USER_ID, null));
	}

	@Test
	public void loginWithAWrongPasswordShowsTheServersMessage() throws IOException {
		String mobile = newMobile();
		registerUser(mobile, "right");
		Activity login = start(LoginActivity.class, null);
		type(login, R.id.login_phone, mobile);
		type(login, R.id.login_pwd, "wrong");
		login.findViewById(R.id.login_commit).performClick();
		// The toast carries the server's own message for a wrong password, the screen stays open,
		// and no id is saved.
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("startTag", 0).getString(LoginActivity.USER_ID, null));
	}

	@Test
	public void resetSetsTheNewPassword() throws IOException {
		String mobile = newMobile();
		registerUser(mobile, "old");
		Activity reset = fromLogin(R.id.login_forget_pwd);
		assertTrue(reset instanceof ResetActivity);
		type(reset, R.id.reset_phone, mobile);
		reset.findViewById(R.id.reset_butt_code).performClick();
		waitFor(() -> text(reset, R.id.reset_butt_code).equals("59秒"));
		// A wrong code is tried first; the screen must stay open and the password must stay
		// unchanged.
		type(reset, R.id.reset_code, server.codeFor(mobile) + "9");
		type(reset, R.id.reset_pwd, "new");
		type(reset, R.id.reset_again_pwd, "new");
		reset.findViewById(R.id.login_reset_commit).performClick();
		waitForToast("验证码错误");
		assertFalse(reset.isFinishing());
		// Only the code is corrected; both password fields still hold "new".
		type(reset, R.id.reset_code, server.codeFor(mobile));
		reset.findViewById(R.id.login_reset_commit).performClick();
		waitForToast("重置成功");
		assertTrue(reset.isFinishing());
		assertEquals(1, login(mobile, "new"));
		// After the reset, only the new password is accepted.
		assertEquals(0, login(mobile, "old"));
	}

	@Test
	public void resetChecksThePhoneAndThePasswordsFirst() {
		Activity reset = start(ResetActivity.class, null);
		// With no phone typed, the code button only toasts. The password mismatch is caught the
		// same way, before the reset is sent.
		reset.findViewById(R.id.reset_butt_code).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.reset_pwd, "one");
		type(reset, R.id.reset_again_pwd, "two");
		reset.findViewById(R.id.login_reset_commit).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
	}
}
