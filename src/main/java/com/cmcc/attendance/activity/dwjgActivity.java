/*
 * Reads and saves a time interval through two SOAP calls, each run on its own thread, and shows it
 * in a text field as minutes. onCreate wires the buttons and calls handle_get at once to load the
 * current value. The option dialog writes one of five fixed choices into the field, and
 * handle_save sends that value. Both threads hand their results to the UI thread by posting one of
 * three runnables to cwjHandler, passing data through the fields time and dl_msg.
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
import android.widget.ImageView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class dwjgActivity extends BaseActivity2 {

    ImageView btn_return;
    EditText ed_time;
    Button btn_save;
    ImageView btn_add;
    ProgressDialog pg;
    String time;

    /**
     * Created while the activity is being constructed on the main thread, so the posted runnables
     * run on the UI thread and may touch views.
     */
    final Handler cwjHandler = new Handler();

    /**
     * time is written by the load thread before this runnable is posted.
     */
    final Runnable mUpdateResults_load_success = new Runnable() {
        public void run() {
            pg.dismiss();
            ed_time.setText(time);
        }
    };

    final Runnable mUpdateResults_success = new Runnable() {
        public void run() {
            pg.dismiss();
            new AlertDialog.Builder(dwjgActivity.this)
                    .setTitle("提示")
                    .setMessage("设置成功！")
                    .setNegativeButton(
                            "确定", null).show();
        }
    };

    /**
     * Used both for failed loads and for failed saves.
     */
    final Runnable mUpdateResults_fail = new Runnable() {
        public void run() {
            pg.dismiss();
            new AlertDialog.Builder(dwjgActivity.this)
                    .setTitle("提示")
                    .setMessage(dl_msg)
                    .setNegativeButton(
                            "确定", null).show();
        }
    };
    /**
     * Filled by the save thread before mUpdateResults_fail is posted, so the dialog shows the
     * server's text, or a generic failure notice when the request itself fails.
     */
    String dl_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwjg);
        btn_return = (ImageView) findViewById(R.id.dwjg_btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dwjgActivity.this.finish();
            }
        });
        ed_time = (EditText) findViewById(R.id.dwjg_ed_qqhm2);
        btn_save = (Button) findViewById(R.id.dwjg_btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                handle_save();
            }
        });

        // Each option carries the 分钟 suffix, which handle_save strips again before sending.
        final String[] timeOptions = {"5分钟", "10分钟", "30分钟", "60分钟", "120分钟"};
        btn_add = (ImageView) findViewById(R.id.dwjg_btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new AlertDialog.Builder(dwjgActivity.this)
                        .setTitle("请选择时间")
                        .setItems(timeOptions,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ed_time.setText(timeOptions[which]);
                                    }
                                }
                        )
                        .setNegativeButton(
                                "取消", null)
                        .show();
            }
        });

        handle_get();
    }

    public void handle_get() {
        // The dialog is cancelable. When the request throws, the failure runnable is posted.
        pg = ProgressDialog.show(dwjgActivity.this, "", "正在读取...", true, true);
        new Thread() {

            public void run() {
                try {
                    // DeviceID and UserID are read from syActivity's static fields at the moment
                    // the thread runs.
                    SoapObject rpc = new SoapObject("http://tempuri.org/", "RGHeartbeatInterval"); // 方法名称
                    rpc.addProperty("DeviceID", syActivity.now_deviceid);
                    rpc.addProperty("UserID", syActivity.now_userid);

                    String result = Chuli.getWebServiec(rpc, "RGHeartbeatInterval");
                    Log.v("读取返回", result);

                    JSONObject json = new JSONObject(result);
                    String report_json = json.getString("report");
                    // Drops the first and last characters of "report", for example "[{...}]"
                    // becomes "{...}", before it is parsed as an object.
                    report_json = report_json.substring(0, report_json.length() - 1);
                    report_json = report_json.substring(1, report_json.length());

                    JSONObject json2 = new JSONObject(report_json);
                    // The suffix makes the loaded value match the format of the option list, for
                    // example 30 becomes "30分钟".
                    time = json2.getString("interval") + "分钟";

                    cwjHandler.post(mUpdateResults_load_success);
                } catch (Exception e) {
                    e.printStackTrace();
                    dl_msg = "读取失败！";
                    cwjHandler.post(mUpdateResults_fail);
                }
            }
        }.start();
    }

    /**
     * The progress dialog is cancelable, as in handle_get. The worker thread posts exactly one
     * result runnable on every path.
     */
    public void handle_save() {
        pg = ProgressDialog.show(dwjgActivity.this, "", "正在设置...", true, true);
        new Thread() {

            public void run() {
                try {
                    SoapObject rpc = new SoapObject("http://tempuri.org/", "SetHeartbeatInterval"); // 方法名称
                    rpc.addProperty("DeviceID", syActivity.now_deviceid);
                    rpc.addProperty("UserID", syActivity.now_userid);
                    // "30分钟" is sent as "30". Text typed by hand without the suffix is sent
                    // unchanged.
                    rpc.addProperty("Interval", ed_time.getText().toString().replace("分钟", ""));

                    String result = Chuli.getWebServiec(rpc, "SetHeartbeatInterval");
                    Log.v("设置返回", result);

                    JSONObject json = new JSONObject(result);
                    String state = json.getString("state");

                    // Only states 2001 and 2002 count as failure and show the server's "Message"
                    // text. Any other state, including a missing message, is shown as success.
                    if (state.equals("2002") || state.equals("2001")) {
                        dl_msg = json.getString("Message");
                        cwjHandler.post(mUpdateResults_fail);
                    } else {
                        cwjHandler.post(mUpdateResults_success);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dl_msg = "设置失败！";
                    cwjHandler.post(mUpdateResults_fail);
                }
            }
        }.start();
    }
}
