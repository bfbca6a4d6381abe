/*
 * Keeps the currently selected device, the logged-in user and five device lists in public static
 * fields that other code can read. onCreate restores these from the private "xlydata" preferences
 * and onPause writes them back, with each list stored as one comma-joined string. After restoring,
 * onCreate starts a background thread that calls the RGWarnInfo SOAP service with the current
 * device and user ids. It reads the "total" field of the JSON reply, and a Handler shows that
 * total in the alarm-count text view. The static instance field points to the live activity
 * between onCreate and onDestroy.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.util.ArrayList;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class syActivity extends Activity{

	// 当前设备信息，数据类型 
	public   static String now_deviceid;
	public   static String now_devicename;
	public   static String now_devicegroupid;
	public   static String now_deviceschoolname;
	public   static String now_deviceclassname;
	public   static String now_userid		;		//  用户ID
	public   static String now_userloginname		;		//  登录名
	public   static String now_userpwd				;		//  密码 
	//设备列表信息，数据类型
	public  static   ArrayList<String>  list_deviceid = new ArrayList<String>() ;//		设备id
	/**
	 * Each list is saved as one preference under its own field name and restored by splitting on
	 * commas, so an entry that itself contains a comma comes back as two entries.
	 */
	public  static   ArrayList<String>  list_devicename = new ArrayList<String>();//		设备名字
	public  static   ArrayList<String>  list_devicegroupid = new ArrayList<String>();//	设备组id
	public  static   ArrayList<String>  list_deviceschoolname = new ArrayList<String>();//	学校名字
	public  static   ArrayList<String>  list_deviceclassname = new ArrayList<String>();//	班级名字

	private SharedPreferences mPrefs;
	ImageView btn_left;
	ImageView btn_right;	
	TextView text_gjsl;	//告警总数

	//top
	ImageView btn_user;
	Button btn_qhyh;
	TextView text_name;
	TextView text_school;
	TextView text_class;
	//----
	TextView text_nowinfo;	//当前状态
	RelativeLayout r_sjtb;	//事件统计
	RelativeLayout r_gjdx;	//告警对象
	RelativeLayout r_dzwl;	//电子围栏
	RelativeLayout r_lsgj;	//历史轨迹
	RelativeLayout r_yxld;
	RelativeLayout r_jt;
	RelativeLayout r_ssjk;	//实时监控
	RelativeLayout r_sossz;	//sos设置
	RelativeLayout r_lxzz;
	RelativeLayout r_nzsz;
	RelativeLayout r_bmdsz;
	RelativeLayout r_yssjd;
	RelativeLayout r_hj;
	RelativeLayout r_dwjg;	//定位间隔
	RelativeLayout r_qh;		//切换
	RelativeLayout r_soshm;
	

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The file name and keys here must match those read in onCreate, because the keys are
			// the field names.
			mPrefs = getSharedPreferences("xlydata", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mPrefs.edit();

			editor.putString("now_deviceid", now_deviceid);
			editor.putString("now_devicename", now_devicename);
			editor.putString("now_devicegroupid", now_devicegroupid);
			editor.putString("now_deviceschoolname", now_deviceschoolname);
			editor.putString("now_deviceclassname", now_deviceclassname);  
			
			
			
			editor.putString("now_userid", now_userid);
			editor.putString("now_userloginname", now_userloginname); 
			editor.putString("now_userpwd", now_userpwd); 
			// 列表以逗号拼接后保存
			String info="";
			int i;
			// Each element is prefixed with a comma, so ["a","b"] builds ",a,b", and the substring
			// after the loop drops the first character to give "a,b".
			for(i=0;i<list_deviceid.size();i++)
			{
				info=info+","+list_deviceid.get(i);
			}		
			info=info.substring(1, info.length());
			editor.putString("list_deviceid", info);
			
			info="";
			for(i=0;i<list_devicename.size();i++)
			{
				info=info+","+list_devicename.get(i);
			}		
			info=info.substring(1, info.length());
			editor.putString("list_devicename", info); 
			
			info="";
			for(i=0;i<list_devicegroupid.size();i++)
			{
				info=info+","+list_devicegroupid.get(i);
			}		
			info=info.substring(1, info.length());
			editor.putString("list_devicegroupid", info); 
			
			info="";
			for(i=0;i<list_deviceschoolname.size();i++)
			{
				info=info+","+list_deviceschoolname.get(i);
			}		
			info=info.substring(1, info.length());
			editor.putString("list_deviceschoolname", info); 
			
			info="";
			for(i=0;i<list_deviceclassname.size();i++)
			{
				info=info+","+list_deviceclassname.get(i);
			}		
			info=info.substring(1, info.length());
			editor.putString("list_deviceclassname", info); 

			// commit writes synchronously. Any exception thrown earlier in this block skips it, so
			// in that case none of the values are saved.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragement_tab1_ceo);  
		text_gjsl = (TextView) findViewById(R.id.text_gjsl);
		
		// A missing key defaults to the empty string, so on the first run every current value is
		// "".
		SharedPreferences mPrefs = getSharedPreferences("xlydata", Context.MODE_PRIVATE);
		now_deviceid = mPrefs.getString("now_deviceid", "");
		now_devicename = mPrefs.getString("now_devicename", "");
		now_devicegroupid = mPrefs.getString("now_devicegroupid", "");
		now_deviceschoolname = mPrefs.getString("now_deviceschoolname", "");
		now_deviceclassname = mPrefs.getString("now_deviceclassname", "");
		now_userid = mPrefs.getString("now_userid", "");
		now_userloginname = mPrefs.getString("now_userloginname", "");
		now_userpwd = mPrefs.getString("now_userpwd", "");

		//deviceid
		String []aa=mPrefs.getString("list_deviceid", "").split(",");
		int i;
		// The lists are static and outlive any one activity instance, so clearing first keeps a
		// recreated activity from appending a second copy of every entry.
		list_deviceid.clear();
		for(i=0;i<aa.length;i++)
		{
			list_deviceid.add(aa[i]);
		}
		//devicename
		String []bb=mPrefs.getString("list_devicename", "").split(",");
		list_devicename.clear();
		for(i=0;i<bb.length;i++)
		{
			list_devicename.add(bb[i]);
		}
		//list_devicegroupid
		String []cc=mPrefs.getString("list_devicegroupid", "").split(",");
		list_devicegroupid.clear();
		for(i=0;i<cc.length;i++)
		{
			list_devicegroupid.add(cc[i]);
		}
		//list_deviceschoolname
		String []dd=mPrefs.getString("list_deviceschoolname", "").split(",");
		list_deviceschoolname.clear();
		for(i=0;i<dd.length;i++)
		{
			list_deviceschoolname.add(dd[i]);
		}
		//list_deviceclassname
		String []ee=mPrefs.getString("list_deviceclassname", "").split(",");
		list_deviceclassname.clear();
		for(i=0;i<ee.length;i++)
		{
			list_deviceclassname.add(ee[i]);
		}    
		
		// onDestroy clears this only while it still points to this object, so a newer instance
		// that has already replaced it is not wiped.
		instance = this;
		
		handle_getGJSL();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	public  static    syActivity instance = null ;


	//告警总数
	public void handle_getGJSL()
	{		
		Thread t3 = new Thread() {
			@Override
			public void run() {
				try {
					// Status, PageIndex and PageSize are all sent as strings. Only the total count
					// from the reply is used, not the page of alarms itself.
					SoapObject rpc = new SoapObject("http://tempuri.org/",
				              "RGWarnInfo");
					rpc.addProperty("DeviceID", now_deviceid);
					rpc.addProperty("UserID", now_userid);
			       	rpc.addProperty("Status", "0");
			       	rpc.addProperty("PageIndex", "0");
		        	rpc.addProperty("PageSize", "10"); 
					
					 // This is a blocking network call, which is why it runs on a separate thread.
					 // Any failure here or in the JSON parsing is only printed, and the text view
					 // keeps its old text.
					 String response = Chuli.getWebServiec(rpc, "RGWarnInfo");

					Log.v("告警列表返回", response) ;  
		 
					JSONObject jsonObj = new JSONObject(response);  
					total_gjsl=jsonObj.getString("total");

					// The text is set through a post rather than directly, because views may only
					// be changed on the UI thread.
					cwjHandler.post(mUpdateResults_success);

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		};
		t3.start();
		
	}
	
	String total_gjsl;	//告警总数
	/**
	 * The Handler is created when the activity is constructed on the main thread, so it is bound
	 * to the main looper and the posted runnable runs there.
	 */
	final Handler cwjHandler = new Handler(); 
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			text_gjsl.setText(total_gjsl);
		}
	};
	 
}
