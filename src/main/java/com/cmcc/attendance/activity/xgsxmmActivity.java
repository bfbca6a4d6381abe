/*
 * Changes the login password by sending an HTTP GET to the AppPost endpoint. The change button
 * requires the login name and both password fields to be non-empty, and then handle_getxgsxmm
 * builds the query on a worker thread. The first password field is sent as PassWord and the second
 * as NewPassWord. The reply decides which Runnable is posted to cwjHandler. Both Runnables dismiss
 * pg and show a dialog, and the success Runnable also updates the stored password in
 * BaseActivity2.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

import java.net.URLEncoder;

public class xgsxmmActivity extends Activity {
    Button btn_back, btn_xg, btn_fsyzm;
    EditText ed_name, ed_pwd1, ed_pwd2;
    ProgressDialog pg;
    final Handler cwjHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgsxmm);

        btn_back = (Button) findViewById(R.id.xgsxmm_btn_return);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_name = (EditText) findViewById(R.id.xgsxmm_ed_name);
        ed_pwd1 = (EditText) findViewById(R.id.xgsxmm_ed_pwd1);
        ed_pwd2 = (EditText) findViewById(R.id.xgsxmm_ed_pwd2);
        btn_xg = (Button) findViewById(R.id.xgsxmm_btn_xg);
        btn_xg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The two password fields are not compared, because one holds the current password
                // and the other the new password.
                if (ed_name.getText().toString().equals("") || ed_pwd1.getText().toString().equals("") || ed_pwd2.getText().toString().equals("")) {
                    new AlertDialog.Builder(xgsxmmActivity.this).setTitle("提示").setMessage("请输入完整资料！").setNegativeButton("确定", null).show();
                } else {
                    handle_getxgsxmm();
                }
            }
        });

        // The login name is filled in from BaseActivity2's stored value, but the user can still
        // edit it before submitting.
        ed_name.setText(BaseActivity2.now_userloginname);
    }

    public void handle_getxgsxmm() {
        pg = ProgressDialog.show(this, "", "正在提交信息...", true, true);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Each value is URL-encoded as UTF-8, so spaces, '&' or non-ASCII characters
                    // in the name or the passwords cannot break the query string.
                    String lj = Chuli.yuming + "/App/AppPost.aspx?action=L_EditUserPassWord&UserId=" + URLEncoder.encode(String.valueOf(BaseActivity2.now_userid), "UTF-8") + "&LoginName=" + URLEncoder.encode(ed_name.getText().toString(), "UTF-8") + "&PassWord=" + URLEncoder.encode(ed_pwd1.getText().toString(), "UTF-8")
                            + "&NewPassWord=" + URLEncoder.encode(ed_pwd2.getText().toString(), "UTF-8");
                    String k = Chuli.getHtml(lj);
                    // The body is expected to be a one-element JSON array. Dropping its first and
                    // last characters turns [{"State":"1"}] into {"State":"1"}. A body shorter
                    // than two characters makes substring throw, and the catch block then handles
                    // it.
                    k = k.substring(0, k.length() - 1);
                    k = k.substring(1, k.length());

                    JSONObject json = new JSONObject(k);

                    String rq = json.getString("State");

                    // Only State "1" counts as success. Any other state shows the server's own
                    // Message text.
                    if (rq.equals("1")) {
                        cwjHandler.post(mUpdateResults_success);
                    } else {
                        xg_msg = json.getString("Message");
                        cwjHandler.post(mUpdateResults_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network, substring and JSON errors all lead to this fixed message instead of
                    // a message from the server.
                    xg_msg = "修改密码失败！";
                    cwjHandler.post(mUpdateResults_fail);
                }
            }
        };
        thread.start();
    }

    // 处理返回数据
    String xg_msg, zc_code, zc_msg;
    String now_type;
    RadioGroup radiogroup1;
    RadioButton radio_sj, radio_mj;

    final Runnable mUpdateResults_success = new Runnable() {
        @Override
        public void run() {
            pg.dismiss();
            // later requests sign with the new password
            BaseActivity2.now_userpwd = ed_pwd2.getText().toString();
            new AlertDialog.Builder(xgsxmmActivity.this).setTitle("提示").setMessage("修改密码成功！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }).show();
        }
    };
    final Runnable mUpdateResults_fail = new Runnable() {
        @Override
        public void run() {
            pg.dismiss();
            new AlertDialog.Builder(xgsxmmActivity.this).setTitle("提示").setMessage(xg_msg).setNegativeButton("确定", null).show();
        }
    };

}
