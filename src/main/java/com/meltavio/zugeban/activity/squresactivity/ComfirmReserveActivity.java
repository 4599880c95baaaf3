/*
 * Collects a booking for the rental item whose price and rentId arrive in the launching intent,
 * then posts it to the confirm URL. initView binds the views and routes their clicks to
 * onClickEvent, which opens a date dialog, a time dialog or the service popup; each writes its
 * choice back into a view. ScheduleList is the shared state: onCreate fills it from
 * StringUtils.initSchedule, the popup's grid adapter edits it, and submitData reads the selected
 * ids from it. Pressing reserve runs checkData and, only if that passes, submitData, which reads
 * every value straight from the views. A response with result 1 returns RESULT_OK to the caller.
 */
package com.meltavio.zugeban.activity.squresactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.Adapter.DateChooseScheDuleGridAdapter;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.Bean.BaseBean;
import com.meltavio.zugeban.Bean.SquareTopBean;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.url.StringUtils;
import com.meltavio.zugeban.view.CustomActionBar;
import com.meltavio.zugeban.url.URLAdress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 确认预约
 */
public class ComfirmReserveActivity extends BaseActivity {
	private Button buttonReserve;
	private CustomActionBar userInfoTitle;
	private TextView textViewData, textViewTime, textViewServer,
			textViewPayMoney, textViewPhone;
	private EditText editTextAddress;
	private RelativeLayout relativeLayoutServer;
	private PopupWindow chooseServerPop;
	private List<String> serverList = new ArrayList<String>();
	private DateChooseScheDuleGridAdapter scheduleAdapter;
	private List<SquareTopBean> ScheduleList = new ArrayList<SquareTopBean>();
	private View mView;
	/**
	 * Both come from the intent and may be null; a null rentId makes submitData send nothing.
	 */
	private String price, rentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first entry of initSchedule is dropped, so that list must hold at least one item or
		// remove(0) throws.
		ScheduleList.addAll(StringUtils.initSchedule());
		ScheduleList.remove(0);
		Intent intent = getIntent();
		price = intent.getStringExtra("price");
		rentId = intent.getStringExtra("rentId");
		if (!TextUtils.isEmpty(price)) {
			// textViewPayMoney must already be bound by initView when super.onCreate returns, or
			// this line throws; with an empty price the layout's own text stays and is later sent
			// as money.
			textViewPayMoney.setText(price);
		}
		if (!TextUtils.isEmpty(App.getCurrentUser().mobile)) {
			textViewPhone.setText(App.getCurrentUser().mobile);
		}
	}

	@Override
	protected void initView() {
		buttonReserve = (Button) findViewById(R.id.buttonReserve);
		userInfoTitle = (CustomActionBar) findViewById(R.id.actionbar);
		textViewData = (TextView) findViewById(R.id.textViewData);
		textViewTime = (TextView) findViewById(R.id.textViewTime);
		textViewServer = (TextView) findViewById(R.id.textViewServer);
		relativeLayoutServer = (RelativeLayout) findViewById(R.id.relativeLayoutServer);
		textViewPayMoney = (TextView) findViewById(R.id.textViewPayMoney);
		textViewPhone = (TextView) findViewById(R.id.textViewPhone);
		editTextAddress = (EditText) findViewById(R.id.editTextAddress);
		setViewListener();
	}

	private void setViewListener() {
		buttonReserve.setOnClickListener(this);
		textViewData.setOnClickListener(this);
		textViewTime.setOnClickListener(this);
		relativeLayoutServer.setOnClickListener(this);
		userInfoTitle.getBack().setOnClickListener(this);
	}

	@Override
	public void setContentLayout() {
		mView = LayoutInflater.from(this).inflate(
				R.layout.activity_comfirm_reserve, null);
		setContentView(mView);
	}

	/**
	 * 提交确认预约信息
	 */
	private void submitData() {
		// With no rentId nothing is posted and no message is shown.
		if (rentId != null) {
			String url = URLAdress.CONFIRM_SQUARE_URL;

			StringBuffer selectScheduleData = new StringBuffer();
			String schedules = "";
			// Selected items with a non-empty id are joined with commas and the trailing comma cut
			// off: ids 3 and 7 give "3,7," and then "3,7"; with none selected, desired is sent as
			// an empty string.
			int size = ScheduleList.size();
			for (int i = 0; i < size; i++) {
				SquareTopBean data = ScheduleList.get(i);
				if (data != null && data.isSelected
						&& !TextUtils.isEmpty(data.id)) {
					selectScheduleData.append(data.id);//字符串
					selectScheduleData.append(",");
				}
			}
			if (!TextUtils.isEmpty(selectScheduleData.toString())) {
				schedules=selectScheduleData.toString().substring(0, selectScheduleData.toString().length()-1).trim();
			}

			// App.getCurrentUser() must return a user here; its id is sent as userId.
			int userId = App.getCurrentUser().id;//用戶的ID
			String data = textViewData.getText().toString();
			// The time picker writes HH:mm, so seconds are added here: "09:05" is sent as
			// "09:05:00".
			String time = textViewTime.getText().toString()+":00";
			String address = editTextAddress.getText().toString();
			// Money and phone are sent exactly as the views show them; onCreate fills those views
			// from the intent price and the current user's mobile.
			String money = textViewPayMoney.getText().toString();
			String phone = textViewPhone.getText().toString();

			RequestParams params = new RequestParams();

			params.put("rentId", rentId);
			params.put("userId", userId + "");//用戶的ID
			params.put("appointmentDate", data);//日期
			params.put("appointmentTime", time);//时间
			params.put("appointmentAddress", address);//地址
			params.put("desired", schedules);//选中的服务
			params.put("money", money);//费用
			params.put("phone", phone);//电话号码

			NetClient.post(url, params, new NetResponseHandler() {
				@Override
				public void onResponse(String json) {
					Log.i("查看用戶数据的json", "json的值是-------------" + json);
					// A null parse result falls through with no message; result -2 and any other
					// code show a toast and keep the screen open.
					BaseBean result = BaseBean.parse(json);
					if (result != null) {
						if (result.result == 1) {
							// The launching screen receives RESULT_OK before this one closes, so
							// it can tell that the booking went through.
							setResult(RESULT_OK);
							finish();
						} else if (result.result == -2) {
							showPromptToast("没有更多数据了");
						} else {
							showPromptToast("获取数据失败");
						}
					}
				}
			});
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	protected void onClickEvent(View v) {
		// Views are matched by identity, so the back view fetched here must be the same object
		// that setViewListener registered.
		if (v == buttonReserve) {
			confirmReserve();
		} else if (v == userInfoTitle.getBack()) {
			finish();
		} else if (v == relativeLayoutServer) {
			showChooseServer();
		} else if (v == textViewData) {
			selectData();
		} else if (v == textViewTime) {
			selectTime();
		}
	}

	/**
	 * 确认预约
	 */
	private void confirmReserve() {
		if (checkData()) {
			submitData();
		}
	}

	/**
	 * 检查数据
	 */
	private boolean checkData() {
		boolean isOK = false;
		String data = textViewData.getText().toString();
		// Checks run in the order date, time, address, service and stop at the first gap, so only
		// one toast appears; the literal prompt text counts as unset, the same as empty.
		if (TextUtils.isEmpty(data) || data.equals("点击获取")) {
			showPromptToast("请输入日期");
		} else {
			String time = textViewTime.getText().toString();
			if (TextUtils.isEmpty(time) || time.equals("点击获取")) {
				showPromptToast("请输入时间");
			} else {
				String address = editTextAddress.getText().toString();
				if (TextUtils.isEmpty(address)) {
					showPromptToast("请输入地址");
				} else {
					String server = textViewServer.getText().toString().trim();
					if (TextUtils.isEmpty(server) || server.equals("点击选择")) {
						showPromptToast("请选择服务");
					} else {
						isOK = true;
					}
				}
			}
		}
		return isOK;
	}

	/**
	 * 选择日期
	 */
	private void selectData() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.sqare_data_choose, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		builder.setView(view);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());

		// The picker opens on today's date; no change listener is needed because the value is read
		// only when the positive button is pressed.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);
		builder.setTitle("选取日期");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// DatePicker months run from 0, hence the +1: month index 2 and day 5 become "03"
				// and "05" after the year.
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				textViewData.setText(sb.toString().trim());
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 选择时间点
	 */
	private void selectTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.square_time_choose, null);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		builder.setView(view);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// 24-hour mode keeps getCurrentHour in 0..23, matching the HH:mm text that submitData
		// extends with seconds.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

		builder.setTitle("选取日期");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// Hour and minute are padded to two digits, as the date is: 9:05 gives "09:05".
				sb.append(String.format("%02d:%02d", timePicker.getCurrentHour(),
						timePicker.getCurrentMinute()));
				textViewTime.setText(sb.toString().trim());
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 选择服务项目
	 */
	private void showChooseServer() {
		// The popup, its grid and the adapter are built on first use and reused afterwards; the
		// button listeners can only fire after the popup is shown, by which point scheduleAdapter
		// is set.
		if (chooseServerPop == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.date_sent_myself_show_schedule_pop, null);
			GridView gridView = (GridView) contentView
					.findViewById(R.id.gridView);
			TextView buttonCancel = (TextView) contentView
					.findViewById(R.id.buttonCancel);
			TextView buttonConfirm = (TextView) contentView
					.findViewById(R.id.buttonConfirm);

			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});

			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel hands the adapter ScheduleList again, the list as last confirmed, and
					// leaves textViewServer unchanged.
					scheduleAdapter.setData(ScheduleList);
					chooseServerPop.dismiss();
				}
			});

			buttonConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirm makes the adapter's data the new ScheduleList, which is the list
					// submitData later scans for selected ids.
					ScheduleList.clear();
					ScheduleList.addAll(scheduleAdapter.getData());

					StringBuffer selectScheduleData = new StringBuffer();
					int size = ScheduleList.size();
					for (int i = 0; i < size; i++) {
						SquareTopBean data = ScheduleList.get(i);
						if (data != null && data.isSelected) {
							selectScheduleData.append(data.name);
							selectScheduleData.append(",");
						}
					}
					// Selected names are joined with commas and the trailing one removed, so
					// "A,B," shows as "A,B"; if nothing is selected, textViewServer keeps its
					// previous text.
					if (!TextUtils.isEmpty(selectScheduleData.toString())) {
						String s=selectScheduleData.toString().substring(0, selectScheduleData.toString().length()-1);
						textViewServer.setText(s);
					}
					chooseServerPop.dismiss();
				}
			});

			scheduleAdapter = new DateChooseScheDuleGridAdapter(ScheduleList,
					this);
			gridView.setAdapter(scheduleAdapter);

			// The popup takes 80% of the screen width and 60% of its height; on a 1080-pixel-wide
			// screen, for example, it is 864 pixels wide.
			int width = (int) (mPhoneScreenWidth * 0.8);
			int height = (int) (mPhoneScreenHeight * 0.6);

			// The last argument makes the popup focusable.
			chooseServerPop = new PopupWindow(contentView, width, height, true);
			chooseServerPop.setOutsideTouchable(true);
		}
		// Each opening refreshes the grid from ScheduleList, so the grid shows the last confirmed
		// selection.
		scheduleAdapter.setData(ScheduleList);
		chooseServerPop.showAtLocation(mView, Gravity.CENTER, 0, 0);
	}

}
