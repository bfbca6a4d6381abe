/*
 * A rating dialog that collects four scores and a written review for an order and sends them to
 * the server. Each of four seek bars snaps to one of four positions, writes the matching score
 * string into a static field on BaseActivity and highlights one of its four labels. Submitting
 * needs non-empty text; it closes this dialog, shows a progress dialog and sends a GET request
 * from a background thread. That thread parses the reply and posts a success or failure runnable
 * through a Handler, which dismisses the progress dialog and shows an alert on the main thread.
 */
package com.kj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity;
import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Score state lives in static fields on BaseActivity rather than in this dialog, so the values
 * last until the next onCreate resets them.
 */
public class dialog_dp extends Dialog implements View.OnClickListener{
	Context ctx;
	ImageView btn_close;
	Button btn_submit;
	EditText ed_nr;
	SeekBar seekbar1 ,seekbar2 ,seekbar3 ,seekbar4;
	Button btn_cz;
	String shopid,payprice;
	//评分档位文字
	 TextView text_fw1,text_fw2,text_fw3,text_fw4;
	 /**
	  * Each row of four labels belongs to one seek bar; the label for the current band is drawn in
	  * the highlight colour and the other three in grey.
	  */
	 TextView text_sf1,text_sf2,text_sf3,text_sf4;
	 TextView text_hj1,text_hj2,text_hj3,text_hj4;
	 TextView text_tj1,text_tj2,text_tj3,text_tj4;
	//等待
	  Dialog pg;
	  //回到主线程处理结果
	 final Handler cwjHandler = new Handler();
		
	    /**
	     * The theme constructor and the plain one only pass through to Dialog; all views are wired
	     * in onCreate.
	     */
	    public dialog_dp(Context context, int theme) {
	      super(context, theme);
	    }

	    public dialog_dp(Context context) {
	        super(context);
	    }

