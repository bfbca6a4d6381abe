/*
 * Lets the signed-in user change their password through the ChangePassword SOAP operation. The
 * save button's listener checks that all three fields are filled and that the two new entries
 * match, and only then runs handle_save. handle_save does the call on a worker thread and posts
 * one of the Runnable fields to cwjHandler, so the dialogs and pg are handled on the UI thread.
 * handle_get uses the same pattern for the RGFamilyNo operation and stores what it reads in the
 * shared String fields.
 */
package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class xgmmActivity extends BaseActivity2 {
    Button btn_save;
    EditText ed_oldpwd, ed_newpwd1, ed_newpwd2;

    /**
     * Each handle_ method replaces pg before it starts its thread, and the result Runnables that
     * it posts dismiss pg.
     */
    ProgressDialog pg;
    /**
     * This handler is created with the activity on the UI thread, so the Runnables that worker
     * threads post to it run on that thread.
     */
    final Handler cwjHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgmm);

        ed_oldpwd = (EditText) findViewById(R.id.xgmm_ed_oldpwd);
        ed_newpwd1 = (EditText) findViewById(R.id.xgmm_ed_newpwd1);
        ed_newpwd2 = (EditText) findViewById(R.id.xgmm_ed_newpwd2);

        btn_save = (Button) findViewById(R.id.xgmm_btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The empty checks do not trim the text, so a field that holds only spaces counts
                // as filled.
                if (ed_oldpwd.getText().toString().equals("") || ed_newpwd1.getText().toString().equals("") || ed_newpwd2.getText().toString().equals("")) {
                    new AlertDialog.Builder(xgmmActivity.this).setTitle("提示").setMessage("请先填写完整资料！").setNegativeButton("确定", null).show();
                } else {
                    // The old password is never compared with the new one here; the only test is
                    // that both new entries are equal.
                    if (ed_newpwd1.getText().toString().equals(ed_newpwd2.getText().toString())) {
                        handle_save();
                    } else {
                        new AlertDialog.Builder(xgmmActivity.this).setTitle("提示").setMessage("两次密码输入不一致！").setNegativeButton("确定", null).show();
                    }
                }
            }
        });
    }

    public void handle_get() {
        // The dialog is indeterminate and cancelable, so the user can close it while the request
        // is still running.
        pg = ProgressDialog.show(this, "", "正在读取...", true, true);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    SoapObject request = new SoapObject("http://tempuri.org/", "RGFamilyNo");// 创建SoapObject对象
                    request.addProperty("DeviceID", syActivity.now_deviceid);
                    request.addProperty("UserID", syActivity.now_userid);

                    String k = Chuli.getWebServiec(request, "RGFamilyNo");

                    Log.v("读取返回", k);

                    JSONObject json = new JSONObject(k);
                    // The info value is a string that wraps a JSON object. The two substrings drop
                    // its first and last characters, so "[{...}]" becomes "{...}" before it is
                    // parsed a second time.
                    String rs = json.getString("info");
                    rs = rs.substring(0, rs.length() - 1);
                    rs = rs.substring(1, rs.length());

                    JSONObject json_rs = new JSONObject(rs);
                    sos = json_rs.getString("sos");
                    hm1 = json_rs.getString("key1");
                    hm2 = json_rs.getString("key2");
                    hm3 = json_rs.getString("key3");
                    hm4 = json_rs.getString("key4");

                    // The catch block below posts nothing, so this success post is the only path
                    // back to the UI thread.
                    cwjHandler.post(mUpdateResults_load_success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    public void handle_save() {
        pg = ProgressDialog.show(this, "", "正在设置...", true, true);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    SoapObject request = new SoapObject("http://tempuri.org/", "ChangePassword");// 创建SoapObject对象
                    request.addProperty("OldPass", ed_oldpwd.getText().toString());
                    request.addProperty("UserID", syActivity.now_userid);
                    request.addProperty("NewPass", ed_newpwd1.getText().toString());
                    String k = Chuli.getWebServiec(request, "ChangePassword");

                    Log.v("设置返回", k);

                    JSONObject json = new JSONObject(k);
                    String rs = json.getString("state");

                    // Only states 2001 and 2002 are failures. Any other state, including one not
                    // listed here, is shown as success.
                    if (rs.equals("2002") || rs.equals("2001")) {
                        dl_msg = "修改密码失败！";
                        cwjHandler.post(mUpdateResults_fail);
                    } else {
                        cwjHandler.post(mUpdateResults_success);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Network and JSON errors use the same failure message as the 2001 and 2002
                    // states.
                    dl_msg = "修改密码失败！";
                    cwjHandler.post(mUpdateResults_fail);
                }
            }
        };
        thread.start();
    }

    // 处理返回数据
    String sos, hm1, hm2, hm3, hm4, dl_msg;

    /**
     * This only dismisses pg. The values handle_get read are kept in the fields.
     */
    final Runnable mUpdateResults_load_success = new Runnable() {
        @Override
        public void run() {
            pg.dismiss();
        }
    };
    final Runnable mUpdateResults_success = new Runnable() {
        @Override
        public void run() {
            pg.dismiss();
            new AlertDialog.Builder(xgmmActivity.this).setTitle("提示").setMessage("设置成功！").setNegativeButton("确定", null).show();
        }
    };
    /**
     * Shows dl_msg and closes the activity when OK is tapped, so a failed change leaves this
     * screen.
     */
    final Runnable mUpdateResults_fail = new Runnable() {
        @Override
        public void run() {
            pg.dismiss();
            new AlertDialog.Builder(xgmmActivity.this).setTitle("提示").setMessage(dl_msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }).show();
        }
    };

}
