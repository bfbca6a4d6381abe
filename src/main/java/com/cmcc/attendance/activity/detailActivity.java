/*
 * Shows the detail page of one product whose id is placed in the static field id before the
 * activity starts. onCreate binds the views and click handlers, then handle_getDetail fetches the
 * product JSON on a background thread, stores its values in string fields, and posts
 * mUpdateResults_success to the main thread to fill the text views. The four tab buttons compute a
 * monthly income from the annual rate yqnh for a fixed principal. The detail link and the booking
 * button pass data to webActivity and txddActivity through those classes' static fields before
 * starting them.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class detailActivity extends Activity{
	/**
	 * Static, so the caller must set it before starting this activity; it is put into both the
	 * fetch URL and the detail page URL.
	 */
	public static  String id;
	ImageView btn_return,tabline1,tabline2,tabline3,tabline4;
	TextView text_yqnh,text_ktje,text_qt,text_jt,text_qrfe,text_qssy,text_hkrq,text_sjname,text_lsnhsy,text_lspjzq,text_yuqi,text_shouyi;
	/**
	 * Written by the background thread in handle_getDetail and read on the main thread; they stay
	 * null until the fetch succeeds.
	 */
	String yqnh,ktje,qt,jt,qrfe,qssy,hkrq,sjname,lsnhsy,lspjzq;
	LinearLayout l_bdxx; //标的信息
	Button btn_kfgm;
	Button btn_tab1,btn_tab2,btn_tab3,btn_tab4; //预期
	String yuqi,shouyi;
	 /**
	  * Created when the activity object is constructed, so it is bound to the main thread's looper
	  * and the runnables posted to it run where views may be touched.
	  */
	 final Handler cwjHandler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		
		text_yqnh=(TextView)findViewById(R.id.detail_text_yqnh);
		text_ktje=(TextView)findViewById(R.id.detail_text_ktje);
		text_qt=(TextView)findViewById(R.id.detail_text_qt);
		text_jt=(TextView)findViewById(R.id.detail_text_jt);
		text_qrfe=(TextView)findViewById(R.id.detail_text_qrfe);
		text_qssy=(TextView)findViewById(R.id.detail_text_qssy);
		text_hkrq=(TextView)findViewById(R.id.detail_text_hkrq);
		text_sjname=(TextView)findViewById(R.id.detail_text_sjname);
		text_lsnhsy=(TextView)findViewById(R.id.detail_text_lsnhsy);
		text_lspjzq=(TextView)findViewById(R.id.detail_text_lspjzq);
		
		text_yuqi=(TextView)findViewById(R.id.detail_text_yuqi);
		text_shouyi=(TextView)findViewById(R.id.detail_text_shouyi);
		
		//标的信息
		l_bdxx=(LinearLayout)findViewById(R.id.detail_l_bdxx);
		l_bdxx.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// webActivity reads its title and url from static fields, so they must be set
				// before startActivity; sjname is still null if the fetch has not finished.
				webActivity.title=sjname;
				webActivity.url=Chuli.yuming2+"/App/product_detail.aspx?productID="+id;
				Intent it=new Intent(detailActivity.this,webActivity.class);
				startActivity(it);
			}
		});
		
		//我要预约
		btn_kfgm=(Button)findViewById(R.id.detail_btn_kfgm);
		btn_kfgm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ignores taps until the detail has loaded, since the values below would otherwise
				// read as "null%" and so on.
				if(yqnh==null||sjname==null) return;
				// The target screen gets ready-made display strings, e.g. yqnh "6" becomes "6%".
				txddActivity.yqnh=yqnh+"%";
				txddActivity.ktje=ktje+"万";
				txddActivity.qt="起投"+qt+"万";
				txddActivity.jt="加投"+jt+"万";
				txddActivity.sjname=sjname;	
			Intent it=new Intent(detailActivity.this,txddActivity.class);
			startActivity(it);
			
			}
		});
		//预期收益 相关控件
		tabline1=(ImageView)findViewById(R.id.detail_tabline1);
		tabline2=(ImageView)findViewById(R.id.detail_tabline2);
		tabline3=(ImageView)findViewById(R.id.detail_tabline3);
		tabline4=(ImageView)findViewById(R.id.detail_tabline4);
		btn_tab1=(Button)findViewById(R.id.detail_tab1);
		btn_tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_tab1.setBackground(getResources().getDrawable(R.drawable.img_sycs1));
				btn_tab2.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				btn_tab3.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				btn_tab4.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				tabline1.setBackground(getResources().getDrawable(R.drawable.line_red));
				tabline2.setBackground(getResources().getDrawable(R.drawable.line_hui));
				tabline3.setBackground(getResources().getDrawable(R.drawable.line_hui));
				tabline4.setBackground(getResources().getDrawable(R.drawable.line_hui));
				//计算收益
				if(yqnh==null) return;
				// Monthly income on 10000 at the annual percent rate, e.g. yqnh "6" gives
				// 10000*0.06/12 = 50.0, shown as "50.0".
				double t=10000d*(Double.parseDouble(yqnh)/100)/12;
				shouyi=""+t;
				// The principal in units of ten thousand, matching the 万 suffix used elsewhere:
				// 10000 shows as "1".
				text_yuqi.setText("1");
				text_shouyi.setText(shouyi);
			}
		});
		btn_tab2=(Button)findViewById(R.id.detail_tab2);
		btn_tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_tab1.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				btn_tab2.setBackground(getResources().getDrawable(R.drawable.img_sycs1));
				btn_tab3.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				btn_tab4.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				tabline1.setBackground(getResources().getDrawable(R.drawable.line_red));
				tabline2.setBackground(getResources().getDrawable(R.drawable.line_red));
				tabline3.setBackground(getResources().getDrawable(R.drawable.line_hui));
				tabline4.setBackground(getResources().getDrawable(R.drawable.line_hui));
				//计算收益
				if(yqnh==null) return;
				// Same formula on 20000: yqnh "6" gives 100.0.
				double t=20000d*(Double.parseDouble(yqnh)/100)/12;
				shouyi=""+t;
				text_yuqi.setText("2");
				text_shouyi.setText(shouyi);
			}
		});
		btn_tab3=(Button)findViewById(R.id.detail_tab3);
		btn_tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_tab1.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				btn_tab2.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				btn_tab3.setBackground(getResources().getDrawable(R.drawable.img_sycs1));
				btn_tab4.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				tabline1.setBackground(getResources().getDrawable(R.drawable.line_red));
				tabline2.setBackground(getResources().getDrawable(R.drawable.line_red));
				tabline3.setBackground(getResources().getDrawable(R.drawable.line_red));
				tabline4.setBackground(getResources().getDrawable(R.drawable.line_hui));
				//计算收益
				if(yqnh==null) return;
				// Same formula on 50000: yqnh "6" gives 250.0.
				double t=50000d*(Double.parseDouble(yqnh)/100)/12;
				shouyi=""+t;
				text_yuqi.setText("5");
				text_shouyi.setText(shouyi);
			}
		});
		btn_tab4=(Button)findViewById(R.id.detail_tab4);
		btn_tab4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_tab1.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				btn_tab2.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				btn_tab3.setBackground(getResources().getDrawable(R.drawable.img_sycs2));
				btn_tab4.setBackground(getResources().getDrawable(R.drawable.img_sycs1));
				tabline1.setBackground(getResources().getDrawable(R.drawable.line_red));
				tabline2.setBackground(getResources().getDrawable(R.drawable.line_red));
				tabline3.setBackground(getResources().getDrawable(R.drawable.line_red));
				tabline4.setBackground(getResources().getDrawable(R.drawable.line_red));
				//计算收益
				if(yqnh==null) return;
				// Same formula on 100000: yqnh "6" gives 500.0.
				double t=100000d*(Double.parseDouble(yqnh)/100)/12;
				shouyi=""+t;
				text_yuqi.setText("10");
				text_shouyi.setText(shouyi);
			}
		});
		
		//返回
		btn_return=(ImageView)findViewById(R.id.detail_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//拉取数据
		handle_getDetail();
	}
	//拉取item详情
	public void handle_getDetail(){
		Thread t3=new Thread(){
			public void run(){
				try {
					// The response is nested: a top-level "data" string that holds JSON with an
					// "entProduct" string, which holds the product fields read below.
					String a=Chuli.getHtml(Chuli.yuming+"?action=tz_product_getdetail&productID="+id);
					Log.v("链接：", Chuli.yuming+"?action=tz_product_getdetail&productID="+id);
					Log.v("返回:", a);
					JSONObject p=new JSONObject(a);
					String b=p.getString("data");
					String product=new JSONObject(b).getString("entProduct");
					JSONObject p3=new JSONObject(product);
					
					yqnh=p3.getString("sjnhsy");
					ktje=p3.getString("ktje");
					qt=p3.getString("qtje");
					jt=p3.getString("jtje");
					qssy=p3.getString("beginTime");
					hkrq=p3.getString("endTime");
					// The confirmation date is one day before beginTime.
					qrfe=getDateStr(qssy, 1); //向前推一天
					sjname=p3.getString("tzbd");
					lsnhsy=p3.getString("lsnhsy");
					lspjzq=p3.getString("lspjzq");
					
					// Views are updated only through the handler; if any step above throws,
					// nothing is posted and the views keep their layout defaults.
					cwjHandler.post(mUpdateResults_success);
				}
					catch (Exception e) {
					e.printStackTrace();
				}		
			}
		};
		t3.start();
	}
