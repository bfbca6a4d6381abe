/*
 * Shows and edits five alarm slots, each with an on/off checkbox, a time label and seven day
 * checkboxes, and syncs them with a SOAP web service using the device and user IDs held in
 * syActivity's static fields. onCreate binds the views, then handle_get fetches the stored
 * settings on a worker thread. It fills the time, Alarm and AlarmType fields and posts
 * mUpdateResults_load_success to the main thread, which copies them into the widgets. Tapping a
 * time label opens a 24-hour picker that writes a zero-padded HH:mm string back to that label. The
 * save button runs handle_save, which turns the widgets back into flags and day strings, sends
 * them, and reports the outcome through the success or fail runnable.
 */
package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class nzszActivity extends BaseActivity2 {
	ImageView btn_return, btn_add;
	String onoff;
	Button btn_save;
	/**
	 * Replaced by each handle_get or handle_save call and dismissed by whichever result runnable
	 * runs after that request.
	 */
	ProgressDialog pg;
	/**
	 * Created during field initialisation, so it binds to the looper of the thread building the
	 * activity, the main thread; posted runnables therefore run where the widgets may be changed.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * Copies the fields filled by handle_get into the widgets; it is posted only after all fifteen
	 * fields are assigned, so it never reads a half-loaded set.
	 */
	final Runnable mUpdateResults_load_success = new Runnable() {
		public void run() {
			pg.dismiss();
			text_time1.setText(time1);
			text_time2.setText(time2);
			text_time3.setText(time3);
			text_time4.setText(time4);
			text_time5.setText(time5);
			// Only the exact text "1" checks a box; setChecked fires the c1 to c5 listeners when
			// the state actually changes.
			SetKG(c1, Alarm1);
			SetKG(c2, Alarm2);
			SetKG(c3, Alarm3);
			SetKG(c4, Alarm4);
			SetKG(c5, Alarm5);

			// Visibility is also set directly because the checkbox listener fires only on a state
			// change; an unchecked box whose row is still visible would otherwise leave the row
			// showing.
			if (Alarm1.equals("1")) {
				l1.setVisibility(View.VISIBLE);
			} else {
				l1.setVisibility(View.GONE);
			}

			if (Alarm2.equals("1")) {
				l2.setVisibility(View.VISIBLE);
			} else {
				l2.setVisibility(View.GONE);
			}
			if (Alarm3.equals("1")) {
				l3.setVisibility(View.VISIBLE);
			} else {
				l3.setVisibility(View.GONE);
			}
			if (Alarm4.equals("1")) {
				l4.setVisibility(View.VISIBLE);
			} else {
				l4.setVisibility(View.GONE);
			}
			if (Alarm5.equals("1")) {
				l5.setVisibility(View.VISIBLE);
			} else {
				l5.setVisibility(View.GONE);
			}
			// Each AlarmType holds one "0"/"1" flag per weekday
			try {
				SetKG(c11, AlarmType1.substring(0, 1));
				SetKG(c12, AlarmType1.substring(1, 2));
				SetKG(c13, AlarmType1.substring(2, 3));
				SetKG(c14, AlarmType1.substring(3, 4));
				SetKG(c15, AlarmType1.substring(4, 5));
				SetKG(c16, AlarmType1.substring(5, 6));
				SetKG(c17, AlarmType1.substring(6, 7));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				SetKG(c21, AlarmType2.substring(0, 1));
				SetKG(c22, AlarmType2.substring(1, 2));
				SetKG(c23, AlarmType2.substring(2, 3));
				SetKG(c24, AlarmType2.substring(3, 4));
				SetKG(c25, AlarmType2.substring(4, 5));
				SetKG(c26, AlarmType2.substring(5, 6));
				SetKG(c27, AlarmType2.substring(6, 7));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				SetKG(c31, AlarmType3.substring(0, 1));
				SetKG(c32, AlarmType3.substring(1, 2));
				SetKG(c33, AlarmType3.substring(2, 3));
				SetKG(c34, AlarmType3.substring(3, 4));
				SetKG(c35, AlarmType3.substring(4, 5));
				SetKG(c36, AlarmType3.substring(5, 6));
				SetKG(c37, AlarmType3.substring(6, 7));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				SetKG(c41, AlarmType4.substring(0, 1));
				SetKG(c42, AlarmType4.substring(1, 2));
				SetKG(c43, AlarmType4.substring(2, 3));
				SetKG(c44, AlarmType4.substring(3, 4));
				SetKG(c45, AlarmType4.substring(4, 5));
				SetKG(c46, AlarmType4.substring(5, 6));
				SetKG(c47, AlarmType4.substring(6, 7));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				SetKG(c51, AlarmType5.substring(0, 1));
				SetKG(c52, AlarmType5.substring(1, 2));
				SetKG(c53, AlarmType5.substring(2, 3));
				SetKG(c54, AlarmType5.substring(3, 4));
				SetKG(c55, AlarmType5.substring(4, 5));
				SetKG(c56, AlarmType5.substring(5, 6));
				SetKG(c57, AlarmType5.substring(6, 7));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Runs on the main thread after a save whose state is not a failure code; it closes the
	 * progress dialog, then shows the confirmation.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(nzszActivity.this)
					.setTitle("提示")
					.setMessage(
							"设置成功！").setNegativeButton("确定", null).show();
		}
	};
	/**
	 * Written on the worker thread just before mUpdateResults_fail is posted, so the fail dialog
	 * shows the text for that failure.
	 */
	String dl_msg;
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(nzszActivity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};
	/**
	 * Slot N of the five alarms uses text_timeN, lN, cN, AlarmN, AlarmTypeN and timeN; in cNM, M
	 * is the day position 1 to 7, matching character M-1 of AlarmTypeN.
	 */
	TextView text_time1, text_time2, text_time3, text_time4, text_time5;
	LinearLayout l1, l2, l3, l4, l5;
	CheckBox c1, c2, c3, c4, c5, c11, c12, c13, c14, c15, c16, c17, c21, c22,
			c23, c24, c25, c26, c27, c31, c32, c33, c34, c35, c36, c37, c41,
			c42, c43, c44, c45, c46, c47, c51, c52, c53, c54, c55, c56, c57;
	String Alarm1, Alarm2, Alarm3, Alarm4, Alarm5;
	String AlarmType1, AlarmType2, AlarmType3, AlarmType4, AlarmType5;
	String time1, time2, time3, time4, time5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or the lookups find nothing.
		setContentView(R.layout.nzsz);

		btn_return = (ImageView) findViewById(R.id.nzsz_btn_return);
		btn_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		text_time1 = (TextView) findViewById(R.id.nzsz_text_time1);
		text_time1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new listener is built on each tap so the chosen time lands in the label that
				// was tapped; it is stored in mTimeSetListener, which onCreateDialog also uses.
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// mHour and mMinute are shared by all five pickers, so each picker opens
						// at the last time chosen on any label, starting at 00:00 because int
						// fields default to 0.
						mHour = hourOfDay;
						mMinute = minute;
						mH = "" + hourOfDay;
						mM = "" + minute;
						// Pads single digits: hour 7 and minute 5 give "07:05".
						if (mH.length() == 1) {
							mH = "0" + mH;
						}
						if (mM.length() == 1) {
							mM = "0" + mM;
						}
						text_time1.setText(mH + ":" + mM);
					}
				};
				// The final argument selects 24-hour mode, matching the HH:mm text written back.
				new TimePickerDialog(nzszActivity.this, mTimeSetListener,
						mHour, mMinute, true).show();
			}
		});
		text_time2 = (TextView) findViewById(R.id.nzsz_text_time2);
		text_time2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH = "" + hourOfDay;
						mM = "" + minute;
						if (mH.length() == 1) {
							mH = "0" + mH;
						}
						if (mM.length() == 1) {
							mM = "0" + mM;
						}
						text_time2.setText(mH + ":" + mM);
					}
				};
				new TimePickerDialog(nzszActivity.this, mTimeSetListener,
						mHour, mMinute, true).show();
			}
		});
		text_time3 = (TextView) findViewById(R.id.nzsz_text_time3);
		text_time3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH = "" + hourOfDay;
						mM = "" + minute;
						if (mH.length() == 1) {
							mH = "0" + mH;
						}
						if (mM.length() == 1) {
							mM = "0" + mM;
						}
						text_time3.setText(mH + ":" + mM);
					}
				};
				new TimePickerDialog(nzszActivity.this, mTimeSetListener,
						mHour, mMinute, true).show();
			}
		});
		text_time4 = (TextView) findViewById(R.id.nzsz_text_time4);
		text_time4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH = "" + hourOfDay;
						mM = "" + minute;
						if (mH.length() == 1) {
							mH = "0" + mH;
						}
						if (mM.length() == 1) {
							mM = "0" + mM;
						}
						text_time4.setText(mH + ":" + mM);
					}
				};
				new TimePickerDialog(nzszActivity.this, mTimeSetListener,
						mHour, mMinute, true).show();
			}
		});
		text_time5 = (TextView) findViewById(R.id.nzsz_text_time5);
		text_time5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH = "" + hourOfDay;
						mM = "" + minute;
						if (mH.length() == 1) {
							mH = "0" + mH;
						}
						if (mM.length() == 1) {
							mM = "0" + mM;
						}
						text_time5.setText(mH + ":" + mM);
					}
				};
				new TimePickerDialog(nzszActivity.this, mTimeSetListener,
						mHour, mMinute, true).show();
			}
		});
		l1 = (LinearLayout) findViewById(R.id.nzsz_l1);
		l2 = (LinearLayout) findViewById(R.id.nzsz_l2);
		l3 = (LinearLayout) findViewById(R.id.nzsz_l3);
		l4 = (LinearLayout) findViewById(R.id.nzsz_l4);
		l5 = (LinearLayout) findViewById(R.id.nzsz_l5);

		c1 = (CheckBox) findViewById(R.id.nzsz_c1);
		// Shows the day row only while the alarm is switched on; the same rule is applied by the
		// load runnable.
		c1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					l1.setVisibility(View.VISIBLE);
				} else {
					l1.setVisibility(View.GONE);
				}
			}
		});

		c2 = (CheckBox) findViewById(R.id.nzsz_c2);
		c2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					l2.setVisibility(View.VISIBLE);
				} else {
					l2.setVisibility(View.GONE);
				}
			}
		});
		c3 = (CheckBox) findViewById(R.id.nzsz_c3);
		c3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					l3.setVisibility(View.VISIBLE);
				} else {
					l3.setVisibility(View.GONE);
				}
			}
		});
		c4 = (CheckBox) findViewById(R.id.nzsz_c4);
		c4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					l4.setVisibility(View.VISIBLE);
				} else {
					l4.setVisibility(View.GONE);
				}
			}
		});
		c5 = (CheckBox) findViewById(R.id.nzsz_c5);
		c5.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					l5.setVisibility(View.VISIBLE);
				} else {
					l5.setVisibility(View.GONE);
				}
			}
		});
		// The day boxes have no listeners; their states are read only when saving.
		c11 = (CheckBox) findViewById(R.id.nzsz_c11);
		c12 = (CheckBox) findViewById(R.id.nzsz_c12);
		c13 = (CheckBox) findViewById(R.id.nzsz_c13);
		c14 = (CheckBox) findViewById(R.id.nzsz_c14);
		c15 = (CheckBox) findViewById(R.id.nzsz_c15);
		c16 = (CheckBox) findViewById(R.id.nzsz_c16);
		c17 = (CheckBox) findViewById(R.id.nzsz_c17);
		c21 = (CheckBox) findViewById(R.id.nzsz_c21);
		c22 = (CheckBox) findViewById(R.id.nzsz_c22);
		c23 = (CheckBox) findViewById(R.id.nzsz_c23);
		c24 = (CheckBox) findViewById(R.id.nzsz_c24);
		c25 = (CheckBox) findViewById(R.id.nzsz_c25);
		c26 = (CheckBox) findViewById(R.id.nzsz_c26);
		c27 = (CheckBox) findViewById(R.id.nzsz_c27);
		c31 = (CheckBox) findViewById(R.id.nzsz_c31);
		c32 = (CheckBox) findViewById(R.id.nzsz_c32);
		c33 = (CheckBox) findViewById(R.id.nzsz_c33);
		c34 = (CheckBox) findViewById(R.id.nzsz_c34);
		c35 = (CheckBox) findViewById(R.id.nzsz_c35);
		c36 = (CheckBox) findViewById(R.id.nzsz_c36);
		c37 = (CheckBox) findViewById(R.id.nzsz_c37);
		c41 = (CheckBox) findViewById(R.id.nzsz_c41);
		c42 = (CheckBox) findViewById(R.id.nzsz_c42);
		c43 = (CheckBox) findViewById(R.id.nzsz_c43);
		c44 = (CheckBox) findViewById(R.id.nzsz_c44);
		c45 = (CheckBox) findViewById(R.id.nzsz_c45);
		c46 = (CheckBox) findViewById(R.id.nzsz_c46);
		c47 = (CheckBox) findViewById(R.id.nzsz_c47);
		c51 = (CheckBox) findViewById(R.id.nzsz_c51);
		c52 = (CheckBox) findViewById(R.id.nzsz_c52);
		c53 = (CheckBox) findViewById(R.id.nzsz_c53);
		c54 = (CheckBox) findViewById(R.id.nzsz_c54);
		c55 = (CheckBox) findViewById(R.id.nzsz_c55);
		c56 = (CheckBox) findViewById(R.id.nzsz_c56);
		c57 = (CheckBox) findViewById(R.id.nzsz_c57);
		btn_save = (Button) findViewById(R.id.nzsz_btn_save);
		btn_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				handle_save();
			}
		});

		// Called last because the load runnable writes into every view bound above, and they must
		// be assigned before it can run.
		handle_get();
	}

	public void handle_get() {
		// Indeterminate and cancelable, so the user can close it while the request continues; the
		// result runnable still calls dismiss.
		pg = ProgressDialog.show(nzszActivity.this, "", "正在读取...", true, true);
		// The web service call and JSON parsing run off the main thread; results reach the UI only
		// through cwjHandler.
		Thread t3 = new Thread() {
			public void run() {
				try {
					SoapObject request = new SoapObject("http://tempuri.org/",
							"RGAlarmClock");
					request.addProperty("DeviceID", syActivity.now_deviceid);
					request.addProperty("UserID", syActivity.now_userid);
					String a = Chuli.getWebServiec(request, "RGAlarmClock");
					Log.v("读取返回", a);
					JSONObject json_ob = new JSONObject(a);
					// The alarm value is text that wraps the settings object in one extra
					// character on each side.
					String b = json_ob.getString("alarm");
					// strip the first and last character around the inner object
					b = b.substring(0, b.length() - 1);
					// With "[{"Alarm1":"1"}]" the two substrings leave {"Alarm1":"1"}, which the
					// next line parses.
					b = b.substring(1, b.length());
					JSONObject json_ob_b = new JSONObject(b);
					// getString throws if a key is missing, sending control to the catch; fields
					// assigned before that keep their new values, but the load runnable is not
					// posted.
					time1 = json_ob_b.getString("AlarmTime1");
					time2 = json_ob_b.getString("AlarmTime2");
					time3 = json_ob_b.getString("AlarmTime3");
					time4 = json_ob_b.getString("AlarmTime4");
					time5 = json_ob_b.getString("AlarmTime5");
					Alarm1 = json_ob_b.getString("Alarm1");
					Alarm2 = json_ob_b.getString("Alarm2");
					Alarm3 = json_ob_b.getString("Alarm3");
					Alarm4 = json_ob_b.getString("Alarm4");
					Alarm5 = json_ob_b.getString("Alarm5");
					AlarmType1 = json_ob_b.getString("AlarmType1");
					AlarmType2 = json_ob_b.getString("AlarmType2");
					AlarmType3 = json_ob_b.getString("AlarmType3");
					AlarmType4 = json_ob_b.getString("AlarmType4");
					AlarmType5 = json_ob_b.getString("AlarmType5");

					cwjHandler.post(mUpdateResults_load_success);
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "读取失败！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}

	/**
	 * Maps a checkbox to the flag text the service uses: checked gives "1", unchecked "0".
	 */
	private String KG(CheckBox c) {
		String a;
		if (c.isChecked()) {
			a = "1";
		} else {
			a = "0";
		}
		return a;
	}

	/**
	 * Inverse of KG for one flag; "0", an empty string or any other text leaves the box unchecked.
	 */
	private void SetKG(CheckBox c, String k) {
		if (k.equals("1")) {
			c.setChecked(true);
		} else {
			c.setChecked(false);
		}
	}

	public void handle_save() {
		// Same progress dialog field as loading, dismissed by the success or fail runnable.
		pg = ProgressDialog.show(nzszActivity.this, "", "正在设置...", true, true);

		// Any exception is printed and then reported through the fail runnable, which closes the
		// progress dialog.
		Thread t3 = new Thread() {
			public void run() {
				try {
					SoapObject request = new SoapObject("http://tempuri.org/",
							"SetAlarmClock");
					request.addProperty("DeviceID", syActivity.now_deviceid);
					request.addProperty("UserID", syActivity.now_userid);
					request.addProperty("OnOff", onoff);
					request.addProperty("Alarm1", KG(c1));
					// Days are joined in the same c11 to c17 order the load runnable reads, so a
					// round trip keeps each position; c11 and c13 checked give "1010000".
					request.addProperty("AlarmType1",
							KG(c11) + KG(c12) + KG(c13) + KG(c14) + KG(c15)
									+ KG(c16) + KG(c17));
					// Sends the label text as shown: "07:05" after a pick, or the server's own
					// text if the label was not touched.
					request.addProperty("AlarmTime1", text_time1.getText()
							.toString());

					request.addProperty("Alarm2", KG(c2));
					request.addProperty("AlarmType2",
							KG(c21) + KG(c22) + KG(c23) + KG(c24) + KG(c25)
									+ KG(c26) + KG(c27));
					request.addProperty("AlarmTime2", text_time2.getText()
							.toString());

					request.addProperty("Alarm3", KG(c3));
					request.addProperty("AlarmType3",
							KG(c31) + KG(c32) + KG(c33) + KG(c34) + KG(c35)
									+ KG(c36) + KG(c37));
					request.addProperty("AlarmTime3", text_time3.getText()
							.toString());

					request.addProperty("Alarm4", KG(c4));
					request.addProperty("AlarmType4",
							KG(c41) + KG(c42) + KG(c43) + KG(c44) + KG(c45)
									+ KG(c46) + KG(c47));
					request.addProperty("AlarmTime4", text_time4.getText()
							.toString());

					request.addProperty("Alarm5", KG(c5));
					request.addProperty("AlarmType5",
							KG(c51) + KG(c52) + KG(c53) + KG(c54) + KG(c55)
									+ KG(c56) + KG(c57));
					request.addProperty("AlarmTime5", text_time5.getText()
							.toString());

					String aa = Chuli
							.getWebServiec(request, "SetAlarmClock");
					Log.v("设置返回", aa);
					JSONObject json_ob = new JSONObject(aa);
					String s = json_ob.getString("state");
					// States 2001 and 2002 are treated as failures and the server's Message is
					// shown; any other state, including unknown ones, is reported as success.
					if (s.equals("2002") || s.equals("2001")) {
						dl_msg = json_ob.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_success);
					}

				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "设置失败！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();

	}

	/**
	 * Start time for the next picker, updated by every onTimeSet handler.
	 */
	private int mHour;
	private int mMinute;
	private int mYear;
	private int mMonth;
	private int mDay;

	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;

	/**
	 * Replaced on each label tap so onTimeSet writes into the tapped label.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener;

	/**
	 * Two-digit strings built in onTimeSet before being joined as HH:mm.
	 */
	String mH, mM;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour,
					mMinute, true);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		}
	}
}
