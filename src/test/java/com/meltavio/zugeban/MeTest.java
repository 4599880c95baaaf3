/*
 * Drives the profile side of the app in Robolectric against the test server, reached through the
 * inherited post and upload helpers. Each test logs a user in, seeds server data, starts a screen
 * and clicks through it, then checks either the views or what the server now stores. The three
 * upload tests share pickImage: it writes a unique file, walks the popup to the gallery pick,
 * feeds the pick result back and waits for the upload toast. It returns the bytes so the caller
 * can compare them with what fetch downloads from the stored URL.
 */
package com.meltavio.zugeban;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.meltavio.zugeban.Bean.PicturesAlbumRootBean;
import com.meltavio.zugeban.activity.loginactivity.LoginActivity;
import com.meltavio.zugeban.activity.loginactivity.ResetActivity;
import com.meltavio.zugeban.activity.myactivity.MyFigureActivity;
import com.meltavio.zugeban.activity.myactivity.MyInfoActivity;
import com.meltavio.zugeban.activity.myactivity.MyPicActivity;
import com.meltavio.zugeban.activity.myactivity.MySettingActivity;
import com.meltavio.zugeban.activity.squresactivity.MainActivity;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.entity.UserResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/** Jobs 16 to 20: the me tab, the profile, figure picture and album, and the settings. */
public class MeTest extends AppTest {

	/**
	 * Reads the stored user back in two steps: UserResult.parse takes the answer's envelope and
	 * its datas text, which User.parse then turns into the user. The id is sent as a decimal
	 * string parameter.
	 */
	private static User queryUser(int id) throws IOException {
		return User.parse(UserResult.parse(post("user/queryUser", "userId", "" + id)).datas);
	}