	    /**
	     * The layout must be set before any findViewById call, so the default scores of "10" are
	     * written first and then all views are looked up.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        this.setContentView(R.layout.dialog_dp);
	        
	        //设置默认值
	        BaseActivity.now_dp_fw = "10";
	        BaseActivity.now_dp_sf = "10";
	        BaseActivity.now_dp_hj = "10";
	        BaseActivity.now_dp_tj = "10";
	        // The labels are kept in fields because the seek bar listeners recolour them on every
	        // change.
	        text_fw1 = (TextView) findViewById(R.id.dialog_dp_text_fw1);
	        text_fw2 = (TextView) findViewById(R.id.dialog_dp_text_fw2);
	        text_fw3 = (TextView) findViewById(R.id.dialog_dp_text_fw3);
	        text_fw4 = (TextView) findViewById(R.id.dialog_dp_text_fw4);
	        
	        text_sf1 = (TextView) findViewById(R.id.dialog_dp_text_sf1);
	        text_sf2 = (TextView) findViewById(R.id.dialog_dp_text_sf2);
	        text_sf3 = (TextView) findViewById(R.id.dialog_dp_text_sf3);
	        text_sf4 = (TextView) findViewById(R.id.dialog_dp_text_sf4);
	        
	        text_hj1 = (TextView) findViewById(R.id.dialog_dp_text_hj1);
	        text_hj2 = (TextView) findViewById(R.id.dialog_dp_text_hj2);
	        text_hj3 = (TextView) findViewById(R.id.dialog_dp_text_hj3);
	        text_hj4 = (TextView) findViewById(R.id.dialog_dp_text_hj4);
	        
	        text_tj1 = (TextView) findViewById(R.id.dialog_dp_text_tj1);
	        text_tj2 = (TextView) findViewById(R.id.dialog_dp_text_tj2);
	        text_tj3 = (TextView) findViewById(R.id.dialog_dp_text_tj3);
	        text_tj4 = (TextView) findViewById(R.id.dialog_dp_text_tj4);
	        
	        ed_nr = (EditText) findViewById(R.id.dialog_dp_ed_nr);
	        btn_close = (ImageView)findViewById(R.id.dialog_dp_btn_close);
	        btn_close.setOnClickListener(this);
	        btn_submit = (Button)findViewById(R.id.dialog_dp_btn_submit);
	        // Submit runs handle_yy only when the review text is non-empty; otherwise it shows a
	        // prompt and the dialog stays open.
	        btn_submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String str_nr = ed_nr.getText().toString();
					// Only an exactly empty string is rejected; text made only of spaces still
					// passes and is submitted.
					if(str_nr.equals("")){
						new AlertDialog.Builder(getContext()).setTitle("提示")
						.setMessage("亲，麻烦输入点评内容！")
						.setNegativeButton("确定", null).show();
					}else{
						handle_yy();
					}
					
				}
	        	
	        });
	        // The reset button clears only the review text; the four scores and bar positions are
	        // left as they are.
	        btn_cz = (Button)findViewById(R.id.dialog_dp_btn_cz);
	        btn_cz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ed_nr.setText("");
				}
	        	
	        });
	        seekbar1 = (SeekBar)findViewById(R.id.dialog_dp_seekbar1);
	        // The first bar sets now_dp_fw and colours the text_fw labels; the other three bars
	        // follow the same pattern for sf, hj and tj.
	        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar seekBar,
						int progress, boolean fromUser) {
					 
					 // Progress is split into four bands: 0–25, 26–50, 51–75 and 76–100. A value
					 // above 100 matches no band and changes nothing.
					 if((progress>=0)&&(progress<=25)){
						 // Calling setProgress inside the listener fires it again with the snapped
						 // value, which falls in the same band. For example, a drag to 40 snaps to
						 // 33, the second call sees 33, sets 33 again, and no further change
						 // happens.
						 seekbar1.setProgress(0);
						 text_fw1.setTextColor(0xffe41600);
						 text_fw2.setTextColor(0xff999999);
						 text_fw3.setTextColor(0xff999999);
						 text_fw4.setTextColor(0xff999999);
						 // The lowest band stores "2.5", then "5", "7.5" and "10" for the higher
						 // bands. These strings go into the request URL without encoding.
						 BaseActivity.now_dp_fw = "2.5";
					 }
					 if((progress>25)&&(progress<=50)){
						 seekbar1.setProgress(33);
						 text_fw1.setTextColor(0xff999999);
						 text_fw2.setTextColor(0xffe41600);
						 text_fw3.setTextColor(0xff999999);
						 text_fw4.setTextColor(0xff999999);
						 BaseActivity.now_dp_fw = "5";
					 }
					 if((progress>50)&&(progress<=75)){
						 seekbar1.setProgress(66);
						 text_fw1.setTextColor(0xff999999);
						 text_fw2.setTextColor(0xff999999);
						 text_fw3.setTextColor(0xffe41600);
						 text_fw4.setTextColor(0xff999999);
						 BaseActivity.now_dp_fw = "7.5";
					 }
					 if((progress>75)&&(progress<=100)){
						 seekbar1.setProgress(100);
						 text_fw1.setTextColor(0xff999999);
						 text_fw2.setTextColor(0xff999999);
						 text_fw3.setTextColor(0xff999999);
						 text_fw4.setTextColor(0xffe41600);
						 BaseActivity.now_dp_fw = "10";
					 }
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
	        });
	        seekbar2 = (SeekBar)findViewById(R.id.dialog_dp_seekbar2);
	        // Same four-band snapping as the first bar, writing now_dp_sf and colouring the
	        // text_sf labels.
	        seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar seekBar,
						int progress, boolean fromUser) {
					 
					 if((progress>=0)&&(progress<=25)){
						 seekbar2.setProgress(0);
						 text_sf1.setTextColor(0xffe41600);
						 text_sf2.setTextColor(0xff999999);
						 text_sf3.setTextColor(0xff999999);
						 text_sf4.setTextColor(0xff999999);
						 BaseActivity.now_dp_sf = "2.5";
					 }
					 if((progress>25)&&(progress<=50)){
						 seekbar2.setProgress(33);
						 text_sf1.setTextColor(0xff999999);
						 text_sf2.setTextColor(0xffe41600);
						 text_sf3.setTextColor(0xff999999);
						 text_sf4.setTextColor(0xff999999);
						 BaseActivity.now_dp_sf = "5";
					 }
					 if((progress>50)&&(progress<=75)){
						 seekbar2.setProgress(66);
						 text_sf1.setTextColor(0xff999999);
						 text_sf2.setTextColor(0xff999999);
						 text_sf3.setTextColor(0xffe41600);
						 text_sf4.setTextColor(0xff999999);
						 BaseActivity.now_dp_sf = "7.5";
					 }
					 if((progress>75)&&(progress<=100)){
						 seekbar2.setProgress(100);
						 text_sf1.setTextColor(0xff999999);
						 text_sf2.setTextColor(0xff999999);
						 text_sf3.setTextColor(0xff999999);
						 text_sf4.setTextColor(0xffe41600);
						 BaseActivity.now_dp_sf = "10";
					 }
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
	        });
	        seekbar3 = (SeekBar)findViewById(R.id.dialog_dp_seekbar3);
	        // Same four-band snapping as the first bar, writing now_dp_hj and colouring the
	        // text_hj labels.
	        seekbar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar seekBar,
						int progress, boolean fromUser) {
					 
					 if((progress>=0)&&(progress<=25)){
						 seekbar3.setProgress(0);
						 text_hj1.setTextColor(0xffe41600);
						 text_hj2.setTextColor(0xff999999);
						 text_hj3.setTextColor(0xff999999);
						 text_hj4.setTextColor(0xff999999);
						 BaseActivity.now_dp_hj = "2.5";
					 }
					 if((progress>25)&&(progress<=50)){
						 seekbar3.setProgress(33);
						 text_hj1.setTextColor(0xff999999);
						 text_hj2.setTextColor(0xffe41600);
						 text_hj3.setTextColor(0xff999999);
						 text_hj4.setTextColor(0xff999999);
						 BaseActivity.now_dp_hj = "5";
					 }
					 if((progress>50)&&(progress<=75)){
						 seekbar3.setProgress(66);
						 text_hj1.setTextColor(0xff999999);
						 text_hj2.setTextColor(0xff999999);
						 text_hj3.setTextColor(0xffe41600);
						 text_hj4.setTextColor(0xff999999);
						 BaseActivity.now_dp_hj = "7.5";
					 }
					 if((progress>75)&&(progress<=100)){
						 seekbar3.setProgress(100);
						 text_hj1.setTextColor(0xff999999);
						 text_hj2.setTextColor(0xff999999);
						 text_hj3.setTextColor(0xff999999);
						 text_hj4.setTextColor(0xffe41600);
						 BaseActivity.now_dp_hj = "10";
					 }
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
	        });
	        seekbar4 = (SeekBar)findViewById(R.id.dialog_dp_seekbar4);
	        // Same four-band snapping as the first bar, writing now_dp_tj and colouring the
	        // text_tj labels.
	        seekbar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar seekBar,
						int progress, boolean fromUser) {
					 
					 if((progress>=0)&&(progress<=25)){
						 seekbar4.setProgress(0);
						 text_tj1.setTextColor(0xffe41600);
						 text_tj2.setTextColor(0xff999999);
						 text_tj3.setTextColor(0xff999999);
						 text_tj4.setTextColor(0xff999999);
						 BaseActivity.now_dp_tj = "2.5";
					 }
					 if((progress>25)&&(progress<=50)){
						 seekbar4.setProgress(33);
						 text_tj1.setTextColor(0xff999999);
						 text_tj2.setTextColor(0xffe41600);
						 text_tj3.setTextColor(0xff999999);
						 text_tj4.setTextColor(0xff999999);
						 BaseActivity.now_dp_tj = "5";
					 }
					 if((progress>50)&&(progress<=75)){
						 seekbar4.setProgress(66);
						 text_tj1.setTextColor(0xff999999);
						 text_tj2.setTextColor(0xff999999);
						 text_tj3.setTextColor(0xffe41600);
						 text_tj4.setTextColor(0xff999999);
						 BaseActivity.now_dp_tj = "7.5";
					 }
					 if((progress>75)&&(progress<=100)){
						 seekbar4.setProgress(100);
						 text_tj1.setTextColor(0xff999999);
						 text_tj2.setTextColor(0xff999999);
						 text_tj3.setTextColor(0xff999999);
						 text_tj4.setTextColor(0xffe41600);
						 BaseActivity.now_dp_tj = "10";
					 }
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
	        });
	        
	      //获取控件宽度，并设置滚动条边距
	      	ViewTreeObserver vto = text_fw1.getViewTreeObserver();
	  		// Label width is known only after measuring, so the margins are set in a pre-draw
	  		// callback. The listener stays registered, so this runs again before every draw.
	  		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

	  			@Override
	  			public boolean onPreDraw() {
	  				// The measured height is read but not used.
	  				text_fw1.getMeasuredHeight();
	  				int width = text_fw1.getMeasuredWidth();
	  				
	  				//设置滚动条
	  				 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	 	     					LinearLayout.LayoutParams.MATCH_PARENT,
	 	     					LinearLayout.LayoutParams.WRAP_CONTENT);
	  				 
	  				Log.v("控件宽度" , "K"+width);
	  				Log.v("边距离1" , "K"+width/2);
	  				Log.v("边距离2" , "K"+width/2);
	  				
	  				// Both side margins are half a label's width less 10 px, which places each
	  				// bar's ends roughly under the centres of the first and last labels. For
	  				// example, a width of 80 gives margins of 30. One params object is shared by
	  				// all four bars.
	  				params.setMargins(width/2-10, 0, width/2-10, 0);
	  				seekbar1.setLayoutParams(params);
	  				seekbar2.setLayoutParams(params);
	  				seekbar3.setLayoutParams(params);
	  				seekbar4.setLayoutParams(params);
	  				// Returning true lets the current draw go ahead.
	  				return true;
	  			}
	      	  });
	  		
	    }

	/**
	 * Only the close image is routed here; the other buttons have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_dp_btn_close:
				dismiss();
				break;
		}
	}
	/**
	 * Called only after the review text has been checked as non-empty. The request uses the user
	 * id, login name, password and bill id from BaseActivity together with the four scores.
	 */
	public void handle_yy(){//提交点评
		// This dialog is dismissed before the progress dialog appears, so the result alerts show
		// with no rating dialog behind them.
		this.dismiss();
		// pg must be assigned before the thread starts, because both result runnables dismiss it.
		pg = Chuli.c_pg(getContext(), "正在提交点评...");
		pg.show();
		// The network call runs off the main thread. Every path out of run, including exceptions,
		// posts exactly one result runnable.
		Thread t3 = new Thread(){ 
			String str_html="";
		    public void run(){ 
		          try { 

		        	  String url_1 = Chuli.yuming + "/App/AppPost.aspx?action=PingLunBill"+
		    				/*固定参数 */"&UserId="+URLEncoder.encode(String.valueOf(BaseActivity.now_userid), "UTF-8")+"&LoginName="+URLEncoder.encode(String.valueOf(BaseActivity.now_userloginname), "UTF-8")+"&PassWord="+URLEncoder.encode(String.valueOf(BaseActivity.now_userpwd), "UTF-8")+
		    				//订单号
							"&BillId="+URLEncoder.encode(String.valueOf(BaseActivity.now_dp_billid), "UTF-8")+
		    				"&PingLun_FuWu="+BaseActivity.now_dp_fw+
		    				"&PingLun_HuanJing="+BaseActivity.now_dp_hj+
		    				"&PingLun_ShouFei="+BaseActivity.now_dp_sf+
		    				"&PingLun_TuiJian="+BaseActivity.now_dp_tj+
		    				"&PingLun_Content="+URLEncoder.encode(ed_nr.getText().toString(), "UTF-8");

		          // Chuli.getHtml fetches the built URL, and its reply text is parsed below.
		          str_html = Chuli.getHtml(url_1);
		          
		         Log.v("返回:" , str_html);
		         
		      // The first and last characters of the reply are removed before JSON parsing. An
		      // empty reply makes substring throw, and the catch below reports a failure.
		      str_html =str_html.substring(0,str_html.length()-1);
			  str_html =str_html.substring(1,str_html.length());
			  JSONObject json1;
				  json1 =  new JSONObject(str_html);
				  // Only a State value of "1" counts as success. Any other value, or a missing key
				  // (getString throws), leads to the failure alert.
				  if(json1.getString("State").equals("1")){
					  cwjHandler.post(mUpdateResults_success);
				  }else{
					  cwjHandler.post(mUpdateResults_fail);
				  }
			  
		          }catch(Exception e){ 
		              // Encoding, network and JSON errors all end here and show the same failure
		              // alert.
		              e.printStackTrace();
		              cwjHandler.post(mUpdateResults_fail);            } 
		      } 
		};
		t3.start();
		
	}//end
	
	/**
	 * This runs on the Handler's thread, which is the thread that built this dialog, so touching
	 * pg and showing an alert is allowed here.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
	    public void run() {
	    	pg.dismiss();
	    	new AlertDialog.Builder(getContext()).setTitle("提示")
			.setMessage("点评失败，请稍后重试！")
			.setNegativeButton("确定", null).show();
	    	}
		};
	
	/**
	 * On success only a confirmation is shown; its button listener does nothing beyond closing the
	 * alert.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
	    public void run() {
	    	pg.dismiss();
	    	new AlertDialog.Builder(getContext()).setTitle("提示")
			.setMessage("点评成功！")
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
	        	
	        }).show();
	    	
	    	}
		};
}
