/*
 * Sends the user's feedback text to the UserTouSu action of the AppPost endpoint. The submit
 * button requires non-empty text and then calls handle_checkUpdate. That method builds a GET URL
 * from BaseActivity's stored id, login name and password, a generated title and the typed content.
 * It runs the request on a worker thread and posts a success or failure Runnable through
 * cwjHandler. The reset button only clears the text box.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.net.URLEncoder;

import org.json.JSONObject;

public class yjfkActivity extends Activity {
    ImageView btn_back;
    Button btn_submit, btn_cz;
    LinearLayout l_xtxx;
    EditText ed_nr;

    ProgressDialog pg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjfk);

        btn_back = (ImageView) findViewById(R.id.yjfk_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_nr = (EditText) findViewById(R.id.yjfk_ed_nr);


        btn_submit = (Button) findViewById(R.id.yjfk_btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The text is not trimmed, so input made only of spaces or line breaks is still
                // submitted.
                if (ed_nr.getText().toString().equals("")) {
                    new AlertDialog.Builder(yjfkActivity.this).setTitle("提示").setMessage("请输入意见内容！").setNegativeButton("确定", null).show();
                } else {
                    handle_checkUpdate();
                }
            }
        });

        btn_cz = (Button) findViewById(R.id.yjfk_btn_cz);
        btn_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ed_nr.setText("");
            }
        });

    }


    public void handle_checkUpdate() {
        // This dialog is not cancelable, so the user waits until one of the result Runnables
        // dismisses it.
        pg = ProgressDialog.show(this, "", "正在提交意见...", true, false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The title is built from the login name, so the login name user01 gives
                    // "user01提交的意见". Every value is URL-encoded as UTF-8 before it is added to the
                    // query.
                    String lj = Chuli.yuming + "/App/AppPost.aspx?action=UserTouSu" + "&UserId=" + URLEncoder.encode(String.valueOf(BaseActivity.now_userid), "UTF-8") + "&LoginName=" + URLEncoder.encode(String.valueOf(BaseActivity.now_userloginname), "UTF-8") + "&PassWord=" + URLEncoder.encode(String.valueOf(BaseActivity.now_userpwd), "UTF-8") + "&TouSuTitle=" + URLEncoder.encode(BaseActivity.now_userloginname + "提交的意见", "UTF-8") + "&TouSuContent=" + URLEncoder.encode(ed_nr.getText().toString(), "UTF-8");
                    String k = Chuli.getHtml(lj);
                    // This logged link is built without encoding and shows *** in place of the
                    // password, so it is not the exact URL that was requested.
                    Log.v("链接：", Chuli.yuming + "/App/AppPost.aspx?action=UserTouSu" + "&UserId=" + BaseActivity.now_userid + "&LoginName=" + BaseActivity.now_userloginname + "&PassWord=" + "***" + "&TouSuTitle=" + BaseActivity.now_userloginname + "提交的意见" + "&TouSuContent=" + ed_nr.getText().toString());
                    Log.v("返回：", k);
                    // the reply is [{"State":...,"Message":...}]; State 1 means the feedback was taken
                    if (new JSONObject(k.substring(1, k.length() - 1)).getString("State").equals("1"))
                        cwjHandler.post(mUpdateResults_success);
                    else
                        cwjHandler.post(mUpdateResults_fail);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network, substring and JSON errors all lead to the same failure dialog,
                    // whose text asks the user to check the network.
                    cwjHandler.post(mUpdateResults_fail);
                }
            }
        };
        thread.start();
    }

    /**
     * Although it is declared below handle_checkUpdate, this field is set when the activity is
     * constructed on the UI thread, which is before any worker thread can post to it.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults_fail = new Runnable() {
        @Override
        public void run() {
            pg.dismiss();
            new AlertDialog.Builder(yjfkActivity.this).setTitle("提示").setMessage("提交失败，请检查网络后重试！").setNegativeButton("确定", null).show();
        }
    };
    final Runnable mUpdateResults_success = new Runnable() {
        @Override
        public void run() {
            pg.dismiss();
            // Success closes the screen when OK is tapped, while the failure dialog keeps it open
            // so the user can retry.
            new AlertDialog.Builder(yjfkActivity.this).setTitle("提示").setMessage("提交成功！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }).show();
        }
    };

}