	/** Picks an image from the gallery through the screen's popup, as the system answers it. */
	private static byte[] pickImage(Activity activity, int opener) throws IOException {
		// The content joins the activity's class name with System.nanoTime, so each call writes
		// bytes unlike any earlier pick, and a byte match on the downloaded image can only come
		// from this upload.
		byte[] image = ("image of " + activity.getClass().getSimpleName() + System.nanoTime()).getBytes();
		// The name is fixed, so each call overwrites the same file in the app's files directory.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(image);
		}
		// The opener only shows a popup window; the gallery entry inside it, my_pic_photo, is what
		// starts the pick, so the two clicks must come in this order.
		activity.findViewById(opener).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.my_pic_photo).performClick();
		// The pick must have been started for a result with ACTION_PICK; the same intent is then
		// answered with RESULT_OK and a file URI, as the gallery would answer it.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The upload follows the answer, so the method returns only after the success toast is the
		// latest one.
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		return image;
	}

	/**
	 * Downloads whatever is served at a URL the server returned, for a byte-for-byte comparison
	 * with the picked image.
	 */
	private static byte[] fetch(String url) throws IOException {
		return read(new URL(url).openStream());
	}

	/**
	 * Seeds nickname 小美, age 20 and sex 0 on the server, then checks that the me tab shows them,
	 * with sex 0 drawn from the women icon. Each of the four rows must open its own screen; rows
	 * and screens pair by index.
	 */
	@Test
	public void meTabShowsTheUserAndOpensItsScreens() throws IOException {
		User user = loggedInUser();
		// Seeded before MainActivity starts, so the tab's first load already sees these values.
		post("user/updateUser", "id", "" + user.id, "nickname", "小美", "age", "20", "sex", "0");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.comm_bottom_me_ll).performClick();
		settle();
		waitFor(() -> text(main, R.id.my_nickname).equals("小美"));
		assertEquals("20", text(main, R.id.my_person_main_age));
		// getCreatedFromResId names the drawable the background was inflated from.
		assertEquals(R.drawable.icon6_womendisabled, shadowOf(main.findViewById(R.id.my_sex_tag).getBackground()).getCreatedFromResId());
		int[] rows = { R.id.my_avatar_rl, R.id.my_figure_image_rl, R.id.my_pic_rl, R.id.my_setting_rl };
		Class<?>[] screens = { MyInfoActivity.class, MyFigureActivity.class, MyPicActivity.class, MySettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own click opened.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * The screen first shows the server's fields, with sex 0 shown as 女. The typed nick and height
	 * and the man choice from the gender dialog are then submitted. The server must hold the new
	 * values, keep the untouched city, and store 男 as sex 1. Finally the avatar is uploaded and
	 * fetched back.
	 */
	@Test
	public void editProfileSavesTheFieldsAndUploadsTheAvatar() throws IOException {
		User user = loggedInUser();
		post("user/updateUser", "id", "" + user.id, "nickname", "旧名", "city", "上海", "sex", "0");
		Activity info = start(MyInfoActivity.class, null);
		waitFor(() -> text(info, R.id.my_person_nick).equals("旧名"));
		assertEquals("女", text(info, R.id.my_person_sex));
		assertEquals("上海", text(info, R.id.my_person_city));
		type(info, R.id.my_person_nick, "新名");
		type(info, R.id.my_person_height, "180");
		info.findViewById(R.id.my_person_sex).performClick();
		// The sex row opens a dialog; the shadow returns the latest one so its man button can be
		// clicked.
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.my_btn_gender_man).performClick();
		assertEquals("男", text(info, R.id.my_person_sex));
		info.findViewById(R.id.my_person_submit).performClick();
		waitFor(() -> "用户信息编辑成功".equals(ShadowToast.getTextOfLatestToast()));
		User saved = queryUser(user.id);
		assertEquals("新名", saved.nickname);
		assertEquals("180", saved.height);
		// City was not edited, so the submit must leave it as seeded.
		assertEquals("上海", saved.city);
		assertEquals(1, saved.sex);

		// The avatar image opens the upload popup; the stored headimg URL must serve exactly the
		// picked bytes.
		byte[] image = pickImage(info, R.id.my_avatar_img);
		assertArrayEquals(image, fetch(queryUser(user.id).headimg));
	}

	/**
	 * The figure screen's upload button goes through the same pick, and the user's image URL must
	 * then serve the picked bytes.
	 */
	@Test
	public void figurePictureIsUploaded() throws IOException {
		User user = loggedInUser();
		Activity figure = start(MyFigureActivity.class, null);
		byte[] image = pickImage(figure, R.id.my_upload_pic);
		assertArrayEquals(image, fetch(queryUser(user.id).image));
	}

	/**
	 * Two photos are seeded straight on the server, so the list shows 2 before the pick and must
	 * show 3 after it. The server's page 0 of size 10 then holds all three, and index 2 is taken
	 * as the picked photo, which relies on photos coming back in upload order.
	 */
	@Test
	public void albumListsMyPhotosAndAddsThePickedOne() throws IOException {
		User user = loggedInUser();
		upload("user/addPhoto", "userId", user.id, "image", new byte[] { 1 });
		upload("user/addPhoto", "userId", user.id, "image", new byte[] { 2 });
		Activity album = start(MyPicActivity.class, null);
		ListView list = album.findViewById(R.id.pic_listView);
		// The adapter is null until the first answer arrives, so the check guards it before
		// counting.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		byte[] image = pickImage(album, R.id.my_choose_pic);
		waitFor(() -> list.getAdapter().getCount() == 3); // the album shows the new photo at once
		PicturesAlbumRootBean photos = PicturesAlbumRootBean.parse(post("user/queryPhoto", "userId", "" + user.id, "pageNum", "0", "pageSize", "10"));
		assertEquals(3, photos.datas.size());
		assertArrayEquals(image, fetch(photos.datas.get(2).image));
	}

	/**
	 * The nickname is only changed on the returned user object and never sent to the server, yet
	 * the screen must show it. Both the user name and phone rows show the mobile. The password row
	 * opens ResetActivity; log out opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, finishes the
	 * screen and removes the saved id.
	 */
	@Test
	public void settingsShowTheUserChangeThePasswordAndLogOut() throws IOException {
		User user = loggedInUser();
		user.nickname = "设置者";
		// The id is saved first, so the final null proves log out removed it and not that it was
		// never there.
		RuntimeEnvironment.getApplication().getSharedPreferences("startTag", 0).edit().putString(LoginActivity.USER_ID, "" + user.id).commit();
		Activity settings = start(MySettingActivity.class, null);
		assertEquals("设置者", text(settings, R.id.my_setting_nickname_tv));
		assertEquals(user.mobile, text(settings, R.id.my_setting_username_tv));
		assertEquals(user.mobile, text(settings, R.id.my_setting_phone_tv));
		settings.findViewById(R.id.my_setting_pwd_tv).performClick();
		assertEquals(ResetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.my_btn_out).performClick();
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The flag is tested with a bitwise and, so other flags on the intent do not matter.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("startTag", 0).getString(LoginActivity.USER_ID, null));
	}
}