final Runnable mUpdateResults_success = new Runnable() {
		public void run() {	
			text_yqnh.setText(yqnh+"%");
			text_ktje.setText(ktje+"万");
			text_qt.setText("起投"+qt+"万");
			text_jt.setText("加投"+jt+"万");
			// getDateStr formats as "yyyy-MM-dd hh:mm:ss", so the first ten characters are the
			// yyyy-MM-dd date part.
			text_qrfe.setText(qrfe.substring(0, 10));
			text_qssy.setText(qssy.substring(0, 10));
			text_hkrq.setText(hkrq.substring(0, 10));
			text_sjname.setText(sjname);
			text_lsnhsy.setText(lsnhsy+"%");
			text_lspjzq.setText(lspjzq);
		}
	};
	public static String getDateStr(String day, int Num)  
	        {   
	                // The input must match this pattern for parse to succeed.
	                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");   
	        Date nowDate=null;   
	                try {   
	                       nowDate = df.parse(day);   
	                } catch (ParseException e) {   
	                        e.printStackTrace();   
	                }   
	                // The L suffixes keep the product in long arithmetic; Num 1 subtracts
	                // 86,400,000 ms.
	                Date newDate2 = new Date(nowDate.getTime() - Num*24L*60L*60L*1000L); 
	                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");   
	                // Output uses the same pattern as the input, so callers can cut the date part
	                // with substring(0, 10).
	                String dateOk = simpleDateFormat.format(newDate2);   
	     return dateOk;
	}
}
