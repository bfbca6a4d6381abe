/*
 * Fetches the user's invite code and its QR code image as soon as the screen opens. onCreate calls
 * handle_getyqm, which requests getInviteCode with the stored token on a worker thread. It stores
 * the inviteCode and qrcodeUrl values in fields and posts a result Runnable through cwjHandler.
 * The success Runnable shows the code and passes the full image address to loadImage, which fills
 * img_yqm from the loader.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.loader.AsnycImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;

public class yqm_areaActivity extends Activity {
    private static final String TAG = "MicroMsg.SDKSample.PayActivity";

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    ImageView btn_return, img_yqm;
    TextView text_yqm;

    Dialog pg;

    String dl_msg, yqm, ewm_url;

    /**
     * This field is static, but each onCreate gives it a new loader, so each time the screen opens
     * it uses a fresh instance.
     */
    private static AsnycImageLoader loader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqm_area);

        loader = new AsnycImageLoader();

        img_yqm = (ImageView) findViewById(R.id.img_yqm);

        text_yqm = (TextView) findViewById(R.id.text_yqm);
        btn_return = (ImageView) findViewById(R.id.txdd_btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        handle_getyqm();

    }

    public void handle_getyqm() {
        pg = Chuli.c_pg(this, "正在获取验证码...");
        pg.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String url = Chuli.yuming + "/app/marketer/getInviteCode";

                    String k = Chuli.getHtmlByToken(BaseActivity.now_token, url);
                    Log.v("验证码返回：", "k:" + k);
                    JSONObject json = new JSONObject(k);
                    String result = json.getString("code");
                    // A code of "0" means success. Any other code shows the failure dialog without
                    // reading the other keys.
                    if (!result.equals("0")) {
                        cwjHandler.post(mUpdateResults_fail_yqm);
                    } else {
                        yqm = json.getString("inviteCode");
                        ewm_url = json.getString("qrcodeUrl");
                        cwjHandler.post(mUpdateResults_success_yqm);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cwjHandler.post(mUpdateResults_fail_yqm);
                }
            }
        };
        thread.start();
    }

    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults_success_yqm = new Runnable() {
        @Override
        public void run() {
            pg.dismiss();

            text_yqm.setText(yqm);
            // qrcodeUrl is added after the server base in Chuli.yuming, so "/qr/a.png" becomes
            // yuming + "/qr/a.png".
            loadImage(Chuli.yuming + ewm_url);
        }
    };
    final Runnable mUpdateResults_fail_yqm = new Runnable() {
        @Override
        public void run() {
            pg.dismiss();
            // This dialog does not close the screen, and no retry is offered, so the user has to
            // leave and reopen it to fetch the code again.
            new AlertDialog.Builder(yqm_areaActivity.this).setTitle("提示").setMessage("获取邀请码失败！请重新进入！").setNegativeButton("确定", null).show();

        }
    };

    public void loadImage(final String url) {
        // A non-null return is shown at once below. The callback shows whatever image the loader
        // delivers later.
        Drawable cacheImage = loader.loadDrawable(url, new AsnycImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable) {
                try {
                    // The try block keeps an error thrown while setting the drawable from escaping
                    // the loader's callback.
                    img_yqm.setImageDrawable(imageDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (cacheImage != null) {
            img_yqm.setImageDrawable(cacheImage);
        }
    }
}
