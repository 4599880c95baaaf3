/*
 * Starts the app from the manifest's launch intent and checks where the splash goes after its
 * delay. With no saved user it goes to LoginActivity. With an id, sex, nickname and mobile saved
 * in the startTag preferences it goes to MainActivity, with that user restored in App and the
 * square tab selected.
 */
package com.meltavio.zugeban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meltavio.zugeban.activity.loginactivity.LoginActivity;
import com.meltavio.zugeban.activity.loginactivity.StartActivity;
import com.meltavio.zugeban.activity.squresactivity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: the splash leads to the login, or with a saved user to the main tabs. */
public class StartTest extends AppTest {

	/**
	 * The splash must wait about three seconds: after 2900 ms of idling nothing has started, and
	 * after 100 ms more it has started the next screen and is finishing. next then returns the
	 * activity it started.
	 */
	private Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
		Activity splash = start(StartActivity.class, launcher);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		return next(splash);
	}

	@Test
	public void withoutSavedUserTheSplashLeadsToLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		assertTrue(launch() instanceof LoginActivity);
	}

	@Test
	public void withSavedUserTheSplashRestoresItAndOpensTheTabs() {
		// Every value is saved as a string, yet the id 42 must come back as the int id of the
		// current user.
		RuntimeEnvironment.getApplication().getSharedPreferences("startTag", 0).edit()
				.putString(StartActivity.USER_ID, "42").putString(StartActivity.USER_SEX, "0")
				.putString(StartActivity.USER_NICKNAME, "小红").putString(StartActivity.USER_MOBILE, "13900000042").commit();
		Activity main = launch();
		assertTrue(main instanceof MainActivity);
		assertEquals(42, App.getCurrentUser().id);
		assertEquals("小红", App.getCurrentUser().nickname);
		// The square tab's text is checked as the one shown in white, with the me tab in grey.
		assertEquals("广场", text(main, R.id.comm_bottom_wish_txt));
		int white = main.getResources().getColor(R.color.white);
		assertEquals(white, ((TextView) main.findViewById(R.id.comm_bottom_wish_txt)).getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.grey), ((TextView) main.findViewById(R.id.comm_bottom_me_txt)).getCurrentTextColor());
	}
}
