/*
 * Shows one image, named by the static url that callers set before starting the activity, at full
 * screen width with its height scaled to keep the aspect ratio. onCreate stores the display width
 * in pm_width and then calls loadIMG, which asks AsnycImageLoader for the drawable. A cached
 * result is shown at once; otherwise the callback shows it when loaded. Both paths size the view
 * the same way.
 */
package com.cmcc.attendance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatavo.R;
import com.loader.AsnycImageLoader;

public class bigpicActivity extends Activity {
	public static String url;
	ImageView btn_return;
	ImageView img;
	private AsnycImageLoader loader = null;
	int pm_width;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigpic);
		loader = new AsnycImageLoader();
		img = (ImageView) findViewById(R.id.bigpic_imgline);
		btn_return = (ImageView) findViewById(R.id.bigpic_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bigpicActivity.this.finish();				
			}
		});
		
		WindowManager wm = this.getWindowManager();
		// Display width in pixels, used as the image width on both display paths.
		pm_width = wm.getDefaultDisplay().getWidth();
		
		loadIMG(url);
	}
	
	@SuppressLint("NewApi")
	void loadIMG(String url) {
		Drawable cacheImage = loader.loadDrawable(url,
				new AsnycImageLoader.ImageCallback() {
					@Override
					@SuppressLint("NewApi") public void imageLoaded(Drawable imageDrawable) {
						try {
							img.setImageDrawable(imageDrawable);
							int width = pm_width;
							// Height = screen width / image width * image height, e.g. 1080 / 540
							// * 300 = 600; the 1.0 forces double math so the ratio is not cut to
							// an integer.
							int height = (int) (width * 1.0 / imageDrawable
									.getIntrinsicWidth() * imageDrawable
									.getIntrinsicHeight());
							// Replaces the view's layout params with a fresh set that carries only
							// this size.
							img.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		if (cacheImage != null) {
			try {
				img.setImageDrawable(cacheImage);
				int width = pm_width;
				int height = (int) (width * 1.0 / cacheImage.getIntrinsicWidth() * cacheImage
						.getIntrinsicHeight());
				img.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to nearest, e.g. 5 dp at density 1.5
		// gives 7.5 + 0.5 = 8 px.
		return (int) (dp * density + 0.5f);
	}
}
