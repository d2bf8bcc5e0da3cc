/*
 * Edit screen for one Bean_lxf_buy. initData loads the bean from the launching intent and fills
 * the form; the user then edits text fields, a type checkbox and start/end dates and times. Every
 * exit path writes a freshly read bean back into that intent as the activity result. onCreate must
 * run initView before init, since initData reads the views and the Calendar c. Date and time
 * pickers are managed dialogs driven through dateandtimeHandler, and each writes to whichever
 * TextView was clicked last. Tapping add goes through an image picker and then AddBuySignActivity,
 * whose result also ends this screen.
 */
package com.dratabex.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Seldetro.AssemblyMoneyType;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.buy.BuyHelp;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.tool.TimeUtils;
import com.tool.imageselect.SelectImageLayerActivity;

import java.util.Calendar;

public class AddBuyActivity extends BaseActivity {
	/**
	 * Read from the id extra. If the extra is absent the current value is kept, which is 0 on
	 * first load. It is passed on to AddBuySignActivity and put back as id in the result.
	 */
	private int cid;
	private boolean isChange;
	/**
	 * When true, unchecking buy_type blocks submit; see VerificCount.
	 */
	private boolean verific;

	@Override
	protected void addManager() {

	}

	@Override
	protected void delManager() {

	}

	private Bean_lxf_buy bean_lxf_buy;

	@Override
	public void init() {
		initData();

	}

