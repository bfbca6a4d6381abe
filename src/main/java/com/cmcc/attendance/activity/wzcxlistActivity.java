package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavo.R;
import com.renleren.Message_wzcx;
import com.renleren.MyAdapter_wzcx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class wzcxlistActivity extends Activity {
	public static String wzjson;
	TextView text_top;
	ListView list1;
	MyAdapter_wzcx adapter;
	List<Message_wzcx> messageList = new ArrayList<Message_wzcx>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wzcxlist);
		findViewById(R.id.wzcxlist_btn_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		text_top = (TextView) findViewById(R.id.wzcxlist_text_top);
		list1 = (ListView) findViewById(R.id.wzcxlist_list1);
		ArrayList<String> now_add = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(new JSONObject(wzjson).getString("DataJson_Wz"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject dataobject = jsonArray.getJSONObject(i);
				Message_wzcx message = new Message_wzcx();
				message.setbzxx("扣分:" + dataobject.getString("扣分"));
				message.setfkje(dataobject.getString("罚款金额"));
				message.setsxh(dataobject.getString("文书编号"));
				message.setwzdd(dataobject.getString("违法地点"));
				message.setwzdm(dataobject.getString("违法代码"));
				message.setwzqk(dataobject.getString("违法描述"));
				message.setwzsj(dataobject.getString("违法时间"));
				message.setdbfy(dataobject.getString("服务费"));
				messageList.add(message);
				now_add.add("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			new AlertDialog.Builder(wzcxlistActivity.this).setTitle("提示")
					.setMessage("违章记录数据解析失败，记录可能不完整！").setNegativeButton("确定", null).show();
		}
		text_top.setText("共" + messageList.size() + "条违章记录，请勾选要办理的记录");
		adapter = new MyAdapter_wzcx(messageList.size(), this, messageList, now_add);
		list1.setAdapter(adapter);
		findViewById(R.id.wzcxlist_btn_ljbl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wzqrActivity.chose_ids.clear();
				for (int i = 0; i < messageList.size(); i++) {
					try {
						if (adapter.getIsCheck(i)) {
							wzqrActivity.chose_ids.add(adapter.getSXH(i));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (wzqrActivity.chose_ids.size() == 0) {
					new AlertDialog.Builder(wzcxlistActivity.this).setTitle("提示")
							.setMessage("请选择要办理的违章记录！").setNegativeButton("确定", null).show();
					return;
				}
				wzqrActivity.wzjson = wzjson;
				startActivity(new Intent(wzcxlistActivity.this, wzqrActivity.class));
			}
		});
	}
}
