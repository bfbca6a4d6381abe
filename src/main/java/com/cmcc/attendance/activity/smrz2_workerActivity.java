/*
 * Asks for a phone number and looks up the code of the given district in the bundled address JSON,
 * using the static province, city and district names. The next button then copies the identity
 * fields and that code into smrz3_workerActivity's static fields and starts it. This screen makes
 * no network calls.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class smrz2_workerActivity extends Activity {
	// 传递进来的变量
	public static String fullname;
	/**
	 * Must be assigned before creation, because onCreate compares province, city and district with
	 * the address data.
	 */
	public static String sfz, pic_sfz1, pic_sfz2, pic_sfz3;
	public static String province, city, district;
	
	// 回退按钮
	ImageView btn_return;
	// 手机号码
	EditText ed_sjh;
	
	// 下一步按钮
	Button btn_next;
	
	// 服务区域、市区/县
	TextView text_fwqy, text_sqqx;
	String provincedatas; // 全国地址数据
	String now_adcode; // 所选区域编号
	String[] items_t, items_tid;
	
	// 跳转到区域选择服务
	LinearLayout l_fwqy;
	
	// 当前activity
	public static smrz2_workerActivity instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smrz2_worker);
		instance = this;
		
		// 手机号
		ed_sjh = (EditText) findViewById(R.id.ed_sjh);
		
		// 服务区域
		text_fwqy = (TextView) findViewById(R.id.text_fwqy);
		// 市区/县
		text_sqqx = (TextView) findViewById(R.id.text_sqqx);
		
		// 下一步按钮
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断是否填写了所有的参数
				if (ed_sjh.getText().toString().trim().equals("")) {
					new AlertDialog.Builder(smrz2_workerActivity.this,R.style.dialog)
					.setTitle("提示")
					.setMessage("请先填写完整资料！")
					.setNegativeButton("确定",
							null).show();
				}
				else {
					// 跳转到下一步
					smrz3_workerActivity.fullname=fullname;
					smrz3_workerActivity.pic_sfz1=pic_sfz1;
					smrz3_workerActivity.pic_sfz2=pic_sfz2;
					smrz3_workerActivity.pic_sfz3=pic_sfz3;
					smrz3_workerActivity.sfz=sfz;
					// now_adcode is still null here if no district name matched in onCreate.
					smrz3_workerActivity.now_adcode=now_adcode;
					Intent it = new Intent(smrz2_workerActivity.this,smrz3_workerActivity.class);  
					startActivity(it);
					
				}
				
			}
			
		});
		
		// 回退按钮
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		
		
		// 载入市区Item数据
		provincedatas = Chuli.getOriginalFundData(smrz2_workerActivity.this); // 从资产文件取得原数据(包含全国地址)
		try {
			// 先找到对应省
			 JSONArray j_sheng = new JSONArray(provincedatas);
		     // If no province matches, new JSONArray("") throws, and the catch leaves now_adcode
		     // null.
		     String keyword = "";
			 for (int i = 0; i < j_sheng.length(); i++) {
				 JSONObject j_can1 = j_sheng.getJSONObject(i);
				 if (province.equals(j_can1.getString("name"))) {
					 keyword=j_can1.getString("children");
					 break;
				 }
			 }
			
			// 再找到对应市
			 JSONArray j_shi = new JSONArray(keyword);
			 String keyword2 = "";
			 for (int i = 0; i < j_shi.length(); i++) {
				 JSONObject j_can1 = j_shi.getJSONObject(i);
				 if (city.equals(j_can1.getString("name"))) {
					 keyword2=j_can1.getString("children");
					 break;
				 }
			 }
			// 最后对应区域
			 JSONArray j_days = new JSONArray(keyword2);
			 // 找到对应区域并显示其名称
			 for (int i = 0; i < j_days.length(); i++) {
				 JSONObject j_can1 = j_days.getJSONObject(i);
				 // The district is matched by name rather than chosen from a picker. The loop has
				 // no break, so the last match wins; with no match the code stays null and the
				 // label is unchanged.
				 if (district.equals(j_can1.getString("name"))) {
					 now_adcode=j_can1.getString("code");
					 text_fwqy.setText(j_can1.getString("name"));
				 }
			 }
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 发送异步消息
    private void sendMsg(int flag) {
          // Delivers flag to tab4_areaFragement.handler_ui. Any exception, such as one from a null
          // handler_ui, is only logged.
          Message msg = new Message();
          msg.what = flag;
          try {
        	  tab4_areaFragement.handler_ui.sendMessage(msg);
          } catch (Exception e) {
              e.printStackTrace();
          }
    }

}
