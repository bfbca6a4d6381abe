package com.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cmcc.attendance.activity.fbActivity;

import java.io.File;

public class cameraActivity extends Activity {
	private static final int CARMER_REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "zbjfb.jpg")));
		try {
			startActivityForResult(intent, CARMER_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && fbActivity.handler_ui != null) {
			fbActivity.handler_ui.sendEmptyMessage(0);
		}
		finish();
	}
}
