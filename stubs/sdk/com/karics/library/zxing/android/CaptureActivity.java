// Stands in for the zxing scanner library's CaptureActivity: the camera is a device, so the picture to scan comes from the image file at path.
package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cmcc.attendance.activity.zhuceActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quatavo.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
	// 相对路径在应用的外部文件目录下
	public static String path = "qrcode.png";
	ImageView btn_back, preview_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		btn_back = (ImageView) findViewById(R.id.capture_imageview_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		preview_view = (ImageView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			JSONObject p = new JSONObject(decode());
			String type = p.getString("type");
			if (type.equals("inviteWorker") || type.equals("inviteMarketer")) {
				zhuceActivity.type = type;
				zhuceActivity.inviteCode = p.getString("inviteCode");
				startActivity(new Intent(CaptureActivity.this, zhuceActivity.class));
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "未识别到邀请二维码", Toast.LENGTH_SHORT).show();
	}

	String decode() throws Exception {
		File f = new File(path);
		if (!f.isAbsolute()) {
			f = new File(getExternalFilesDir(null), path);
		}
		InputStream in = new FileInputStream(f);
		Bitmap bm;
		try {
			bm = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		preview_view.setImageBitmap(bm);
		int w = bm.getWidth(), h = bm.getHeight();
		int[] pixels = new int[w * h];
		bm.getPixels(pixels, 0, w, 0, 0, w, h);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
	}
}
