/*
 * An Android screen for viewing and editing three time ranges and seven on/off checkboxes for the
 * current device and user, with the values stored by a SOAP web service. onCreate binds six time
 * labels to 24-hour TimePickerDialogs and then calls handle_get. handle_get loads the settings on
 * a worker thread and posts mUpdateResults_load_success to a main-thread Handler, which fills in
 * the checkboxes and labels. The save button calls handle_save, which packs the checkbox states
 * into a 0/1 string, sends it with the six label texts, and posts a success or failure runnable.
 * The worker threads and those runnables share onoff, the time strings, dl_msg and pg.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class yssjdActivity extends BaseActivity2 {  
	
	ImageView btn_return;
	private int mYear =0;         
    private int mMonth = 0;        
    private int mDay = 0;   
    /**
     * mHour and mMinute are shared by all six pickers. Each picker therefore opens at the last
     * time chosen on any label, starting from 00:00.
     */
    private int mHour = 0;
    private int mMinute = 0;
	private static final int DATE_DIALOG_ID = 1;
    private static final int TIME_DIALOG_ID = 3;
    private static final int SHOW_DATAPICK = 0;
    private static final int SHOW_TIMEPICK = 2;
    /**
     * Replaced on every label click, so it always writes into the label clicked last.
     * onCreateDialog also uses it.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener;
    /**
     * Message shown by mUpdateResults_fail. The worker thread sets it before posting that
     * runnable.
     */
    String dl_msg;
    Button btn_save;
    TextView text_time1start,
    text_time1end,
    text_time2start,
    text_time2end,
    text_time3start,
    text_time3end;
    ImageView btn_add;
    /**
     * Zero-padded hour and minute text built in each onTimeSet callback.
     */
    String mH,mM;
    CheckBox checkBox1,
    checkBox2,
    checkBox3,
    checkBox4,
    checkBox5,
    checkBox6,
    checkBox7;
    /**
     * onoff holds one '1' or '0' per checkbox, where character i (0-based) maps to checkBox i+1.
     * The time strings hold the server's from/to texts.
     */
    String onoff,
    time1s,
    time1e,
    time2s,
    time2e,
    time3s,
    time3e;
    /**
     * Set by handle_get and handle_save before their thread starts, so each posted runnable can
     * dismiss it.
     */
    ProgressDialog pg;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.yssjd);
	    btn_return=(ImageView)findViewById(R.id.yssjd_btn_return);
	    btn_return.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}	
	    });
	    
	    text_time1start=(TextView)this.findViewById(R.id.yssjd_text_time1start);
	    text_time1start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is assigned before the dialog is built so the chosen time goes to
				// this label.
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH=mHour+"";
						mM=mMinute+"";
						// Pads single digits so that, for example, 9 and 5 become "09:05" rather
						// than "9:5".
						if(mH.length()==1)
							mH="0"+mH;
						if(mM.length()==1)
							mM="0"+mM;
						text_time1start.setText(mH+":"+mM);
					}
				};
				// The final true argument selects a 24-hour picker, so hours run from 0 to 23.
				new TimePickerDialog(yssjdActivity.this,mTimeSetListener,mHour,mMinute,true).show();
			}
		});
	    
	    text_time2start=(TextView)this.findViewById(R.id.yssjd_text_time2start);
	    text_time2start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH=mHour+"";
						mM=mMinute+"";
						if(mH.length()==1)
							mH="0"+mH;
						if(mM.length()==1)
							mM="0"+mM;
						text_time2start.setText(mH+":"+mM);
					}
				};
				new TimePickerDialog(yssjdActivity.this,mTimeSetListener,mHour,mMinute,true).show();
			}
		});
	    
	    text_time3start=(TextView)this.findViewById(R.id.yssjd_text_time3start);
	    text_time3start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH=mHour+"";
						mM=mMinute+"";
						if(mH.length()==1)
							mH="0"+mH;
						if(mM.length()==1)
							mM="0"+mM;
						text_time3start.setText(mH+":"+mM);
					}
				};
				new TimePickerDialog(yssjdActivity.this,mTimeSetListener,mHour,mMinute,true).show();
			}
		});
	    
	    text_time1end=(TextView)this.findViewById(R.id.yssjd_text_time1end);
	    text_time1end.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH=mHour+"";
						mM=mMinute+"";
						if(mH.length()==1)
							mH="0"+mH;
						if(mM.length()==1)
							mM="0"+mM;
						text_time1end.setText(mH+":"+mM);
					}
				};
				new TimePickerDialog(yssjdActivity.this,mTimeSetListener,mHour,mMinute,true).show();
			}
		});
	    
	    text_time2end=(TextView)this.findViewById(R.id.yssjd_text_time2end);
	    text_time2end.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH=mHour+"";
						mM=mMinute+"";
						if(mH.length()==1)
							mH="0"+mH;
						if(mM.length()==1)
							mM="0"+mM;
						text_time2end.setText(mH+":"+mM);
					}
				};
				new TimePickerDialog(yssjdActivity.this,mTimeSetListener,mHour,mMinute,true).show();
			}
		});
	    
	    text_time3end=(TextView)this.findViewById(R.id.yssjd_text_time3end);
	    text_time3end.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						mH=mHour+"";
						mM=mMinute+"";
						if(mH.length()==1)
							mH="0"+mH;
						if(mM.length()==1)
							mM="0"+mM;
						text_time3end.setText(mH+":"+mM);
					}
				};
				new TimePickerDialog(yssjdActivity.this,mTimeSetListener,mHour,mMinute,true).show();
			}
		});
	    
	    // The checkbox order here fixes each box's position in the onoff string that is both read
	    // and sent.
	    checkBox1=(CheckBox)findViewById(R.id.yssjd_c1);
	    checkBox2=(CheckBox)findViewById(R.id.yssjd_c2);
	    checkBox3=(CheckBox)findViewById(R.id.yssjd_c3);
	    checkBox4=(CheckBox)findViewById(R.id.yssjd_c4);
	    checkBox5=(CheckBox)findViewById(R.id.yssjd_c5);
	    checkBox6=(CheckBox)findViewById(R.id.yssjd_c6);
	    checkBox7=(CheckBox)findViewById(R.id.yssjd_c7);
	    
	    
	    
	    btn_save=(Button)findViewById(R.id.yssjd_btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				handle_save();
			}
		});
		// Called only after every view is found, because the load runnable writes into all of
		// them.
		handle_get();
			
	  }
	 
	  //更新界面
  final Handler cwjHandler = new Handler();
  //获取数据
  final Runnable mUpdateResults_load_success = new Runnable() {
      // Runs on the main thread after a successful read. onoff must be at least seven characters
      // long, or substring throws. Only a '1' checks a box; any other character clears it.
      public void run() {
      	pg.dismiss();
      	if(onoff.substring(0, 1).equals("1"))
    		checkBox1.setChecked(true);
    	else
    		checkBox1.setChecked(false);
    	if(onoff.substring(1, 2).equals("1"))
    		checkBox2.setChecked(true);
    	else
    		checkBox2.setChecked(false);
    	if(onoff.substring(2, 3).equals("1"))
    		checkBox3.setChecked(true);
    	else
    		checkBox3.setChecked(false);
    	if(onoff.substring(3, 4).equals("1"))
    		checkBox4.setChecked(true);
    	else
    		checkBox4.setChecked(false);
    	if(onoff.substring(4, 5).equals("1"))
    		checkBox5.setChecked(true);
    	else
    		checkBox5.setChecked(false);
    	if(onoff.substring(5, 6).equals("1"))
    		checkBox6.setChecked(true);
    	else
    		checkBox6.setChecked(false);
    	if(onoff.substring(6, 7).equals("1"))
    		checkBox7.setChecked(true);
    	else
    		checkBox7.setChecked(false);
    	// Server texts are shown as received, with no zero-padding applied.
    	text_time1start.setText(time1s);
    	text_time2start.setText(time2s);
    	text_time3start.setText(time3s);
    	text_time1end.setText(time1e);
    	text_time2end.setText(time2e);
    	text_time3end.setText(time3e);
      }
  };
 //保存
  final Runnable mUpdateResults_success = new Runnable() {
      // Runs on the main thread after the server accepts a save, and shows a fixed success dialog.
      public void run() {
      	pg.dismiss();
      	
      	new AlertDialog.Builder(yssjdActivity.this)
				.setTitle("提示")
				.setMessage("设置成功！")
				.setNegativeButton("确定", null)
				.show();
      }
  };
  //设置失败
  final Runnable mUpdateResults_fail = new Runnable() {
      // Shared failure path for reading and saving. It shows whatever dl_msg holds at the time it
      // runs.
      public void run() {
      	pg.dismiss();
      	
      	new AlertDialog.Builder(yssjdActivity.this)
				.setTitle("提示")
				.setMessage(dl_msg)
				.setNegativeButton("确定", null)
				.show();
      }
  };
  /**
   * Starts a background read so the network call stays off the main thread. The progress dialog
   * stays up until a posted runnable dismisses it.
   */
  public void handle_get(){
	  
	// The arguments make the dialog indeterminate and cancelable, so the user can close it before
	// the thread finishes.
	pg = ProgressDialog.show(yssjdActivity.this,"","正在读取...",true,true);  
		
	  Thread thread = new Thread(){			  
		  public void run() {
			  try{				  
				  SoapObject request = new SoapObject("http://tempuri.org/", "RGClassHidding"); 
				//调用ksoap设置参数的方法
					request.addProperty("DeviceID", syActivity.now_deviceid);
					request.addProperty("UserID", syActivity.now_userid);    //参数2
					// The returned text is parsed as a JSON object. A parse or network error falls
					// into the catch block below.
					String result=Chuli.getWebServiec(request,"RGClassHidding");
					Log.v("读取返回", result);
					JSONObject a=new JSONObject(result);
					// The "classs" value is a string whose first and last characters are dropped
					// before parsing. For example, "[{...}]" becomes "{...}". A string shorter
					// than two characters throws and takes the failure path.
					String c=a.getString("classs");
					c=c.substring(0, c.length()-1);
					c=c.substring(1, c.length());
					JSONObject b=new JSONObject(c);
					time1s=b.getString("from1");
					time2s=b.getString("from2");
					time3s=b.getString("from3");
					time1e=b.getString("to1");
					time2e=b.getString("to2");
					time3e=b.getString("to3");
					
					onoff=b.getString("onoff");					
					// cwjHandler was created on the activity's thread, so the posted runnable
					// updates the views there.
					cwjHandler.post(mUpdateResults_load_success);
		  	}catch (Exception e) {
		  		// Any exception replaces dl_msg with a fixed read-failure message.
		  		e.printStackTrace();
		  		dl_msg="读取失败！";
		  		cwjHandler.post(mUpdateResults_fail);
		  	}     	     	
		  }
	  };
	  thread.start();
}
  public void handle_save(){
	  
	// Same threading pattern as handle_get. The view state is read inside the worker thread.
	pg = ProgressDialog.show(yssjdActivity.this,"","正在设置...",true,true);  
		
	  Thread thread = new Thread(){			  
		  public void run() {
			  try{	
				  String cc1,cc2,cc3,cc4,cc5,cc6,cc7;
				  // Each checked box contributes "1", otherwise "0". For example, with boxes 1 and
				  // 3 checked, onoff becomes "1010000".
				  if(checkBox1.isChecked())
					  cc1="1";
				  else
					  cc1="0";
				  if(checkBox2.isChecked())
					  cc2="1";
				  else
					  cc2="0";
				  if(checkBox3.isChecked())
					  cc3="1";
				  else
					  cc3="0";
				  if(checkBox4.isChecked())
					  cc4="1";
				  else
					  cc4="0";
				  if(checkBox5.isChecked())
					  cc5="1";
				  else
					  cc5="0";
				  if(checkBox6.isChecked())
					  cc6="1";
				  else
					  cc6="0";
				  if(checkBox7.isChecked())
					  cc7="1";
				  else
					  cc7="0";
				 	
				  onoff=cc1+cc2+cc3+cc4+cc5+cc6+cc7;
				  Log.v("当前onoff", onoff);
				  SoapObject request = new SoapObject("http://tempuri.org/", "SetClassHidding"); 
				//调用ksoap设置参数的方法
						request.addProperty("DeviceID", syActivity.now_deviceid);
						request.addProperty("UserID", syActivity.now_userid);    //参数2
						request.addProperty("OnOff", onoff);    //参数3
						// Label texts are sent exactly as displayed, whether they came from the
						// server or from a picker.
						request.addProperty("Time1fr", text_time1start.getText().toString());
						request.addProperty("Time2fr", text_time2start.getText().toString());
						request.addProperty("Time3fr", text_time3start.getText().toString());
						request.addProperty("Time1to", text_time1end.getText().toString());
						request.addProperty("Time2to", text_time2end.getText().toString());
						request.addProperty("Time3to", text_time3end.getText().toString());
						Log.v("DeviceID", syActivity.now_deviceid);
						Log.v("UserID", syActivity.now_userid);
						Log.v("OnOff", onoff);
						Log.v("Time1fr", text_time1start.getText().toString());
						Log.v("Time2fr", text_time2start.getText().toString());
						Log.v("Time3fr", text_time3start.getText().toString());
						Log.v("Time1to", text_time1end.getText().toString());
						Log.v("Time2to", text_time2end.getText().toString());
						Log.v("Time3to", text_time3end.getText().toString());
					String result=Chuli.getWebServiec(request,"SetClassHidding");
						Log.v("设置返回", result);			
						JSONObject a=new JSONObject(result);
						String state=a.getString("state");
						// A state of "2001" or "2002" counts as failure and shows the server's
						// Message. Any other state counts as success.
						if(state.equals("2002")||state.equals("2001")){
							dl_msg=a.getString("Message");
							cwjHandler.post(mUpdateResults_fail);		
						}
						else
							cwjHandler.post(mUpdateResults_success);		
		  	}catch (Exception e) {
		  		// Exceptions, including a missing "state" or "Message" key, show a fixed
		  		// save-failure message.
		  		e.printStackTrace();
		  		dl_msg="设置失败！";
		  		cwjHandler.post(mUpdateResults_fail);
		  	}     	     	
		  }
	  };
	  thread.start();
}

   /**
    * Only TIME_DIALOG_ID builds a dialog, using the current mTimeSetListener and time. Any other
    * id returns null.
    */
   @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
        case TIME_DIALOG_ID:
                dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, true);
                break;
                
            default:
                break;
        }
        return dialog;
    }
    
    /**
     * Called before a managed dialog is shown again. It resets the picker to the stored values, so
     * a reused time dialog opens at the latest mHour and mMinute.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch(id) {
        case DATE_DIALOG_ID:
            ((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay);
            break;
        case TIME_DIALOG_ID:
            ((TimePickerDialog)dialog).updateTime(mHour, mMinute);
            break;
        default:
            break;
        }
    }
}