	private TextView buy_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_addbuy);
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		initView();
		initAction();

	}

	private void changeLayout(boolean isChange) {
		buy_submit_tv
				.setText(isChange ? R.string.value_finshedit
						: R.string.value_add);

	}

	private void initData() {

		cid = getIntent().getIntExtra("id", cid);
		isChange = getIntent().getBooleanExtra("isChange", isChange);
		verific = getIntent().getBooleanExtra("verific", verific);
		bean_lxf_buy = BuyHelp.getBean_lxf_buy(getIntent());

		// A seconds timestamp has 10 digits. Anything else, including null, is replaced by a
		// one-week range from now: 1000*60*60*24*7 ms is 604800 s added to the current seconds,
		// and the int product 604800000 stays below Integer.MAX_VALUE.
		if (bean_lxf_buy.getStart_time() == null
				|| bean_lxf_buy.getStart_time().length() != 10) {

			bean_lxf_buy.setStart_time((c.getTimeInMillis() / 1000) + "");
			bean_lxf_buy.setEnd_time((c.getTimeInMillis() + 1000 * 60 * 60
					* 24 * 7) / 1000 + "");

		}

		initBean_lxf_buyForLayout(bean_lxf_buy);
		changeLayout(isChange);
	}

	private void initAction() {
		buy_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_selectImage = new Intent(context,
						SelectImageLayerActivity.class);

				intent_selectImage.putExtra("maxdim", BuyHelp.maxDim);
				intent_selectImage.putExtra("crop", true);
				startActivityForResult(intent_selectImage,
						code_switch_selectimage);
			}
		});

		// Toggling the type refreshes the hint image and runs VerificCount at once, so the warning
		// toast shows as soon as the box is unchecked with verific set.
		buy_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				changeBuyImageMessage();
				VerificCount();
			}
		});
		buy_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Submission goes ahead only when every check returns false. && stops at the first
				// check that returns true, so later fields are not checked. Integer.MAX_VALUE is
				// the submit marker, while the other exits pass -1.
				if (!BuyHelp
						.VerificationInput(context, null, buy_name)
						&& !VerificCount()
						&& !BuyHelp.VerificationInput(context, null,
								buy_phone)
						&& !BuyHelp.VerificationInput(context, null,
								buy_address)
						&& !BuyHelp.VerificationInput(context, null,
								buy_moneynumber)) {
					getIn(0, getIntent(), Integer.MAX_VALUE);
					back();
				}
			}
		});

		AssemblyMoneyType.getSelf().init(context, buy_moneytype,
				buy_moneynumber);

		buy_start_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// thisDate must be set before the message is posted, because mDateSetListener
				// writes the picked date into whichever view thisDate names at that moment.
				thisDate = (TextView) findViewById(R.id.buy_start_date);
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});

		buy_start_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern for time: thisTime picks the target of mTimeSetListener.
				thisTime = (TextView) findViewById(R.id.buy_start_time);
				Message msg = new Message();
				msg.what = SHOW_TIMEPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});

		buy_end_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisDate = (TextView) findViewById(R.id.buy_end_date);
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});

		buy_end_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisTime = (TextView) findViewById(R.id.buy_end_time);
				Message msg = new Message();
				msg.what = SHOW_TIMEPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});

	}

	private ImageView buy_type_message;

	private void initView() {
		((TextView) findViewById(R.id.tool_bar_title))
				.setText(R.string.value_addbuy_set);
		buy_submit_tv = (TextView) findViewById(R.id.buy_submit_tv);
		buy_submit = findViewById(R.id.buy_submit);

		buy_add = findViewById(R.id.buy_add);
		buy_name = (EditText) findViewById(R.id.buy_name);
		buy_count = (TextView) findViewById(R.id.buy_count);
		buy_address = (EditText) findViewById(R.id.buy_address);
		buy_moneynumber = (EditText) findViewById(R.id.buy_moneynumber);
		buy_moneytype = (TextView) findViewById(R.id.buy_moneytype);
		buy_phone = (EditText) findViewById(R.id.buy_phone);
		buy_phone.setText(PreferencesUtils.getPhone(context));
		buy_type = (CheckBox) findViewById(R.id.buy_type);
		buy_type.setChecked(true);

		buy_type_message = (ImageView) findViewById(R.id.buy_type_message);

		buy_start_date = (TextView) findViewById(R.id.buy_start_date);
		buy_start_time = (TextView) findViewById(R.id.buy_start_time);
		buy_end_date = (TextView) findViewById(R.id.buy_end_date);
		buy_end_time = (TextView) findViewById(R.id.buy_end_time);

	}

	private EditText buy_name, buy_address, buy_moneynumber, buy_phone;
	private TextView buy_moneytype, buy_submit_tv;
	private CheckBox buy_type;

	private View buy_add, buy_submit;

	// 定义4个常量 – 日期/时间选择的消息和dialog的id
	private static final int SHOW_DATAPICK = 0;
	private static final int SHOW_TIMEPICK = 2;
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 3;

	// 声明变量 – year、month、day、hour、minute

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private TextView buy_start_date, buy_start_time;
	private TextView buy_end_date, buy_end_time;
	private Calendar c;

	// 定义一个Handler
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// 显示dialog时，dialog中的各个组件还没有显示，所以各个组件要显示的数据要在onPrepareDialog中处理
				// 如果提前绑定数据，就看不到显示数据的效果。
				showDialog(DATE_DIALOG_ID);

				break;
			case SHOW_TIMEPICK:
				showDialog(TIME_DIALOG_ID);
				break;
			default:
				break;
			}
		}
	};

	// 创建DatePickerDialog对象时，传递一个OnDateSetListener接口变量 ,实现这个监听这个接口
	// 实现接口的 onDateSet 方法 , 点击完成后，改变 TextView 中的显示数据
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateTimeDisplay();
		}
	};

	private TextView thisDate;
	private TextView thisTime;

	// 此方法只在第一次显示某个dialog时调用，适合初始化组件数据以及组件状态
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog creates each dialog once through this method and reuses it afterwards. The
		// true flag makes the time picker use a 24-hour view. An unknown id returns null.
		AlertDialog dialogDate = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialogDate = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			dialogDate = new TimePickerDialog(this, mTimeSetListener, mHour,
					mMinute, true);
			break;
		default:
			break;
		}
		return dialogDate;
	}

	// 在这个方法中，仅仅改变组件的显示数据
	// 与onCreateDialog(int id)的调用机制不同，本方法在每次dialog显示之前都会调用，原因在于使用现时数据对Dialog进行设定
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		// Runs before each showing, so the cached dialog is reset to the shared mYear..mMinute
		// values. These hold the last pick in either the start or the end field, not that field's
		// own text.
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		default:
			break;
		}
	}

	private String changeDate(String date) {

		String returnTime = TimeUtils.dateToTimestamp(date);

		return returnTime;
	}

	// 将当前日期显示在thisDate上。
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();
	}

	// 更新日期显示
	private void updateDateDisplay() {
		// Calendar months run 0 to 11, hence mMonth + 1. Month and day are zero-padded, so mMonth
		// 2 and mDay 5 give -03-05.
		thisDate.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	// 显示系统默认的时间信息
	private void setTimeOfDay() {
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		updateTimeDisplay();
	}

	private void updateTimeDisplay() {
		// Only minutes are padded: 9 and 5 give 9:05, while 14 and 30 give 14:30.
		thisTime.setText(new StringBuilder().append(mHour).append(":")
				.append((mMinute < 10) ? "0" + mMinute : mMinute));
	}

	private String changeAllDate(String date, String time, boolean isStart) {

		String s = "";
		// The stored timestamp uses a fixed clock time, midnight for a start and 23:59:59 for an
		// end, so the range covers whole days of the dates shown.
		if (isStart) {
			s = "00:00:00";
		} else {
			s = "23:59:59";
		}
		String allTime = date + " " + s;
		String returnTime = TimeUtils.timeToTimestamp(allTime);

		return returnTime;
	}

	// 从Layout中读取数据到bean
	private void initBean_lxf_buy(Bean_lxf_buy bean_lxf_buy) {
		bean_lxf_buy.setTitle(buy_name.getText().toString());
		// If buy_count does not hold an integer, the exception is caught and the bean keeps its
		// own count value.
		try {
			bean_lxf_buy
					.setCount(Integer.parseInt(buy_count.getText().toString()));
		} catch (Exception e) {

		}

		bean_lxf_buy.setAddress(buy_address.getText().toString());
		bean_lxf_buy.setMoneynumber(buy_moneynumber.getText().toString());
		bean_lxf_buy.setMoneytype(buy_moneytype.getText().toString());
		bean_lxf_buy.setPhone(buy_phone.getText().toString());
		bean_lxf_buy.setType(buy_type.isChecked());
		bean_lxf_buy.setStart_time(changeAllDate(buy_start_date.getText()
				.toString(), buy_start_time.getText().toString(), true));

		bean_lxf_buy.setEnd_time(changeAllDate(buy_end_date.getText()
				.toString(), buy_end_time.getText().toString(), false));

		System.out.println("getStart_time:" + bean_lxf_buy.getStart_time());
		System.out.println("getEnd_time:" + bean_lxf_buy.getEnd_time());
	}

	// 初始化数据让其显示在Layout中
	private void initBean_lxf_buyForLayout(Bean_lxf_buy bean_lxf_buy) {

		if (bean_lxf_buy != null) {

			String name = bean_lxf_buy.getTitle();

			// Text fields are overwritten only when the bean holds a non-empty value. An empty
			// bean therefore leaves the layout defaults in place, including the phone filled from
			// PreferencesUtils in initView.
			if (name != null && name.length() > 0) {
				buy_name.setText(name);
			}

			int count = bean_lxf_buy.getCount();

			// The count is shown even when it is 0, since an int has no empty case.
			buy_count.setText(count + "");

			System.out.println("getStart_time:" + bean_lxf_buy.getStart_time());
			System.out.println("getEnd_time:" + bean_lxf_buy.getEnd_time());

			// getTime2 fills the date views and getTime3 the time views, each from the same
			// seconds timestamp.
			buy_start_date.setText(TimeUtils.getTime2(bean_lxf_buy
					.getStart_time()));
			buy_end_date.setText(TimeUtils.getTime2(bean_lxf_buy.getEnd_time()));

			buy_start_time.setText(TimeUtils.getTime3(bean_lxf_buy
					.getStart_time()));
			buy_end_time
					.setText(TimeUtils.getTime3(bean_lxf_buy.getEnd_time()));

			String address = bean_lxf_buy.getAddress();

			if (address != null && address.length() > 0) {
				buy_address.setText(address);
			}
			String moneynumber = bean_lxf_buy.getMoneynumber();
			if (moneynumber != null && moneynumber.length() > 0) {
				buy_moneynumber.setText(moneynumber);
			}

			String moneytype = bean_lxf_buy.getMoneytype();
			if (moneytype != null && moneytype.length() > 0) {
				buy_moneytype.setText(moneytype);
			}
			String phone = bean_lxf_buy.getPhone();

			if (phone != null && phone.length() > 0) {
				buy_phone.setText(phone);
			}

			buy_type.setChecked(bean_lxf_buy.isType());
			// Called after setChecked so the hint image matches the restored type.
			changeBuyImageMessage();
		}
	}

	/**
	 * Returns true, meaning submit is blocked, only when buy_type is unchecked and verific came in
	 * as true. It shows a toast in that case and prints the state either way.
	 */
	private boolean VerificCount() {
		boolean isCount = false;

		System.out.println("验证*************************" + buy_type.isChecked());
		if (!buy_type.isChecked()) {

			if (verific) {
				System.out.println("验证*************true***********");
				Toast.makeText(context, "你现在是套买哦，请统一商品限量",
						Toast.LENGTH_SHORT).show();
				isCount = true;
			} else {
				System.out.println("验证**************false***********");
			}
		}

		return isCount;
	}

	private void changeBuyImageMessage() {
		boolean state = buy_type.isChecked();
		buy_type_message
				.setImageResource(state ? R.drawable.buy_type_message_001
						: R.drawable.buy_type_message_002);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the image picker started by buy_add, and null data is ignored. A
		// non-null path opens AddBuySignActivity with the path, cid and a from marker under
		// request code 2. A null path only shows a retry toast.
		if (requestCode == code_switch_selectimage && data != null) {
			
			long time=data.getLongExtra("time", 0);
			
			System.out.println("time:"+(time-System.currentTimeMillis()));
			
			String path = data.getStringExtra("path");
			System.out.println("MainActivity path:" + path);
			
			if (path != null) {
				
				Intent intent = new Intent(context,
						AddBuySignActivity.class);
				
				
				intent.putExtra("path", path);
				intent.putExtra("cid", cid);
				intent.putExtra("from", AddBuySignActivity.from_activity_list);
				

				BaseActivity.startActivity(buy_add, intent, activity, code_switch_getbean,
						1, false);
			} else {
				Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT)
						.show();
			}
		}

		// Request code 2 returns from AddBuySignActivity. Its result code and intent are reused,
		// the form bean is added to them, and this screen closes.
		if (requestCode == code_switch_getbean && data != null) {

			getIn(resultCode, data);
			back();
		}

	}

	protected int code_switch_selectimage = 1;
	protected int code_switch_getbean = 2;

	private void getIn(int resultCode, Intent data) {
		getIn(resultCode, data, -1);
	}

	/**
	 * Reads a new bean from the form instead of updating bean_lxf_buy. It then stores the submit
	 * marker, the bean and cid in data and sets data as the result with resultCode. Callers pass
	 * getIntent(), so the launching intent itself is filled and returned.
	 */
	private void getIn(int resultCode, Intent data, int submit) {
		Bean_lxf_buy bean = new Bean_lxf_buy();
		initBean_lxf_buy(bean);
		BuyHelp.setSubmit(data, submit);
		BuyHelp.setBean_lxf_buy(data, bean);
		data.putExtra("id", cid);
		setResult(resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets a result with code 0 and marker -1 before the default key handling runs, so
		// the form becomes the result even without submit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getIn(0, getIntent());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back(View v) {
		// The toolbar back path returns the form the same way before the base class handles it.
		getIn(0, getIntent());
		super.back(v);
	}

}
