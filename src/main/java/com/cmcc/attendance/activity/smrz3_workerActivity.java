/*
 * Collects a worker's service category and submits an identity-certification request in three
 * chained background steps. Tapping the category row fetches the category list and shows a picker
 * that sets now_lmid. Tapping next, once a category is chosen, uploads the three local ID-card
 * images named by the static pic_sfz fields; only if all three come back with server file names
 * does it post the certification JSON. Each network call runs on a new Thread and reports back by
 * posting a Runnable to cwjHandler, which runs on the UI thread and dismisses the shared progress
 * dialog pg. A successful save opens shzActivity, finishes smrz1_workerActivity and
 * smrz2_workerActivity through their static instance fields, then finishes this screen.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class smrz3_workerActivity extends Activity {
	/**
	 * Single progress dialog shared by every operation; each starter replaces it and the matching
	 * result Runnable dismisses it.
	 */
	Dialog pg;
	ImageView btn_return;
	smrz3_workerActivity instance;
	/**
	 * Server file names returned by the three uploads, reset to "" at the start of each postPic
	 * run so that an empty value marks a failed upload; handle_save sends them as the front, back
	 * and hand-held ID image URLs, with now_sfz1 also reused as photoUrl.
	 */
	String now_sfz1, now_sfz2, now_sfz3;

	TextView text_lm; // 类目文字
	LinearLayout l_lm; // 类目选择布局
	/**
	 * Empty means no category has been chosen, and btn_next refuses to start uploading until the
	 * picker sets it.
	 */
	String now_lmid = ""; // 类目ID
	/**
	 * Parallel lists filled by handle_getlm: index i in lm_id is the id of the category named at
	 * index i in lm_name.
	 */
	ArrayList<String> lm_id = new ArrayList<String>();
	ArrayList<String> lm_name = new ArrayList<String>();
	
	Button btn_next;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smrz3_worker);
		instance = this;

		text_lm = (TextView) findViewById(R.id.text_lm);
		// 点击选择服务类目
		l_lm = (LinearLayout) findViewById(R.id.l_lm);
		l_lm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handle_getlm();
			}
		});

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(now_lmid.equals("")){
					new AlertDialog.Builder(smrz3_workerActivity.this,R.style.dialog)
					.setTitle("提示").setMessage("请先选择服务类目！")
					.setNegativeButton("确定", null).show();
				}else{
					// Uploads run first; handle_save is only reached later, from
					// mUpdateResults_pic_success.
					postPic();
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
	}

	/**
	 * Posts the certification request with the token from BaseActivity, using the file names that
	 * postPic has already filled. Location fields other than adcode are sent as empty strings.
	 */
	public void handle_save(){
		pg = Chuli.c_pg(smrz3_workerActivity.this, "正在上传资料...");
		pg.show();

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String urlPath = Chuli.yuming+"/app/worker/certification";
					JSONObject params = new JSONObject();
					params.accumulate("adcode", now_adcode); // 行政区编码
					params.accumulate("city", ""); // 城市
					params.accumulate("district", ""); // 区县
					params.accumulate("fullname", fullname); // 姓名
					params.accumulate("idCard", sfz); // 身份证号
					params.accumulate("idCardBackUrl", now_sfz2); // 身份证国徽面
					params.accumulate("idCardFrontUrl", now_sfz1); // 身份证人像面
					params.accumulate("idCardHoldUrl", now_sfz3); // 手持身份证
					params.accumulate("latitude", ""); // 纬度
					params.accumulate("longitude", ""); // 经度
					params.accumulate("photoUrl", now_sfz1); // 照片
					params.accumulate("province", ""); // 省份
					params.accumulate("town", ""); // 县城或街道
					params.accumulate("catId", now_lmid); // 服务类目

					String qingqiubao = params.toString();
                    String response = Chuli.postJSONByToken(BaseActivity.now_token,urlPath,qingqiubao);

					Log.v("保存资料JSON",qingqiubao);
					Log.v("保存资料返回：", "k:" + response);

					JSONObject result = new JSONObject(response);
					// A response with code "0" counts as success, but getString("ent") throws if
					// that key is missing, which lands in the catch and shows the failure dialog
					// instead. Any other code stores msg in dl_msg and shows the same fixed
					// failure text.
					if(result.getString("code").equals("0")){
						String data = result.getString("ent");
						JSONObject jv2 = new JSONObject(data);
						
						cwjHandler.post(mUpdateResults_success);
					}else{
						dl_msg = result.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();
	}

	/**
	 * Created during construction on the main thread, so every Runnable posted from the worker
	 * threads runs on the UI thread, where dialogs and views may be touched.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();

			Intent it = new Intent(smrz3_workerActivity.this, shzActivity.class);
			startActivity(it);

			// The static instance references may be null if those screens were never created; the
			// resulting NullPointerException is caught so this screen still finishes.
			try {
				smrz1_workerActivity.instance.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				smrz2_workerActivity.instance.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
	};

	public void handle_getlm() {
		pg = Chuli.c_pg(smrz3_workerActivity.this, "正在获取类目...");
		pg.show();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Cleared before refilling so repeated taps do not append duplicate entries; the
				// UI-thread Runnable reads the lists only after this thread has posted it.
				lm_id.clear();
				lm_name.clear();
				
				try {
					String urlPath = Chuli.yuming+"/app/order/getCatList";
                    String response = Chuli.getHtmlByToken(BaseActivity.now_token,urlPath);

					Log.v("获取类目返回：", "k:" + response);

					JSONObject result = new JSONObject(response);
					if(result.getString("code").equals("0")){
						String data = result.getString("list");
						JSONArray jsona = new JSONArray(data);
						for (int i = 0; i < jsona.length(); i++) {
							JSONObject jv1 = jsona.getJSONObject(i);
							// getString throws if an item lacks id or catName, which abandons the
							// loop and shows the failure dialog, although entries already added
							// stay in the lists.
							lm_id.add(jv1.getString("id"));
							lm_name.add(jv1.getString("catName"));
						}
						cwjHandler.post(mUpdateResults_lm_success);
					}else{
						dl_msg = result.getString("msg");
						cwjHandler.post(mUpdateResults_lm_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_lm_fail);
				}
			}
		};
		thread.start();
	}

	final Runnable mUpdateResults_lm_success = new Runnable() {
		public void run() {
			pg.dismiss();
			// setItems needs arrays, so both lists are copied with the same index, and the tapped
			// position which picks the id and the label together. An empty list gives a dialog
			// with a title and no items.
			final String[] items_id = new String[lm_id.size()];
			final String[] items_name = new String[lm_name.size()];
			for (int i = 0; i < lm_id.size(); i++) {
				items_id[i] = lm_id.get(i);
				items_name[i] = lm_name.get(i);
			}
			new AlertDialog.Builder(smrz3_workerActivity.this, R.style.dialog)
					.setTitle("请选择服务类目")
					.setItems(items_name, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							now_lmid = items_id[which];
							text_lm.setText(items_name[which]);
						}
					}).show();
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(smrz3_workerActivity.this, R.style.dialog)
					.setTitle("提示").setMessage("保存资料失败！")
					.setNegativeButton("确定", null).show();
		}
	};
	final Runnable mUpdateResults_lm_fail = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(smrz3_workerActivity.this, R.style.dialog)
			.setTitle("提示").setMessage("类目获取失败！")
			.setNegativeButton("确定", null).show();
		}
	};
	String dl_msg;

	/**
	 * Resolves a content Uri to a filesystem path by reading the MediaStore DATA column of the
	 * first row. The cursor is closed in finally even when the query or the column lookup throws,
	 * and the exception still reaches the caller.
	 */
	public static String getFilePath_below19(Context context, Uri uri) {
		String path;
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(uri, proj, null, null,
					null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	private Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// The first pass with inJustDecodeBounds only fills outWidth and outHeight without
		// allocating pixels, so the sample size can be chosen before the real decode.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f

		// Example: a 3000x4000 portrait photo takes the height branch, 4000/800 = 5; a 1920x1080
		// landscape one takes the width branch, 1920/480 = 4; a square image matches neither
		// branch and stays at 1.
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		return bitmap;
	}

	public void postPic() {
		pg = Chuli.c_pg(smrz3_workerActivity.this, "正在上传图片,请耐心等待...");
		pg.show();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Reset so that a failure in this run is not masked by a file name left over from
				// an earlier press of next.
				now_sfz1 = "";
				now_sfz2 = "";
				now_sfz3 = "";
				
				String response;
				JSONObject result;
				
				// Each image is uploaded in its own try, so one failure does not stop the others;
				// an empty reply from uploadFile makes new JSONObject throw and leaves that name
				// empty.
				try {
					now_i = 1;
					String urlPath2 = Chuli.yuming+"/app/common/uploadImg";
					response = uploadFile(urlPath2, pic_sfz1);
					result = new JSONObject(response);
					if (result.getString("code").equals("0")) {
						now_sfz1 = result.getString("file");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					now_i = 2;
					String urlPath2 = Chuli.yuming+"/app/common/uploadImg";
					response = uploadFile(urlPath2, pic_sfz2);
					result = new JSONObject(response);
					if (result.getString("code").equals("0")) {
						now_sfz2 = result.getString("file");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					now_i = 3;
					String urlPath2 = Chuli.yuming+"/app/common/uploadImg";
					response = uploadFile(urlPath2, pic_sfz3);
					result = new JSONObject(response);
					if (result.getString("code").equals("0")) {
						now_sfz3 = result.getString("file");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 上传失败的图片再试一次
				if(now_sfz1.equals("")){
					try {
						now_i = 1;
						String urlPath2 = Chuli.yuming+"/app/common/uploadImg";
						response = uploadFile(urlPath2, pic_sfz1);
						result = new JSONObject(response);
						if (result.getString("code").equals("0")) {
							now_sfz1 = result.getString("file");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(now_sfz2.equals("")){
					try {
						now_i = 2;
						String urlPath2 = Chuli.yuming+"/app/common/uploadImg";
						response = uploadFile(urlPath2, pic_sfz2);
						result = new JSONObject(response);
						if (result.getString("code").equals("0")) {
							now_sfz2 = result.getString("file");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(now_sfz3.equals("")){
					try {
						now_i = 3;
						String urlPath2 = Chuli.yuming+"/app/common/uploadImg";
						response = uploadFile(urlPath2, pic_sfz3);
						result = new JSONObject(response);
						if (result.getString("code").equals("0")) {
							now_sfz3 = result.getString("file");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// handle_save runs only when all three uploads succeeded; otherwise the failure
				// dialog is shown.
				if(now_sfz1.equals("") || now_sfz2.equals("") || now_sfz3.equals("")){
					cwjHandler.post(mUpdateResults_pic_fail);
				}else{
					cwjHandler.post(mUpdateResults_pic_success);
				}
			}
		};
		thread.start();
	}

	/**
	 * Chains into handle_save, which shows its own progress dialog after this one is dismissed.
	 */
	final Runnable mUpdateResults_pic_success = new Runnable() {
		public void run() {
			pg.dismiss();
			handle_save();
		}
	};
	final Runnable mUpdateResults_pic_fail = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(smrz3_workerActivity.this, R.style.dialog)
					.setTitle("提示").setMessage("上传图片失败！")
					.setNegativeButton("确定", null).show();
		}
	};
	int now_i = 1;

	/**
	 * Builds a multipart/form-data body by hand with one part named file, whose filename is the
	 * text after the last "/" of path, followed by the raw file bytes and the closing boundary.
	 * Returns only the first line of the response, or "" when anything throws, which callers treat
	 * as a failed upload.
	 */
	private String uploadFile(String uploadUrl, String path) {
		String result = "";

		try {
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "******";
			URL url = new URL(uploadUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			// Chunked mode streams the body in 128 KB chunks instead of buffering the whole image
			// to learn its length first.
			httpURLConnection.setChunkedStreamingMode(128 * 1024);// 128K 限制每次写入缓存的大小
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(
					httpURLConnection.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ path.substring(path.lastIndexOf("/") + 1)
					+ "\""
					+ end);
			dos.writeBytes(end);

			FileInputStream fis = new FileInputStream(path);
			byte[] buffer = new byte[8192]; // 8k
			int count = 0;
			// 读取文件
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			fis.close();

			dos.writeBytes(end);
			// The closing delimiter is the boundary with "--" on both sides; without it the server
			// cannot tell where the part ends.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();

			InputStream is = httpURLConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			result = br.readLine();

			Log.v("上传结果", "k:" + result);

			dos.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends a message whose what is flag to the static handler_ui of tab4_areaFragement; any
	 * exception, such as that handler being null, is caught and logged.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;

		try {
			tab4_areaFragement.handler_ui.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static inputs read by handle_save and postPic; they need to hold the region code, name, ID
	 * number and three local image paths before next is pressed. A null image path makes
	 * uploadFile throw inside its try, so that upload counts as failed.
	 */
	public static String now_adcode; // 行政区编码
	public static String fullname; // 姓名
	public static String sfz; // 身份证号
	public static String pic_sfz1, pic_sfz2, pic_sfz3; // 身份证图片本地路径
}
