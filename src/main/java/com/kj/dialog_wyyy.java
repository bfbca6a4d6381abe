/*
 * A booking dialog in which the user picks either a package or individual items, one of seven days
 * and a half-hour time slot, then submits a bill to the server and either pays through Alipay or
 * chooses to pay at the shop. The choices are held in static fields of BaseActivity, which
 * onCreate clears and the submit button reads. Submission runs handle_yy on a worker thread, then
 * mUpdateResults_success on the UI thread, then autopay and mHandler, then handle_payed and
 * mUpdateResults_success2. Both success paths end by sending message 0 to
 * sjdetailActivity.handler_ui.
 */
package com.kj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.Result;
import com.alipay.sdk.pay.demo.SignUtils;
import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.LoginActivity;
import com.cmcc.attendance.activity.sjdetailActivity;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_yytc;
import com.renleren.MyAdapter_yytc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.cmcc.attendance.activity.BaseActivity.now_dp_billid;
import static com.cmcc.attendance.activity.BaseActivity.now_userid;
import static com.cmcc.attendance.activity.BaseActivity.now_userloginname;
import static com.cmcc.attendance.activity.BaseActivity.now_userpwd;
import static com.cmcc.attendance.activity.BaseActivity.now_yy_chosedate;
import static com.cmcc.attendance.activity.BaseActivity.now_yy_chosetcid;
import static com.cmcc.attendance.activity.BaseActivity.now_yy_chosetime;
import static com.cmcc.attendance.activity.BaseActivity.now_yy_chosexmids;
import static com.quarara.tools.Chuli.getHtml;
import static com.quarara.tools.Chuli.yuming;

/**
 * The dialog also acts as the click listener, but only the close button is registered with it;
 * every other view gets its own anonymous listener.
 */
public class dialog_wyyy extends Dialog implements OnClickListener {
	String jcxmjson;
	ImageView btn_close;
	MyListView list_yytc;
	MyGridView griditem_xm_yy;
	MyGridView griditem_week;
	MyGridView griditem_time;
	MyAdapter_yytc adapter_yytc;
	Button btn_yy;
	/**
	 * Holds one empty string per parsed package, kept parallel to messageList_yytc.
	 */
	ArrayList<String> now_add_yytc = new ArrayList<String>();
	/**
	 * x_name and x_id are parallel lists filled from jcxmjson, so index i of each describes the
	 * same item.
	 */
	ArrayList<String> x_name = new ArrayList<String>();
	ArrayList<String> x_id = new ArrayList<String>();
	/**
	 * w_date holds each day's label; w_id holds that day's slot array as raw JSON text, not an id,
	 * and it is parsed again when the day is shown.
	 */
	ArrayList<String> w_date = new ArrayList<String>();
	ArrayList<String> w_id = new ArrayList<String>();
	/**
	 * Both t_name and t_id are filled with the same time string for each slot.
	 */
	ArrayList<String> t_name = new ArrayList<String>();
	ArrayList<String> t_id = new ArrayList<String>();
	griditem_xm_yy adapter;
	griditem_week adapter_week;
	griditem_time adapter_time;
	String taocanjson;
	String shopid;
	BitmapDrawable drawableloading;
	/**
	 * JSON text of the slot array for the day currently shown in the time grid.
	 */
	String timejson = "";
	/**
	 * Used as the owner of the pay-choice dialog, the Alipay PayTask and the payment toasts.
	 */
	Activity activity;	
	
    /**
     * Full constructor used for a real booking: taocanjson and jcxmjson are JSON arrays of
     * packages and items, and shopid is sent with the bill.
     */
    public dialog_wyyy(Activity activity,Context context,String shopid,String taocanjson,String jcxmjson, int theme) {
        super(context, theme);
        this.taocanjson=taocanjson;
        this.jcxmjson=jcxmjson;
        this.shopid=shopid;
        this.activity=activity;
    }
    /**
     * Leaves shopid, activity and both JSON strings null.
     */
    public dialog_wyyy(Context context) {
        super(context);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wyyy);
	
		// Clears any choice left from an earlier booking so that the submit checks below start
		// from empty strings.
		now_yy_chosetime="";
		now_yy_chosedate="";
		now_yy_chosexmids="";
		now_yy_chosetcid="";
		btn_close=(ImageView) findViewById(R.id.dialog_wyyy_btn_close);
		btn_close.setOnClickListener(this);
		
