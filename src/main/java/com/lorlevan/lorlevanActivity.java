package com.lorlevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.attendance.activity.fqsx_nolxfsActivity;
import com.cmcc.attendance.activity.renzhengActivity;
import com.quatavo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class lorlevanActivity extends Activity {
	public static String come;
	GridView grid;
	TextView text_dir;
	final LinkedHashMap<String, List<String>> dirs = new LinkedHashMap<String, List<String>>();
	LinkedHashMap<String, List<String>> found;
	final Handler cwjHandler = new Handler();

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			dirs.putAll(found);
			String biggest = null;
			for (String dir : dirs.keySet()) {
				if (biggest == null || dirs.get(dir).size() > dirs.get(biggest).size()) {
					biggest = dir;
				}
			}
			if (biggest != null) {
				showDir(biggest);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lorlevan);
		grid = (GridView) findViewById(R.id.lorlevan_grid1);
		text_dir = (TextView) findViewById(R.id.lorlevan_text_dir);
		findViewById(R.id.lorlevan_btn_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.lorlevan_btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Handler handler = "fqsxActivity".equals(come) ? fqsx_nolxfsActivity.handler_ui
						: renzhengActivity.handler_ui;
				if (handler != null) {
					handler.sendEmptyMessage(9394);
				}
				finish();
			}
		});
		text_dir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String[] names = dirs.keySet().toArray(new String[0]);
				new AlertDialog.Builder(lorlevanActivity.this).setTitle("选择相册")
						.setItems(names, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								showDir(names[which]);
							}
						}).show();
			}
		});
		new Thread() {
			public void run() {
				LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media.DATA }, null, null,
							MediaStore.Images.Media.DATE_MODIFIED + " DESC");
					while (cursor != null && cursor.moveToNext()) {
						File file = new File(cursor.getString(0));
						String dir = file.getParent();
						if (!map.containsKey(dir)) {
							map.put(dir, new ArrayList<String>());
						}
						map.get(dir).add(file.getName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				found = map;
				cwjHandler.post(mUpdateResults_success);
			}
		}.start();
	}

	void showDir(String dir) {
		text_dir.setText(new File(dir).getName() + "（" + dirs.get(dir).size() + "张）");
		grid.setAdapter(new MyAdapter(this, dirs.get(dir), R.layout.grid_item, dir));
	}
}
