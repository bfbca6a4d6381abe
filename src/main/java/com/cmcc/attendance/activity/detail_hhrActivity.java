/*
 * Shows one marketer's details fetched from the server and lets the user disable or enable that
 * marketer, phone them, or open a list screen for them. The caller must set the static id before
 * starting the activity, because onCreate wires the buttons and then calls handle_getdetail with
 * it. Each network call runs on its own thread and stores its results in instance fields (or
 * dl_msg on failure). It then posts a Runnable to cwjHandler, which dismisses the shared progress
 * dialog pg and updates the views on the UI thread.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.loader.AsnycImageLoader;

import org.json.JSONObject;

public class detail_hhrActivity extends Activity {
	/**
	 * Read when onCreate runs and again on each disable or enable click, so a later assignment by
	 * another screen changes which marketer those buttons act on.
	 */
	public static String id;
	/**
	 * Starts empty so a tap on l_dzd does nothing until a successful fetch stores the response's
	 * "id" here.
	 */
	String hhr_id = "";
	/**
	 * Static, but replaced with a new loader on every onCreate.
	 */
	private static AsnycImageLoader loader = null;
	com.kj.CircleImageView imghead;
	TextView text_name;
	TextView text_type;
	TextView text_zdds;
	TextView text_zyye;
	TextView text_fwdq;
	TextView text_sfrs;
	ImageView img_zjzp1;
	ImageView img_zjzp2;
	ImageView img_zjzp3;
	ImageView img_dmzp1;
	ImageView img_dmzp2;
	ImageView img_dmzp3;
	ImageView img_yyzz;
	ImageView btn_dj;
	ImageView btn_qy;
	ImageView btn_phone;

	String pic_head;

	String name;
	String type;
	String zdds;
	String zyye;
	String fwdq;
	String sfrs;
	String pic_zjzp1;
	String pic_zjzp2;
	String pic_zjzp3;
	String pic_dmzp1;
	String pic_dmzp2;
	String pic_dmzp3;
	String pic_yyzz;
	String mobile;
	/**
	 * Holds the server's "isEnable" text; "0" shows btn_qy (enable) and hides btn_dj, and any
	 * other value does the reverse.
	 */
	String isEnable;

	LinearLayout l_dzd;

	ImageView btn_return;

	/**
	 * One field shared by all three requests: each handle_ method replaces it, and whichever
	 * Runnable runs next dismisses the dialog it currently holds.
	 */
	Dialog pg;

	@Override
	public void onCreate(Bundle savedInstanceState) {// 进入页面
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_hhr);
		loader = new AsnycImageLoader();

		imghead = (com.kj.CircleImageView) findViewById(R.id.imghead);
		text_name = (TextView) findViewById(R.id.text_name);
		text_type = (TextView) findViewById(R.id.text_type);
		text_zdds = (TextView) findViewById(R.id.text_zdds);
		text_zyye = (TextView) findViewById(R.id.text_zyye);
		text_fwdq = (TextView) findViewById(R.id.text_fwdq);
		text_sfrs = (TextView) findViewById(R.id.text_sfrs);
		img_zjzp1 = (ImageView) findViewById(R.id.img_zjzp1);
		img_zjzp2 = (ImageView) findViewById(R.id.img_zjzp2);
		img_zjzp3 = (ImageView) findViewById(R.id.img_zjzp3);
		img_dmzp1 = (ImageView) findViewById(R.id.img_dmzp1);
		img_dmzp2 = (ImageView) findViewById(R.id.img_dmzp2);
		img_dmzp3 = (ImageView) findViewById(R.id.img_dmzp3);
		img_yyzz = (ImageView) findViewById(R.id.img_yyzz);
		btn_dj = (ImageView) findViewById(R.id.btn_dj);
		btn_dj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handle_dj(id);

			}
		});
		btn_qy = (ImageView) findViewById(R.id.btn_qy);
		btn_qy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handle_qy(id);
			}

		});

		btn_phone = (ImageView) findViewById(R.id.btn_phone);
		btn_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Stays null until a fetch succeeds, so taps before then are ignored.
				if (mobile == null) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + mobile);
				intent.setData(data);
				startActivity(intent);
			}
		});
		l_dzd = (LinearLayout) findViewById(R.id.l_dzd);
		l_dzd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!hhr_id.equals("")) {
					// The marketer id is passed through a static field of the list activity, which
					// must be set before startActivity.
					dzdlist_hhrActivity.hhr_id = hhr_id;
					Intent it = new Intent(detail_hhrActivity.this,
							dzdlist_hhrActivity.class);
					startActivity(it);
				}
			}
		});
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// User type "4" starts with both action buttons hidden.
		if (BaseActivity.now_usertype.equals("4")) {
			btn_dj.setVisibility(View.GONE);
			btn_qy.setVisibility(View.GONE);
		}

		handle_getdetail(id);
	}

	/**
	 * Created as the activity is constructed on the main thread, so Runnables posted from worker
	 * threads run there and may touch views.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();

			// Example: with isEnable "1", btn_dj (which calls disableMarketer) is shown and btn_qy
			// is hidden.
			if (isEnable.equals("0")) {
				btn_qy.setVisibility(View.VISIBLE);
				btn_dj.setVisibility(View.GONE);
			} else {
				btn_qy.setVisibility(View.GONE);
				btn_dj.setVisibility(View.VISIBLE);
			}

			text_name.setText(name);
			text_type.setText(type);
			text_zdds.setText(zdds);
			text_zyye.setText(zyye);
			text_fwdq.setText(fwdq);
			text_sfrs.setText(sfrs);

			loadImage(pic_zjzp1, img_zjzp1);
			loadImage(pic_zjzp2, img_zjzp2);
			loadImage(pic_zjzp3, img_zjzp3);
			loadImage(pic_yyzz, img_yyzz);

			loadImageHead(pic_head);
		}
	};

	/**
	 * Written by a worker thread just before it posts mUpdateResults_fail, which shows it in an
	 * alert.
	 */
	String dl_msg;
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(detail_hhrActivity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};

	/**
	 * Runs after a successful disable and swaps the buttons so the next available action is
	 * enable.
	 */
	final Runnable mUpdateResults_dj_success = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(detail_hhrActivity.this).setTitle("提示")
					.setMessage("冻结成功！").setNegativeButton("确定", null).show();

			btn_qy.setVisibility(View.VISIBLE);
			btn_dj.setVisibility(View.GONE);

		}
	};

	final Runnable mUpdateResults_qy_success = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(detail_hhrActivity.this).setTitle("提示")
					.setMessage("启用成功！").setNegativeButton("确定", null).show();

			btn_qy.setVisibility(View.GONE);
			btn_dj.setVisibility(View.VISIBLE);

		}
	};

	/**
	 * Builds a GET URL such as yuming + "/app/ceo/getMarketer?marketerId=15" for id "15" and sends
	 * it with the current token. Reply code "0" fills the fields; any other code shows the
	 * server's "msg". Any exception, whether network, JSON parse or a missing key, shows "请求失败"
	 * instead.
	 */
	public void handle_getdetail(final String id) {
		pg = Chuli.c_pg(this, "正在获取...");
		pg.show();
		Thread t3 = new Thread() {
			@Override
			public void run() {
				try {

					String urlPath = "";
					urlPath += Chuli.yuming;
					urlPath += "/app/ceo/getMarketer?";
					urlPath += "marketerId=" + id;

					String a = Chuli.getHtmlByToken(BaseActivity.now_token,
							urlPath);

					Log.v("提现详情返回：", "k:" + a);
					JSONObject p = new JSONObject(a);
					// getString throws if "code" is absent, so that case reaches the catch block.
					if (!p.getString("code").equals("0")) {
						dl_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_fail);

					} else {

						// The "ent" value is read as text and parsed again into p2, which supplies
						// every field below.
						String data = p.getString("ent");
						JSONObject p2 = new JSONObject(data);

						hhr_id = p2.getString("id");
						name = p2.getString("fullname");
						// Fixed label, not taken from the response.
						type = "区域合伙人";
						zdds = p2.getString("orderConfirmCount");
						mobile = p2.getString("mobile");
						zyye = p2.getString("orderIncomeSum");
						// The four region parts are joined with no separator, e.g. "A" + "B" + "C"
						// + "D" gives "ABCD".
						fwdq = p2.getString("province")
								+ p2.getString("city")
								+ p2.getString("district")
								+ p2.getString("town");
						sfrs = p2.getString("childWorkerCount");
						// The server returns paths, so each image address is prefixed with yuming.
						pic_zjzp1 = Chuli.yuming + p2.getString("idCardFrontUrl");
						pic_zjzp2 = Chuli.yuming
								+ p2.getString("idCardBackUrl");
						pic_zjzp3 = Chuli.yuming + p2.getString("idCardHoldUrl");
						pic_dmzp1 = "";
						pic_dmzp2 = "";
						pic_dmzp3 = "";
						pic_yyzz = Chuli.yuming + p2.getString("licenseUrl");

						pic_head = Chuli.yuming + p2.getString("headImgUrl");

						isEnable = p2.getString("isEnable");
						// Posted only after every field above is assigned, so the UI Runnable
						// never sees a partly filled result.
						cwjHandler.post(mUpdateResults_success);

					}

				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "请求失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}

	/**
	 * POSTs {"marketerId": id} as JSON to disableMarketer with the current token. It shows the
	 * server's msg on a non-"0" code and "请求失败" on any exception.
	 */
	public void handle_dj(final String id) {
		pg = Chuli.c_pg(this, "正在冻结...");
		pg.show();
		Thread t3 = new Thread() {
			@Override
			public void run() {
				try {

					String urlPath = "";
					urlPath += Chuli.yuming;
					urlPath += "/app/ceo/disableMarketer";

					JSONObject q = new JSONObject();
					q.accumulate("marketerId", id);

					String qingqiubao = q.toString();

					String a = Chuli.postJSONByToken(BaseActivity.now_token,
							urlPath, qingqiubao);

					Log.v("返回：", "k:" + a);
					JSONObject p = new JSONObject(a);

					if (!p.getString("code").equals("0")) {
						dl_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_dj_success);
					}

				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "请求失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}

	/**
	 * Same flow as handle_dj but against enableMarketer; on success the buttons swap the other
	 * way.
	 */
	public void handle_qy(final String id) {
		pg = Chuli.c_pg(this, "正在启用...");
		pg.show();
		Thread t3 = new Thread() {
			@Override
			public void run() {
				try {

					String urlPath = "";
					urlPath += Chuli.yuming;
					urlPath += "/app/ceo/enableMarketer";

					JSONObject q = new JSONObject();
					q.accumulate("marketerId", id);

					String qingqiubao = q.toString();

					String a = Chuli.postJSONByToken(BaseActivity.now_token,
							urlPath, qingqiubao);

					Log.v("返回：", "k:" + a);
					JSONObject p = new JSONObject(a);

					if (!p.getString("code").equals("0")) {
						dl_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_qy_success);
					}

				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "请求失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}

	/**
	 * If the loader already has the drawable cached, it is set at once. Otherwise the callback
	 * sets it after the download finishes.
	 */
	public void loadImage(final String url, final ImageView img) {
		Drawable cacheImage = loader.loadDrawable(url,
				new AsnycImageLoader.ImageCallback() {
					// 请参见实现：如果第一次加载url时下面方法会执行
					public void imageLoaded(Drawable drawable) {
						try {
							img.setImageDrawable(drawable);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// A null result means the image is not cached yet; the callback will fill the view later.
		if (cacheImage != null) {
			img.setImageDrawable(cacheImage);
		}
	}

	/**
	 * Same two-path loading as loadImage, but always targets the circular head view.
	 */
	public void loadImageHead(final String url) {
		Drawable cacheImage = loader.loadDrawable(url,
				new AsnycImageLoader.ImageCallback() {
					// 请参见实现：如果第一次加载url时下面方法会执行
					public void imageLoaded(Drawable drawable) {
						try {
							imghead.setImageDrawable(drawable);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		if (cacheImage != null) {
			imghead.setImageDrawable(cacheImage);
		}
	}
}
