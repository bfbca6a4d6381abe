/*
 * Loads a device's stored schedule settings from a SOAP web service into a form and sends the
 * edited form back. The form has three start/end time pairs, seven day checkboxes, an on/off
 * checkbox and an interval field. onCreate connects each time label to a 24-hour TimePickerDialog
 * and the save button to handle_save, then calls handle_get. Both network calls run on worker
 * threads, put their results in shared string fields and dl_msg, and post runnables through
 * cwjHandler; those runnables dismiss pg and update the views. Device and user ids are read from
 * static fields on syActivity.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class lxzzActivity extends BaseActivity2  {

	private static final int SHOW_DATAPICK = 0;
	/**
	 * These two ids are the only ones matched in onCreateDialog and onPrepareDialog.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;
	ImageView btn_add;
	TextView text_time1start;TextView text_time2start;TextView text_time3start;
	TextView text_time1end;TextView text_time2end;TextView text_time3end;
	CheckBox c1;CheckBox c2;CheckBox c3;CheckBox c4;CheckBox c5;CheckBox c6;CheckBox c7;
	CheckBox c_lxzz;
	EditText ed_sjjg;
	Button btn_save;
	String dl_msg;
	ProgressDialog pg;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * mHour and mMinute start at 0 and hold the time picked most recently on any label. Every
	 * picker opens at this shared time, so a second label starts from whatever the first one was
	 * set to.
	 */
	private int mHour;
	private int mMinute;
	/**
	 * Reassigned each time a time label is clicked, so onCreateDialog always gets the listener of
	 * the last label opened.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener;
	String mH,mM;
	/**
	 * Filled by handle_get on its worker thread and read by mUpdateResults_load_success on the
	 * handler thread; handle_save overwrites weekset and onoff as well.
	 */
	String time1s,time2s,time3s,time1e,time2e,time3e,onoff,weekset,sjjg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lxzz);
		text_time1start =(TextView) findViewById(R.id.lxzz_text_time1start);
		text_time1start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The final true makes the picker use the 24-hour view; the listener created here
				// writes only into text_time1start.
				new TimePickerDialog(lxzzActivity.this,
						mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								mHour = hourOfDay;
								mMinute = minute;
								mH=""+hourOfDay;
								mM=""+minute;
								// Pads single digits so the label is always HH:mm, e.g. hour 9 and
								// minute 5 give "09:05", while 14 and 30 stay "14:30".
								if(mH.length()==1){
									mH="0"+mH;
								}
								if(mM.length()==1){
									mM="0"+mM;
								}
								text_time1start.setText(mH+":"+mM);
							}
						}, mHour, mMinute, true).show();
			}			
		});
		// The other five labels use the same picker code and differ only in the TextView they
		// write to.
		text_time1end =(TextView) findViewById(R.id.lxzz_text_time1end);
		text_time1end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TimePickerDialog(lxzzActivity.this,
						mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								mHour = hourOfDay;
								mMinute = minute;
								mH=""+hourOfDay;
								mM=""+minute;
								if(mH.length()==1){
									mH="0"+mH;
								}
								if(mM.length()==1){
									mM="0"+mM;
								}
								text_time1end.setText(mH+":"+mM);
							}
						}, mHour, mMinute, true).show();
			}
		});
		
		text_time2start =(TextView) findViewById(R.id.lxzz_text_time2start);
		text_time2start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TimePickerDialog(lxzzActivity.this,
						mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								mHour = hourOfDay;
								mMinute = minute;
								mH=""+hourOfDay;
								mM=""+minute;
								if(mH.length()==1){
									mH="0"+mH;
								}
								if(mM.length()==1){
									mM="0"+mM;
								}
								text_time2start.setText(mH+":"+mM);
							}
						}, mHour, mMinute, true).show();
			}			
		});
		text_time2end =(TextView) findViewById(R.id.lxzz_text_time2end);
		text_time2end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TimePickerDialog(lxzzActivity.this,
						mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								mHour = hourOfDay;
								mMinute = minute;
								mH=""+hourOfDay;
								mM=""+minute;
								if(mH.length()==1){
									mH="0"+mH;
								}
								if(mM.length()==1){
									mM="0"+mM;
								}
								text_time2end.setText(mH+":"+mM);
							}
						}, mHour, mMinute, true).show();
			}
		});
		
		text_time3start =(TextView) findViewById(R.id.lxzz_text_time3start);
		text_time3start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TimePickerDialog(lxzzActivity.this,
						mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								mHour = hourOfDay;
								mMinute = minute;
								mH=""+hourOfDay;
								mM=""+minute;
								if(mH.length()==1){
									mH="0"+mH;
								}
								if(mM.length()==1){
									mM="0"+mM;
								}
								text_time3start.setText(mH+":"+mM);
							}
						}, mHour, mMinute, true).show();
			}			
		});
		text_time3end =(TextView) findViewById(R.id.lxzz_text_time3end);
		text_time3end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TimePickerDialog(lxzzActivity.this,
						mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								mHour = hourOfDay;
								mMinute = minute;
								mH=""+hourOfDay;
								mM=""+minute;
								if(mH.length()==1){
									mH="0"+mH;
								}
								if(mM.length()==1){
									mM="0"+mM;
								}
								text_time3end.setText(mH+":"+mM);
							}
						}, mHour, mMinute, true).show();
			}
		});
		ed_sjjg=(EditText) findViewById(R.id.lxzz_ed_sjjg);
		c_lxzz=(CheckBox) findViewById(R.id.lxzz_c_qdzz);
		// The order c1 to c7 matters: character i of weekset maps to checkbox c(i+1), both when
		// loading and when saving.
		c1=(CheckBox) findViewById(R.id.lxzz_c1);
		c2=(CheckBox) findViewById(R.id.lxzz_c2);
		c3=(CheckBox) findViewById(R.id.lxzz_c3);
		c4=(CheckBox) findViewById(R.id.lxzz_c4);
		c5=(CheckBox) findViewById(R.id.lxzz_c5);
		c6=(CheckBox) findViewById(R.id.lxzz_c6);
		c7=(CheckBox) findViewById(R.id.lxzz_c7);
		btn_save=(Button) findViewById(R.id.lxzz_btn_save);
		btn_save.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				handle_save();
			}
		});
		// Called only after every view is looked up, because the load runnable writes into all of
		// them.
		handle_get();
	}
	/**
	 * Fetches the stored settings on a worker thread and posts mUpdateResults_load_success to fill
	 * the form. If anything throws, the trace is printed and mUpdateResults_fail is posted with a
	 * read-failure message.
	 */
	public void handle_get(){
		// The last argument makes the dialog cancelable, so the user can close it with back while
		// the worker thread keeps running and still posts its result.
		pg = ProgressDialog.show(lxzzActivity.this, "", "正在读取...", true, true);
		Thread t = new Thread() {
			public void run() {
				try {
					SoapObject request = new SoapObject("http://tempuri.org/", "RGLocationMY");
					request.addProperty("DeviceID", syActivity.now_deviceid);
					request.addProperty("UserID", syActivity.now_userid);
					String tel_json=Chuli.getWebServiec(request, "RGLocationMY");
					Log.v("读取返回",tel_json);
					JSONObject jObject = new JSONObject(tel_json);
					// The value is expected to be the text of a one-element array such as
					// [{"Stime":"08:00",...}]; the two substrings below reduce it to the inner
					// object. A missing key makes getString throw, and the catch then reports a
					// read failure.
					tel_json=jObject.getString("LocationSetting");
					// strip the surrounding brackets around the single setting object
					tel_json=tel_json.substring(0, tel_json.length()-1);
					tel_json=tel_json.substring(1, tel_json.length());
					JSONObject jObject1 = new JSONObject(tel_json);
					time1s=jObject1.getString("Stime");
					time2s=jObject1.getString("Stime1");
					time3s=jObject1.getString("Stime2");
					time1e=jObject1.getString("Etime");
					time2e=jObject1.getString("Etime1");
					time3e=jObject1.getString("Etime2");
					weekset=jObject1.getString("WeekSet");
					onoff=jObject1.getString("OnOff");
					sjjg=jObject1.getString("Interval");
					// Posted only after all nine fields are set, so the runnable never sees a
					// partly filled set.
					cwjHandler.post(mUpdateResults_load_success);
				} catch (Exception e) {
					e.printStackTrace();
					// dl_msg must be set before the post because mUpdateResults_fail reads it when
					// it runs.
					dl_msg="读取失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t.start();
	}
	/**
	 * Builds the request from the current form and sends it on a worker thread. The outcome is
	 * shown through the fail or success runnable, and an exception is shown through the fail one.
	 */
	public void handle_save(){
		pg = ProgressDialog.show(lxzzActivity.this, "", "正在设置...", true, true);
		Thread t = new Thread() {
			public void run() {
				try {
					String c1a;String c2a;String c3a;
					String c4a;String c5a;String c6a;
					String c7a;
					if(c1.isChecked())
					{c1a="1";}
					else{
						c1a="0";	
					}
					if(c2.isChecked())
					{c2a="1";}
					else{
						c2a="0";	
					}
					if(c3.isChecked())
					{c3a="1";}
					else{
						c3a="0";	
					}
					if(c4.isChecked())
					{c4a="1";}
					else{
						c4a="0";	
					}
					if(c5.isChecked())
					{c5a="1";}
					else{
						c5a="0";	
					}
					if(c6.isChecked())
					{c6a="1";}
					else{
						c6a="0";	
					}
					if(c7.isChecked())
					{c7a="1";}
					else{
						c7a="0";	
					}
					// Seven '0'/'1' characters, with c1 first; for example, only c1 and c5 checked
					// gives "1000100".
					weekset=c1a+c2a+c3a+c4a+c5a+c6a+c7a;
					if(c_lxzz.isChecked())
					{
						onoff="1";
					}
					else{
						// Server values other than "0" are shown as checked on load, but saving
						// always sends just "0" or "1".
						onoff="0";	
					}
					SoapObject request = new SoapObject("http://tempuri.org/", "SetLocationMY");
					request.addProperty("DeviceID", syActivity.now_deviceid);
					request.addProperty("UserID", syActivity.now_userid);
					request.addProperty("OnOff", onoff);
					request.addProperty("WeekSet", weekset);
					// The times are sent as the label text exactly as shown, either a padded HH:mm
					// from a picker or the text last loaded from the server.
					request.addProperty("Stime", text_time1start.getText().toString());
					request.addProperty("Etime", text_time1end.getText().toString());
					request.addProperty("Stime1", text_time2start.getText().toString());
					request.addProperty("Etime1", text_time2end.getText().toString());
					request.addProperty("Stime2", text_time3start.getText().toString());
					request.addProperty("Etime2", text_time3end.getText().toString());
					// The interval is the raw EditText text, sent without parsing.
					request.addProperty("Interval", ed_sjjg.getText().toString());
					String tel_json=Chuli.getWebServiec(request, "SetLocationMY");
					Log.v("设置返回",tel_json);
					JSONObject jObject = new JSONObject(tel_json);
					String state= jObject.getString("state");
					// Only states "2001" and "2002" count as failure and show the server's
					// Message. Any other state value counts as success, and a missing "state" key
					// throws into the catch.
					if(state.equals("2002") ||state.equals("2001") ){
						dl_msg=jObject.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					}
					else{
						cwjHandler.post(mUpdateResults_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg="设置失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t.start();
	}
	/**
	 * Built with the no-arg constructor while the activity is being constructed, so posted
	 * runnables run on that thread's looper rather than on the worker threads.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_load_success = new Runnable() {
		public void run() {
			// pg is the dialog from the most recent handle_get or handle_save call.
			pg.dismiss();
			// "0" unchecks the switch and any other value checks it.
			if(onoff.equals("0")){
				c_lxzz.setChecked(false);
			}
			else{
				c_lxzz.setChecked(true);
			}
			// weekset needs at least seven characters; a shorter value makes substring throw here,
			// outside the worker's try block.
			if(weekset.substring(0, 1).equals("1")){
				c1.setChecked(true);
			}
			else{
				c1.setChecked(false);
			}
			if(weekset.substring(1, 2).equals("1")){
				c2.setChecked(true);
			}
			else{
				c2.setChecked(false);
			}
			if(weekset.substring(2, 3).equals("1")){
				c3.setChecked(true);
			}
			else{
				c3.setChecked(false);
			}
			if(weekset.substring(3, 4).equals("1")){
				c4.setChecked(true);
			}
			else{
				c4.setChecked(false);
			}
			if(weekset.substring(4, 5).equals("1")){
				c5.setChecked(true);
			}
			else{
				c5.setChecked(false);
			}
			if(weekset.substring(5, 6).equals("1")){
				c6.setChecked(true);
			}
			else{
				c6.setChecked(false);
			}
			if(weekset.substring(6, 7).equals("1")){
				c7.setChecked(true);
			}
			else{
				c7.setChecked(false);
			}
			
			// Times are shown as received and are not re-padded, and mHour and mMinute are left
			// unchanged, so the pickers still open at the last picked time.
			text_time1start.setText(time1s);
			text_time2start.setText(time2s);
			text_time3start.setText(time3s);
			text_time1end.setText(time1e);
			text_time2end.setText(time2e);
			text_time3end.setText(time3e);
			ed_sjjg.setText(sjjg);
		}
	};
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			// The single button has a null listener, so tapping it only closes the dialog.
			new AlertDialog.Builder(lxzzActivity.this).setTitle("提示").setMessage("设置成功！")
			.setNegativeButton("确定", null).show();
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			// Shows either the server's Message or the fixed read or save failure text set by the
			// worker.
			new AlertDialog.Builder(lxzzActivity.this).setTitle("提示").setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					true);
		}
		return null;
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
