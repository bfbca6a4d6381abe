/*
 * Shows platform figures fetched from Chuli.yuming with action=sys_data, plus the device time at
 * opening. handle_getDetail parses the reply on a worker thread into String fields. It then posts
 * mUpdateResults_success through cwjHandler so the TextViews are set on the UI thread. The ljtz
 * button moves Home_areaActivity's static pager to page 1, updates its two check states and closes
 * this screen.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ptsjActivity extends Activity
{
	TextView text_ljcjje1, text_ljcjje2, text_ljfhje1, text_ljfhje2, text_lspjsy1, text_lspjsy2, text_lspjsy3, text_lspjzq1,
			text_lspjzq2, text_lspjzq3, text_sum, text_time;
	ImageView btn_return;
	Button btn_ljtz;
	public static String id;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ptsj);
		btn_return = (ImageView) findViewById(R.id.ptsj_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}

		});
		//累计投资
		btn_ljtz = (Button) findViewById(R.id.ptsj_btn_ljtz);
		btn_ljtz.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Home_areaActivity.mViewPage.setCurrentItem(1);
				Home_areaActivity.mAttendance.setChecked(true);
				Home_areaActivity.mAccount.setChecked(false);
				finish();
			}

		});
		text_ljcjje1 = (TextView) findViewById(R.id.ptsj_text_ljcjje1);
		text_ljcjje2 = (TextView) findViewById(R.id.ptsj_text_ljcjje2);
		text_ljfhje1 = (TextView) findViewById(R.id.ptsj_text_ljfhje1);
		text_ljfhje2 = (TextView) findViewById(R.id.ptsj_text_ljfhje2);
		text_lspjsy1 = (TextView) findViewById(R.id.ptsj_text_lspjsy1);
		text_lspjsy2 = (TextView) findViewById(R.id.ptsj_text_lspjsy2);
		text_lspjsy3 = (TextView) findViewById(R.id.ptsj_text_lspjsy3);
		text_lspjzq1 = (TextView) findViewById(R.id.ptsj_text_lspjzq1);
		text_lspjzq2 = (TextView) findViewById(R.id.ptsj_text_lspjzq2);
		text_lspjzq3 = (TextView) findViewById(R.id.ptsj_text_lspjzq3);
		text_sum = (TextView) findViewById(R.id.ptsj_text_sum);
		text_time = (TextView) findViewById(R.id.ptsj_text_time);
		// The label uses the device clock at creation, not a time taken from the reply.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		text_time.setText("数据截止" + str);
		handle_getDetail();
	}

	String ljcjje1;
	String ljcjje2;
	String ljfhje1;
	String ljfhje2;
	String lspjsy1;
	String lspjsy2;
	String lspjsy3;
	String lspjzq1;
	String lspjzq2;
	String lspjzq3;
	String time;
	String sum;
	final Handler cwjHandler = new Handler();

	public void handle_getDetail()
	{
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					String json = Chuli.getHtml(Chuli.yuming + "?action=sys_data");
					Log.v("链接：", Chuli.yuming + "?action=sys_data");
					Log.v("返回:", json);
					JSONObject object = new JSONObject(json);
					// data can be either a nested object or a string of JSON, since getString
					// returns both as text before it is parsed again.
					String datas = object.getString("data");

					JSONObject data = new JSONObject(datas);
					String cj = data.getString("chengjiao_sum");
					// The string is split by character count into the part above 10^8 and the four
					// digits between 10^4 and 10^8; the last four are dropped. For example,
					// "123456789" gives "1" and "2345", "12345678" gives "0" and "1234", "1234567"
					// gives "0" and "123", and four or fewer characters give "0" and "0".
					if (cj.length() >= 9)
					{
						ljcjje1 = cj.substring(0, cj.length() - 8);

						ljcjje2 = cj.substring(cj.length() - 8, cj.length() - 4);
					}
					else if (cj.length() == 8)
					{
						ljcjje1 = "0";

						ljcjje2 = cj.substring(0, 4);
					}
					else
					{
						ljcjje1 = "0";

						ljcjje2 = cj.length() > 4 ? cj.substring(0, cj.length() - 4) : "0";
					}

					// fenhong_sum is split by the same rules as chengjiao_sum.
					String fh = data.getString("fenhong_sum");
					if (fh.length() >= 9)
					{
						ljfhje1 = fh.substring(0, fh.length() - 8);

						ljfhje2 = fh.substring(fh.length() - 8, fh.length() - 4);
					}
					else if (fh.length() == 8)
					{
						ljfhje1 = "0";

						ljfhje2 = fh.substring(0, 4);
					}
					else
					{
						ljfhje1 = "0";

						ljfhje2 = fh.length() > 4 ? fh.substring(0, fh.length() - 4) : "0";
					}
					lspjsy1 = data.getString("level1_lishi_shouyi");
					lspjsy2 = data.getString("level2_lishi_shouyi");
					lspjsy3 = data.getString("level3_lishi_shouyi");

					lspjzq1 = data.getString("level1_lishi_zhouqi");
					lspjzq2 = data.getString("level2_lishi_zhouqi");
					lspjzq3 = data.getString("level3_lishi_zhouqi");

					sum = data.getString("touzizhuanqian_sum");

					// This is posted only if every key was read. Any exception is only printed, so
					// the views keep their layout text.
					cwjHandler.post(mUpdateResults_success);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	final Runnable mUpdateResults_success = new Runnable()
	{
		public void run()
		{
			// The parsed fields are copied to their views here, on the UI thread.
			text_ljcjje1.setText(ljcjje1);
			text_ljcjje2.setText(ljcjje2);
			text_ljfhje1.setText(ljfhje1);
			text_ljfhje2.setText(ljfhje2);
			text_lspjsy1.setText(lspjsy1);
			text_lspjsy2.setText(lspjsy2);
			text_lspjsy3.setText(lspjsy3);
			text_lspjzq1.setText(lspjzq1);
			text_lspjzq2.setText(lspjzq2);
			text_lspjzq3.setText(lspjzq3);
			text_sum.setText(sum);
		}
	};

	/**
	 * 得到n天之前的日期
	 * 
	 * @param day 日期字符串
	 * @param Num 天数
	 * @return
	 */
	public static String getDateStr(String day, int Num)
	{

		// Subtracts Num × 86,400,000 ms. The long factors stop a large Num from overflowing int.
		// Num 2 moves back 172,800,000 ms, and a negative Num moves forward. If parsing fails, the
		// exception is only printed, nowDate stays null and getTime throws NullPointerException.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date nowDate = null;

		try
		{
			nowDate = df.parse(day);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		Date newDate2 = new Date(nowDate.getTime() - Num * 24L * 60L * 60L * 1000L);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateOk = simpleDateFormat.format(newDate2);

		return dateOk;

	}

}
