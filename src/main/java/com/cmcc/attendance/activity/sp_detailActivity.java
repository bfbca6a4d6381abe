/*
 * Shows one product's detail screen: a background thread fetches the product named by the static
 * id, parses its name, view and sales counts, up to five carousel image paths and a list of
 * configurations, then posts a Runnable to cwjHandler that fills the views on the UI thread.
 * Tapping a configuration in the grid changes now_pzid and the shown price. Both buttons send the
 * user to LoginActivity when no user id is set; otherwise they post the chosen configuration and
 * quantity to the cart endpoint. The add-to-cart path ends in a dialog that closes the screen,
 * while the buy-now path then fetches the cart list and passes it, the configuration id, the
 * quantity and the total to txddActivity through that class's static fields.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.kj.griditem_size;
import com.belvivan.ImageAdapter;
import com.belvivan.MyGallery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import java.net.URLEncoder;

public class sp_detailActivity extends Activity {
	 
	public static MyGallery gallery;
	public static Boolean isHideYHXX = false;
	/**
	 * id is read by handle_getsp_detail to build its request and is never assigned in this class,
	 * so it must hold the product id before onCreate runs.
	 */
	public static String id, toptitle;
	public static View v_lunbo;
	Dialog pg;
	TextView text_title, text_price, text_oldprice, text_lll, text_yxl;
	/**
	 * now_pzid is the selected configuration id sent as SkuId; dl_msg is the text
	 * mUpdateResults_fail shows; now_gwcjson holds the raw cart reply for txddActivity.
	 */
	String title, yxl, lll, dl_msg, now_gwcjson, now_pzid;
	ImageView btn_return, btn_add, btn_minus;
	EditText ed_num;
	/**
	 * The four lists run in parallel: index i of titles, prices, oldprices and sizeid all describe
	 * the same configuration, so they are cleared and filled together.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> prices = new ArrayList<String>();
	ArrayList<String> oldprices = new ArrayList<String>();
	ArrayList<String> sizeid = new ArrayList<String>();
	ArrayList<String> lunbo_img = new ArrayList<String>();
	griditem_size adapter;
	com.kj.MyGridView gv;
	Button btn_jrgwc, btn_ljgm;
	RelativeLayout r_dz, r_fx, r_pl;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sp_detail);

	 
		btn_return = (ImageView) this.findViewById(R.id.sp_detail_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sp_detailActivity.this.finish();
			}
		});
		btn_jrgwc = (Button) this.findViewById(R.id.sp_detail_btn_jrgwc);
		btn_jrgwc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty user id means nobody is logged in; the check runs on each click, so
				// logging in and coming back lets the next click go through.
				if (BaseActivity.now_userid.equals("")) {
					Intent it = new Intent(sp_detailActivity.this, LoginActivity.class);
					sp_detailActivity.this.startActivity(it);
				} else {
					handle_add();
				}

			}
		});
		btn_ljgm = (Button) this.findViewById(R.id.sp_detail_btn_ljgm);
		btn_ljgm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (BaseActivity.now_userid.equals("")) {
					Intent it = new Intent(sp_detailActivity.this, LoginActivity.class);
					sp_detailActivity.this.startActivity(it);
				} else {
					handle_add2();
				}
			}
		});
		ed_num = (EditText) this.findViewById(R.id.sp_detail_ed_num);
		btn_add = (ImageView) this.findViewById(R.id.sp_detail_btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A cleared field counts as 0.
				Integer i = ed_num.getText().toString().equals("") ? 0 : Integer.parseInt(ed_num.getText().toString());
				i = i + 1;
				ed_num.setText(String.valueOf(i));
			}
		});
		btn_minus = (ImageView) this.findViewById(R.id.sp_detail_btn_minus);
		btn_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A cleared field counts as 0.
				Integer i = ed_num.getText().toString().equals("") ? 0 : Integer.parseInt(ed_num.getText().toString());
				// The count never drops below 1 this way; a cleared field reads as 0 and is left
				// unchanged.
				if (i > 1) {
					i = i - 1;
					ed_num.setText(String.valueOf(i));
				}
			}
		});
		 
		text_title = (TextView) this.findViewById(R.id.sp_detail_text_name);
		text_price = (TextView) this.findViewById(R.id.sp_detail_text_price);
		text_oldprice = (TextView) this.findViewById(R.id.sp_detail_text_oldprice);
		text_lll = (TextView) this.findViewById(R.id.sp_detail_text_lll);
		text_yxl = (TextView) this.findViewById(R.id.sp_detail_text_yxl);
		gv = (com.kj.MyGridView) this.findViewById(R.id.sp_detail_grid1);

		// The fetch starts last so every view the result Runnable touches has already been looked
		// up.
		handle_getsp_detail();
	}


	public void handle_getsp_detail() {
		// Network and parsing run off the UI thread; results are stored in fields and only the
		// posted Runnables touch views.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String uri = Chuli.yuming + "/App/AppPost.aspx?action=GetProductDetail&ProductId=" + id;
					String rsp = Chuli.getHtml(uri);
					Log.v("返回:", rsp);
					// Drops the first and last character of the reply before parsing, e.g. a reply
					// of [{...}] becomes {...}; the Data string gets the same treatment below.
					rsp = rsp.substring(0, rsp.length() - 1);
					rsp = rsp.substring(1, rsp.length());
					JSONObject jsonObj1 = new JSONObject(rsp);
					String data = jsonObj1.getString("Data");
					data = data.substring(0, data.length() - 1);
					data = data.substring(1, data.length());
					JSONObject jsonObj2 = new JSONObject(data);
					title = jsonObj2.getString("商品名称");
					lll = jsonObj2.getString("查看数量");
					yxl = jsonObj2.getString("销售数量");
					// Clearing first keeps a repeated fetch from appending duplicate images; empty
					// image entries are skipped and the rest get the Chuli.yuming prefix.
					lunbo_img.clear();
					if (!jsonObj2.getString("图片1").equals(""))
						lunbo_img.add(Chuli.yuming + jsonObj2.getString("图片1"));
					if (!jsonObj2.getString("图片2").equals(""))
						lunbo_img.add(Chuli.yuming + jsonObj2.getString("图片2"));
					if (!jsonObj2.getString("图片3").equals(""))
						lunbo_img.add(Chuli.yuming + jsonObj2.getString("图片3"));
					if (!jsonObj2.getString("图片4").equals(""))
						lunbo_img.add(Chuli.yuming + jsonObj2.getString("图片4"));
					if (!jsonObj2.getString("图片5").equals(""))
						lunbo_img.add(Chuli.yuming + jsonObj2.getString("图片5"));

					// The configuration array is read from the outer object, not from the Data
					// object.
					String peizhi_json = jsonObj1.getString("DataJson_PeiZhi");
					JSONArray jsonobj3 = new JSONArray(peizhi_json);
					titles.clear();
					prices.clear();
					oldprices.clear();
					sizeid.clear();
					for (int i = 0; i < jsonobj3.length(); i++) {
						JSONObject obj_inner = jsonobj3.getJSONObject(i);
						titles.add(obj_inner.getString("配置名称"));
						prices.add(obj_inner.getString("现价"));

						oldprices.add(obj_inner.getString("原价"));
						sizeid.add(obj_inner.getString("配置ID"));

					}
					// Posted only after every field has parsed; a network error or missing key
					// lands in the catch instead.
					cwjHandler.post(mUpdateResults_success);
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(new Runnable() {
						public void run() {
							// No dialog is shown once the activity is finishing, since the post
							// may arrive after the user has left.
							if (isFinishing()) return;
							new AlertDialog.Builder(sp_detailActivity.this).setTitle("提示")
									.setMessage("获取商品信息失败，请稍后重试").setNegativeButton("确定", null).show();
						}
					});
				}
			}
		};
		thread.start();
	}

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			try {
				init_lunbo();

				// Index 0 is the default choice, matching setSeclection(0) below, so the price,
				// the id and the highlighted grid cell agree at start.
				now_pzid = sizeid.get(0);
				text_title.setText(title);
				text_price.setText(prices.get(0));
				text_oldprice.setText(oldprices.get(0));
				text_lll.setText("浏览量" + lll);
				text_yxl.setText("月销量" + yxl);

				adapter = new griditem_size(sp_detailActivity.this, titles);
				gv.setAdapter(adapter);
				gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// 选择点击某一个型号具体事件,点击后：
						now_pzid = sizeid.get(position);
						// Position indexes the parallel lists, so price and id always come from
						// the same configuration; the old-price text is not changed here.
						text_price.setText(prices.get(position));
						adapter.setSeclection(position);
						adapter.notifyDataSetChanged();
					}
				});
				adapter.setSeclection(0);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Created with the activity on the main thread, so Runnables posted from the worker threads
	 * run on that thread's looper.
	 */
	final Handler cwjHandler = new Handler();

	/**
	 * 立即购买
	 */

	public void handle_ljgm() {

		// Runs only from mUpdateResults_success_gwc_add2, after the add request reported success;
		// login name and password are URL-encoded as UTF-8, and a failure here only prints a stack
		// trace.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String uri = Chuli.yuming + "/App/AppPost.aspx?action=GetGouWuCheList&UserId=" + BaseActivity.now_userid + "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8");
					String rsp = Chuli.getHtml(uri);
					now_gwcjson = rsp;
					cwjHandler.post(mUpdateResults_ljgm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	final Runnable mUpdateResults_ljgm = new Runnable() {
		public void run() {
			try {
				txddActivity.now_json = now_gwcjson;
				txddActivity.now_ids = now_pzid;
				txddActivity.now_nums = ed_num.getText().toString();
				// The total is the quantity times the price text now shown, e.g. price 12.5 and
				// quantity 3 give "37.5"; text_price always holds the selected configuration's
				// current price.
				double num1 = Double.parseDouble(text_price.getText().toString());
				txddActivity.sum = String.valueOf((Integer.parseInt(ed_num.getText().toString())) * num1);
				Intent it = new Intent(sp_detailActivity.this, txddActivity.class);
				sp_detailActivity.this.startActivity(it);

			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	private LinearLayout bottom;
	private ArrayList<String> data;
	private ImageAdapter adapter1;
	/**
	 * current is the index of the highlighted indicator dot and starts at 0 to match the first dot
	 * drawn in getData.
	 */
	private int current = 0;

	/**
	 * Builds a fresh data list on each call, then fills it from lunbo_img in getData.
	 */
	void init_lunbo() {

		gallery = (MyGallery) this.findViewById(R.id.main_gallery);
		data = new ArrayList<String>();
		try {
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getData() {

		for (int i = 0; i < lunbo_img.size(); ++i) {
			data.add(lunbo_img.get(i));
		}

		DisplayMetrics dm = new DisplayMetrics();
		try {
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int mScreenWidth = dm.widthPixels;
		// The adapter gets the screen width in pixels, read from the default display just above.
		adapter1 = new ImageAdapter(this, data, mScreenWidth);
		gallery.setCount(data.size());
		gallery.setAdapter(adapter1);

		bottom = (LinearLayout) findViewById(R.id.main_ll);
		// One dot per image is added to the bottom bar, with only the first drawn as current.
		for (int i = 0; i < data.size(); ++i) {
			ImageView point = new ImageView(this);
			if (i == 0) {
				point.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.feature_point);
			}
			bottom.addView(point);
		}

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Moves the highlight from the old dot to the new one; if either index has no
				// child view, nothing changes and current keeps its old value.
				View _view = bottom.getChildAt(position);
				View _currentview = bottom.getChildAt(current);
				if (_currentview != null && _view != null) {
					ImageView _imageview = (ImageView) _view;
					ImageView _currentimageview = (ImageView) _currentview;
					_currentimageview.setBackgroundResource(R.drawable.feature_point);
					_imageview.setBackgroundResource(R.drawable.feature_point_cur);
					current = position;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.v("有按", "kkk" + arg2);
			}
		});
	}

	/**
	 * Success of the buy-now add goes straight on to fetching the cart list.
	 */
	final Runnable mUpdateResults_success_gwc_add2 = new Runnable() { // 接收服务器数据
		public void run() {
			pg.dismiss();

			handle_ljgm();

		}
	};

	/**
	 * 加入购物车
	 */
	final Runnable mUpdateResults_success_gwc = new Runnable() { // 接收服务器数据
		public void run() {
			// Closes the progress dialog opened in handle_add; pressing the dialog's button
			// finishes this screen.
			pg.dismiss();
			new AlertDialog.Builder(sp_detailActivity.this)
					.setTitle("提示")
					.setMessage("加入购物车成功！")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					}).show();

		}
	};

	/**
	 * The progress dialog is shown before the thread starts, and every outcome posts a Runnable
	 * that dismisses it. A State of "0" is a failure whose Message is shown; any other State
	 * counts as success.
	 */
	public void handle_add() {
		pg = Chuli.c_pg(sp_detailActivity.this, "正在加入购物车...");
		pg.show();
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {

					String uri = Chuli.yuming + "/App/AppPost.aspx?action=ProductGouWuChe_Add&UserId=" + BaseActivity.now_userid 
							+ "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") 
							+ "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8") 
							+ "&SkuId=" + now_pzid 
							+ "&ProductSmallUnitNum=" + ed_num.getText().toString();
					String rsp1 = Chuli.getHtml(uri);
					Log.v("删除返回：", "kk:" + rsp1);
					rsp1 = rsp1.substring(0, rsp1.length() - 1);
					rsp1 = rsp1.substring(1, rsp1.length());
					JSONObject jsonObj1 = new JSONObject(rsp1);
					// The server's message is kept in dl_msg so mUpdateResults_fail can show it on
					// the UI thread.
					if (jsonObj1.getString("State").equals("0")) {
						dl_msg = jsonObj1.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_success_gwc);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a reply too short to strip or unparsable JSON,
					// falls back to a fixed failure message.
					dl_msg = "加入购物车失败，请稍后重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();
	}

	/**
	 * Shared by both add paths: it dismisses whichever progress dialog pg holds and shows dl_msg.
	 */
	final Runnable mUpdateResults_fail = new Runnable() { // 接收服务器数据
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(sp_detailActivity.this)
					.setTitle("提示")
					.setMessage(dl_msg)
					.setNegativeButton("确定", null)
					.show();
		}
	};

	/**
	 * Sends the same request as handle_add; only the progress text and the success Runnable
	 * differ, leading to handle_ljgm instead of the closing dialog.
	 */
	public void handle_add2() {
		pg = Chuli.c_pg(sp_detailActivity.this, "请稍等...");
		pg.show();
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String uri = Chuli.yuming + "/App/AppPost.aspx?action=ProductGouWuChe_Add&UserId=" + BaseActivity.now_userid 
							+ "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") 
							+ "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8") 
							+ "&SkuId=" + now_pzid 
							+ "&ProductSmallUnitNum=" + ed_num.getText().toString();
					String rsp1 = Chuli.getHtml(uri);
					Log.v("删除返回：", "kk:" + rsp1);
					rsp1 = rsp1.substring(0, rsp1.length() - 1);
					rsp1 = rsp1.substring(1, rsp1.length());
					JSONObject jsonObj1 = new JSONObject(rsp1);
					if (jsonObj1.getString("State").equals("0")) {
						dl_msg = jsonObj1.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_success_gwc_add2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "加入购物车失败，请稍后重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();
	}
}