		list_yytc=(MyListView) findViewById(R.id.dialog_wyyy_list1);
		griditem_xm_yy=(MyGridView) findViewById(R.id.dialog_wyyy_grid1);
		griditem_week=(MyGridView) findViewById(R.id.dialog_wyyy_grid_week);
		griditem_time=(MyGridView) findViewById(R.id.dialog_wyyy_grid_time);
        btn_yy=(Button) findViewById(R.id.dialog_wyyy_btn_wyyy);
        btn_yy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Log.v("日期","k"+now_yy_chosedate);
				Log.v("时间","k"+now_yy_chosetime);
				Log.v("项目IDS","k"+now_yy_chosexmids);
				// Checks run in a fixed order: login, then date and time, then item or package. An
				// empty now_userid opens LoginActivity and nothing is submitted.
				if(now_userid.equals(""))
				{
					Intent it=new Intent(getContext(), LoginActivity.class);
					getContext().startActivity(it);
				}
				else
				{
				// Both the date and the time must be set; if either is empty, only a prompt is
				// shown.
				if(now_yy_chosetime.equals("")||now_yy_chosedate.equals(""))
				{
					new AlertDialog.Builder(getContext()).setTitle("提示")
					.setMessage("请选选择预约时间和日期！")
					.setNegativeButton("确定",null)
					.show();	
				}
				else
				{
					// A booking needs at least one item id or a package id.
					if(now_yy_chosexmids.equals("")&&now_yy_chosetcid.equals(""))
					{
						new AlertDialog.Builder(getContext()).setTitle("提示")
						.setMessage("请选择预约的项目或套餐！")
						.setNegativeButton("确定",null)
						.show();													
					}
					else
					{
						// A package id wins when one is set. For example, if both now_yy_chosetcid
						// and now_yy_chosexmids are non-empty, handle_yy(true) books the package.
						if(now_yy_chosetcid.equals(""))
						    handle_yy(false);
						else
							handle_yy(true);
					}
				}
				}
			}
        });
        
        // The list is created before parsing, so the adapter below always gets a list. If an entry
        // lacks one of the four keys, getString throws and the loop stops, leaving only the
        // entries parsed before it.
        try
        {            	
        	messageList_yytc = new ArrayList<Message_yytc>();
        	now_add_yytc.clear();
	    	JSONArray json1=new JSONArray(taocanjson);
					for(int i=0;i<json1.length();i++)
					{
						JSONObject json=json1.getJSONObject(i);
						Message_yytc message= new Message_yytc();
						message.setId(json.getString("套餐ID"));
						message.setname(json.getString("套装项目明细"));
						message.setoldprice(json.getString("套餐原价"));
						message.setnowprice(json.getString("套餐价格"));
						now_add_yytc.add("");
						this.messageList_yytc.add(message);
					}
        	

        }catch(Exception e){
        	e.printStackTrace();
        }
        adapter_yytc= new MyAdapter_yytc(messageList_yytc.size(),getContext(),messageList_yytc,null);
        list_yytc.setAdapter(adapter_yytc);
        list_yytc.setDivider(null);
        // Selecting a package also clears the item grid's selection, so the screen shows a package
        // or items but not both.
        list_yytc.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				Log.v("套餐列表点击","k"+position);
				adapter_yytc.setSeclection(position);
				adapter_yytc.notifyDataSetChanged();
				adapter.clearSeclection();
				adapter.notifyDataSetChanged();
			}});
        
        try
        {
        	x_name.clear();
        	x_id.clear();
	    	JSONArray json2=new JSONArray(jcxmjson);	    	 	
					for(int i=0;i<json2.length();i++)
					{
						JSONObject json=json2.getJSONObject(i);

						x_name.add(json.getString("项目名称"));
						x_id.add(json.getString("项目ID"));
					}
					adapter=new griditem_xm_yy(getContext(),x_name,x_id,drawableloading);
					griditem_xm_yy.setSelector(new ColorDrawable(Color.TRANSPARENT));    			
					griditem_xm_yy.setAdapter(adapter);
					// Selecting an item marks every package row as unchosen, the mirror of the
					// package click above.
					griditem_xm_yy.setOnItemClickListener(new OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position,
								long id) {
							adapter.setSeclection(position);
							adapter.notifyDataSetChanged();
							for(int i=0;i<adapter_yytc.getCount();i++)
							{
							    adapter_yytc.setUnChosed(i);	
							}
						}         	
	            	});
        	

        }catch(Exception e){
        	e.printStackTrace();
        }
        SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd");   
        Date curDate = new Date(System.currentTimeMillis());
        try
        {
        	// Builds seven days, using Chuli.beforNumDay with offsets 1 to 7. Each day has the
        	// same 22 slots, from 8：00 to 18：30 every half hour, written with a full-width colon
        	// that handle_yy turns into ':' before sending.
        	String json5="[{\"星期\": "+Chuli.beforNumDay(curDate,1)+",\"时间数据\": [{\"时间\":\"8：00\"},{\"时间\":\"8：30\"},{\"时间\":\"9：00\"},{\"时间\":\"9：30\"},{\"时间\":\"10：00\"},{\"时间\":\"10：30\"},{\"时间\":\"11：00\"},{\"时间\":\"11：30\"},{\"时间\":\"12：00\"},{\"时间\":\"12：30\"},{\"时间\":\"13：00\"},{\"时间\":\"13：30\"},{\"时间\":\"14：00\"},{\"时间\":\"14：30\"},{\"时间\":\"15：00\"},{\"时间\":\"15：30\"},{\"时间\":\"16：00\"},{\"时间\":\"16：30\"},{\"时间\":\"17：00\"},{\"时间\":\"17：30\"},{\"时间\":\"18：00\"},{\"时间\":\"18：30\"}]},{\"星期\": "+Chuli.beforNumDay(curDate,2)+",\"时间数据\": [{\"时间\":\"8：00\"},{\"时间\":\"8：30\"},{\"时间\":\"9：00\"},{\"时间\":\"9：30\"},{\"时间\":\"10：00\"},{\"时间\":\"10：30\"},{\"时间\":\"11：00\"},{\"时间\":\"11：30\"},{\"时间\":\"12：00\"},{\"时间\":\"12：30\"},{\"时间\":\"13：00\"},{\"时间\":\"13：30\"},{\"时间\":\"14：00\"},{\"时间\":\"14：30\"},{\"时间\":\"15：00\"},{\"时间\":\"15：30\"},{\"时间\":\"16：00\"},{\"时间\":\"16：30\"},{\"时间\":\"17：00\"},{\"时间\":\"17：30\"},{\"时间\":\"18：00\"},{\"时间\":\"18：30\"}]},{\"星期\": "+Chuli.beforNumDay(curDate,3)+",\"时间数据\": [{\"时间\":\"8：00\"},{\"时间\":\"8：30\"},{\"时间\":\"9：00\"},{\"时间\":\"9：30\"},{\"时间\":\"10：00\"},{\"时间\":\"10：30\"},{\"时间\":\"11：00\"},{\"时间\":\"11：30\"},{\"时间\":\"12：00\"},{\"时间\":\"12：30\"},{\"时间\":\"13：00\"},{\"时间\":\"13：30\"},{\"时间\":\"14：00\"},{\"时间\":\"14：30\"},{\"时间\":\"15：00\"},{\"时间\":\"15：30\"},{\"时间\":\"16：00\"},{\"时间\":\"16：30\"},{\"时间\":\"17：00\"},{\"时间\":\"17：30\"},{\"时间\":\"18：00\"},{\"时间\":\"18：30\"}]},{\"星期\": "+Chuli.beforNumDay(curDate,4)+",\"时间数据\": [{\"时间\":\"8：00\"},{\"时间\":\"8：30\"},{\"时间\":\"9：00\"},{\"时间\":\"9：30\"},{\"时间\":\"10：00\"},{\"时间\":\"10：30\"},{\"时间\":\"11：00\"},{\"时间\":\"11：30\"},{\"时间\":\"12：00\"},{\"时间\":\"12：30\"},{\"时间\":\"13：00\"},{\"时间\":\"13：30\"},{\"时间\":\"14：00\"},{\"时间\":\"14：30\"},{\"时间\":\"15：00\"},{\"时间\":\"15：30\"},{\"时间\":\"16：00\"},{\"时间\":\"16：30\"},{\"时间\":\"17：00\"},{\"时间\":\"17：30\"},{\"时间\":\"18：00\"},{\"时间\":\"18：30\"}]},{\"星期\": "+Chuli.beforNumDay(curDate,5)+",\"时间数据\": [{\"时间\":\"8：00\"},{\"时间\":\"8：30\"},{\"时间\":\"9：00\"},{\"时间\":\"9：30\"},{\"时间\":\"10：00\"},{\"时间\":\"10：30\"},{\"时间\":\"11：00\"},{\"时间\":\"11：30\"},{\"时间\":\"12：00\"},{\"时间\":\"12：30\"},{\"时间\":\"13：00\"},{\"时间\":\"13：30\"},{\"时间\":\"14：00\"},{\"时间\":\"14：30\"},{\"时间\":\"15：00\"},{\"时间\":\"15：30\"},{\"时间\":\"16：00\"},{\"时间\":\"16：30\"},{\"时间\":\"17：00\"},{\"时间\":\"17：30\"},{\"时间\":\"18：00\"},{\"时间\":\"18：30\"}]},{\"星期\": "+Chuli.beforNumDay(curDate,6)+",\"时间数据\": [{\"时间\":\"8：00\"},{\"时间\":\"8：30\"},{\"时间\":\"9：00\"},{\"时间\":\"9：30\"},{\"时间\":\"10：00\"},{\"时间\":\"10：30\"},{\"时间\":\"11：00\"},{\"时间\":\"11：30\"},{\"时间\":\"12：00\"},{\"时间\":\"12：30\"},{\"时间\":\"13：00\"},{\"时间\":\"13：30\"},{\"时间\":\"14：00\"},{\"时间\":\"14：30\"},{\"时间\":\"15：00\"},{\"时间\":\"15：30\"},{\"时间\":\"16：00\"},{\"时间\":\"16：30\"},{\"时间\":\"17：00\"},{\"时间\":\"17：30\"},{\"时间\":\"18：00\"},{\"时间\":\"18：30\"}]},{\"星期\": "+Chuli.beforNumDay(curDate,7)+",\"时间数据\": [{\"时间\":\"8：00\"},{\"时间\":\"8：30\"},{\"时间\":\"9：00\"},{\"时间\":\"9：30\"},{\"时间\":\"10：00\"},{\"时间\":\"10：30\"},{\"时间\":\"11：00\"},{\"时间\":\"11：30\"},{\"时间\":\"12：00\"},{\"时间\":\"12：30\"},{\"时间\":\"13：00\"},{\"时间\":\"13：30\"},{\"时间\":\"14：00\"},{\"时间\":\"14：30\"},{\"时间\":\"15：00\"},{\"时间\":\"15：30\"},{\"时间\":\"16：00\"},{\"时间\":\"16：30\"},{\"时间\":\"17：00\"},{\"时间\":\"17：30\"},{\"时间\":\"18：00\"},{\"时间\":\"18：30\"}]}]";
        	w_date.clear();
        	w_id.clear();
	    	JSONArray json3=new JSONArray(json5);	    	 	
					for(int i=0;i<json3.length();i++)
					{
						JSONObject json=json3.getJSONObject(i);

						// getString on the nested array returns its JSON text, which is why w_id
						// can later be fed back into new JSONArray.
						w_date.add(json.getString("星期"));
						w_id.add(json.getString("时间数据"));
					}
					adapter_week=new griditem_week(getContext(),w_date,drawableloading);
					griditem_week.setSelector(new ColorDrawable(Color.TRANSPARENT));    			
					griditem_week.setAdapter(adapter_week);
					griditem_week.setOnItemClickListener(new OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position,
								long id) {
							adapter_week.setSeclection(position);
							adapter_week.notifyDataSetChanged();
							// Picking a day loads that day's slots and rebuilds the time grid with
							// a new adapter, which drops any slot highlighted for the earlier day.
							timejson=w_id.get(position);
								try
						        {
						        	t_name.clear();
						        	t_id.clear();
							    	JSONArray json4=new JSONArray(timejson);	    	 	
									for(int i=0;i<json4.length();i++)
									{
										JSONObject json=json4.getJSONObject(i);

										t_name.add(json.getString("时间"));
										t_id.add(json.getString("时间"));
									}
									// Clears the chosen time because it belonged to the previously
									// shown day, so the submit check asks for a time again.
									BaseActivity.now_yy_chosetime="";	
									adapter_time=new griditem_time(getContext(),t_name,drawableloading);
									griditem_time.setSelector(new ColorDrawable(Color.TRANSPARENT));    			
									griditem_time.setAdapter(adapter_time);
									griditem_time.setOnItemClickListener(new OnItemClickListener(){
										@Override
										public void onItemClick(AdapterView<?> a, View v, int position,
												long id) {
											adapter_time.setSeclection(position);
											adapter_time.notifyDataSetChanged();
				
										}         	
							        });
						        		        	
						        	
						        }catch(Exception e){
						        	e.printStackTrace();
						        }										

						}         	
			        });

			        	

			        }catch(Exception e){
			        	e.printStackTrace();
			        }
			        	
					// Before any day is tapped, the time grid shows the slots of the first of the
					// seven days.
					timejson=w_id.get(0);
	
				try
		        {
		        	t_name.clear();
		        	t_id.clear();
			    	JSONArray json4=new JSONArray(timejson);	    	 	
					for(int i=0;i<json4.length();i++)
					{
						JSONObject json=json4.getJSONObject(i);

						t_name.add(json.getString("时间"));
						t_id.add(json.getString("时间"));
					}					
					adapter_time=new griditem_time(getContext(),t_name,drawableloading);
					griditem_time.setSelector(new ColorDrawable(Color.TRANSPARENT));    			
					griditem_time.setAdapter(adapter_time);
					griditem_time.setOnItemClickListener(new OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position,
								long id) {
							adapter_time.setSeclection(position);
							adapter_time.notifyDataSetChanged();

						}         	
			        });
		        		        	
		        	
		        }catch(Exception e){
		        	e.printStackTrace();
		        }										

	}


	@Override
	public void onClick(View arg0) {
		// Only the close button reaches this switch, and it just dismisses the dialog.
		switch (arg0.getId()) {
		case R.id.dialog_wyyy_btn_close:
			this.dismiss();
			break;
		default:
			break;
		}

	}	
	/**
	 * payprice and billid are filled from the CreateBill reply and later read by autopay and
	 * handle_payed.
	 */
	String payprice;
	String billid;
	Dialog progressDialog;
	/**
	 * Created on the thread that builds the dialog, so the runnables posted from worker threads
	 * run on that thread.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * Runs after the bill is created. The single-choice list preselects item 0, and tapping an
	 * entry acts at once: 0 starts Alipay for payprice, and 1 confirms the booking for payment at
	 * the shop.
	 */
	final Runnable mUpdateResults_success = new Runnable() 
	{
		public void run(){
			progressDialog.dismiss();
			new AlertDialog.Builder(activity).setTitle("请选择")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(new String[] {"立即支付", "到店支付"}, 0, 
			        new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if(which==0)
							{
								// The order subject carries the login name and the description
								// carries the bill id, for example "订单号：" followed by billid.
								autopay("APP预约（"+now_userloginname+")","订单号："+billid,payprice);
							}
							else
							{
								new AlertDialog.Builder(getContext()).setTitle("提示")
								.setMessage("预约成功！")
								.setNegativeButton("确定", 
										new DialogInterface.OnClickListener() 
							    {
									public void onClick(DialogInterface arg0, int arg1) 
									{
										// Notifies sjdetailActivity only after the user closes the
										// success alert.
										dialog_wyyy.this.sendMsg(0);
									}
							      }
								)		
								.show();	
							}
				}
			})
			.show();				
		
		}
	};
	/**
	 * Runs after the server confirms the payment, with the same closing alert and notification as
	 * the pay-at-shop path.
	 */
	final Runnable mUpdateResults_success2 = new Runnable() 
	{
		public void run(){
			progressDialog.dismiss();
			new AlertDialog.Builder(getContext()).setTitle("提示")
			.setMessage("预约成功！")
			.setNegativeButton("确定", 
					new DialogInterface.OnClickListener() 
		    {
				public void onClick(DialogInterface arg0, int arg1) 
				{
					dialog_wyyy.this.sendMsg(0);
				}
		      }
			)		
			.show();												
		}
	};	
	/**
	 * Closes the booking dialog, shows a progress dialog, then sends the request on a new thread.
	 * isTaCan picks between the CreateBill action with item ids and the CreateBill_TaoCan action
	 * with a package id.
	 */
	public void handle_yy(final Boolean isTaoCan)
	{
		this.dismiss();
		progressDialog=Chuli.c_pg(getContext(),"正在提交预约申请...");
		progressDialog.show();
		Thread thread=new Thread()
		{
			  public void run() 
			  {
				  try 
				  {
					  String json;
					  if(!isTaoCan)
					  {
						  // The login name and password are URL-encoded, and the time's full-width
						  // colon is converted, so 8：30 is sent as 8:30.
						  json=getHtml(yuming+"/App/AppPost.aspx?action=CreateBill"+
									"&UserId="+ now_userid+
									"&LoginName="+ URLEncoder.encode(now_userloginname, "UTF-8")+
									"&PassWord="+ URLEncoder.encode(now_userpwd, "UTF-8")+
									"&BillYuYueTime="+ now_yy_chosetime.replace("：", ":")+
									"&ShopId="+ shopid+
									"&BillYuYueDate="+ now_yy_chosedate+
									"&ShopProjectPriceIds="+now_yy_chosexmids									
								  );	
						  // The logged URL repeats the request but replaces the password with
						  // asterisks.
						  Log.v("链接:",yuming+"/App/AppPost.aspx?action=CreateBill"+
									"&UserId="+ now_userid+
									"&LoginName="+ now_userloginname+
									"&PassWord="+ "***"+
									"&BillYuYueTime="+ now_yy_chosetime.replace("：", ":")+
									"&ShopId="+ shopid+
									"&BillYuYueDate="+ now_yy_chosedate+
									"&ShopProjectPriceIds="+now_yy_chosexmids				  
								  );
						  Log.v("返回:",json);					
					  }
					  else
					  {
						  json=getHtml(yuming+"/App/AppPost.aspx?action=CreateBill_TaoCan"+
									"&UserId="+ now_userid+
									"&LoginName="+ URLEncoder.encode(now_userloginname, "UTF-8")+
									"&PassWord="+ URLEncoder.encode(now_userpwd, "UTF-8")+
									"&BillYuYueTime="+ now_yy_chosetime.replace("：", ":")+
									"&ShopId="+ shopid+
									"&BillYuYueDate="+ now_yy_chosedate+
									"&TaoCanId="+ now_yy_chosetcid			  
								  );	
						  Log.v("链接:", yuming+"/App/AppPost.aspx?action=CreateBill_TaoCan"+
								   "&UserId="+ now_userid+
								   "&LoginName="+ now_userloginname+
								   "&PassWord="+ "***"+
								   "&BillYuYueTime="+ now_yy_chosetime.replace("：", ":")+
								   "&ShopId="+ shopid+
								   "&BillYuYueDate="+ now_yy_chosedate+
								   "&TaoCanId="+ now_yy_chosetcid);
					  }


	            		// Drops the first and last characters of the reply before parsing. For
	            		// example, [{"State":"1"}] becomes {"State":"1"}. An empty reply makes
	            		// substring throw, and the catch reports a failure.
	            		json=json.substring(0,json.length()-1);
	            		json=json.substring(1,json.length());
	            		
						JSONObject p=new JSONObject(json);
						// Only State "1" counts as success. The bill id is also stored in
						// BaseActivity.now_dp_billid for use beyond this dialog.
						if(p.getString("State").equals("1"))
						{	
							payprice=p.getString("PayPrice");
							billid=p.getString("BillId");
						    now_dp_billid=p.getString("BillId");
							cwjHandler.post(mUpdateResults_success);
						}
						else
						{
							// Any other State, like any exception, dismisses the progress dialog
							// and shows the failure toast.
							postFail("预约失败！");
						}


					
			    	}catch(Exception e){
			    		e.printStackTrace();
			    		postFail("预约失败！");
			    	}
		      }
			};
			thread.start();	
	}
	
	/**
	 * Dismisses the progress dialog and shows the toast through cwjHandler, because the callers
	 * run on worker threads.
	 */
	private void postFail(final String text)
	{
		cwjHandler.post(new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Reports the completed payment of billid for payprice to the server, following the same
	 * thread, reply-trimming and State check as handle_yy. It is reached only from mHandler on an
	 * Alipay 9000 result.
	 */
	public void handle_payed()
	{
		this.dismiss();
		progressDialog=Chuli.c_pg(getContext(),"正在通知云端...");
		progressDialog.show();
		Thread thread=new Thread()
		{
			  public void run() 
			  {
				  try 
				  {
						String json=getHtml(yuming+"/App/AppPost.aspx?action=PlayOverFromBill"+
								"&UserId="+ now_userid+
								"&LoginName="+ URLEncoder.encode(now_userloginname, "UTF-8")+
								"&PassWord="+ URLEncoder.encode(now_userpwd, "UTF-8")+
								"&BillId="+ billid+
								"&Price="+payprice+
								"&&PayZhangHao="	  
							  );
						Log.v("链接:",yuming+"/App/AppPost.aspx?action=PlayOverFromBill"+
								  "&UserId="+ now_userid+
								  "&LoginName="+ now_userloginname+
								  "&PassWord="+ "***"+
								  "&BillId="+ billid+
								  "&Price="+payprice+
								  "&&PayZhangHao="	);
						Log.v("返回:",json);
	            		json=json.substring(0,json.length()-1);
	            		json=json.substring(1,json.length());						
						JSONObject p=new JSONObject(json);
						if(p.getString("State").equals("1"))
						{						  
							// Success shows the final alert and sends message 0 to
							// sjdetailActivity.
							cwjHandler.post(mUpdateResults_success2);
						}
						else
						{
							postFail("通知云端失败！");
						}
			    		    	
			    	}catch(Exception e){
			    		e.printStackTrace();
			    		postFail("通知云端失败！");
			    	}
		      }
			};
			thread.start();			
	}
	
	
	  /**
	   * what codes for mHandler. Only SDK_PAY_FLAG is sent in this class.
	   */
	  private static final int SDK_PAY_FLAG = 1;
	  private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Builds the order string through SignUtils, signs it and URL-encodes the signature. If
	 * encoding fails, the unencoded signature is used. The final payInfo has the form
	 * orderInfo&sign="…"&signType.
	 */
	private void autopay(String productname,String productdes,String price) 
	{
			String orderInfo = SignUtils.getOrderInfo(productname,productdes,price);
	
		Log.v("orderInfo", "kk"+orderInfo);
		String sign = SignUtils.sign(orderInfo);
		Log.v("sigh", "kk"+sign);	
		
		
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + SignUtils.getSignType();
		Log.v("payinfo", payInfo);
		// PayTask.pay is called off the UI thread and its result comes back through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				
	   			Message msg = new Message();
    			msg.what = SDK_PAY_FLAG;
    			msg.obj = result;
    			mHandler.sendMessage(msg);								
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

    /**
     * Runs on the thread that built the dialog. Status 9000 goes on to handle_payed; 8000 and any
     * other status show only a toast, so the server is not told about the payment in those cases.
     */
    private Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case SDK_PAY_FLAG: {
    			Result resultObj = new Result((String) msg.obj);
    			String resultStatus = resultObj.getResultStatus();
    			
    			// 判断resultStatus 为“9000”则代表支付成功
    			if (TextUtils.equals(resultStatus, "9000")) {
					handle_payed();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(activity, "支付结果确认中",Toast.LENGTH_SHORT).show();
						
					} else {
						// 其他值判断为支付失败
						Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			
					}
				}
    			break;
    		}
    		case SDK_CHECK_FLAG: {
    			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
    			break;
    		}
    		default:
    			break;
    		}
    	};
    };


	/**
	 * The package rows shown in list_yytc, built in onCreate from taocanjson.
	 */
	private List<Message_yytc> messageList_yytc;
	/**
	 * Passes the flag as the what of a new message to sjdetailActivity's static handler; both
	 * success paths pass 0.
	 */
	private void sendMsg(int flag) 
	{
		  Message msg = new Message();
		  msg.what = flag;
		  sjdetailActivity.handler_ui.sendMessage(msg);
	}  

}
