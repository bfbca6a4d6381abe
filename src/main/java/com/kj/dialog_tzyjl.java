/*
 * Lets the user set a worker's commission share with a seek bar and posts it to the server. The
 * caller passes the worker id and the current rate text; onCreate presets the bar from that rate,
 * and each bar change rewrites four labels so that the bar value and the submitted share always
 * add up to 98. Submit strips the '%' from the share label, starts handle_setYJL and closes the
 * dialog straight away. The background request then reports through cwjHandler: success copies the
 * share to the worker detail screen and asks the area list to refresh, and failure shows an alert.
 */
package com.kj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.detail_workerActivity;
import com.cmcc.attendance.activity.tab3_areaFragement;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.MyAdapter_yytc;

import java.util.ArrayList;

import org.json.JSONObject;

public class dialog_tzyjl extends Dialog implements View.OnClickListener {
    Context ctx;

    ArrayList<String> x_name = new ArrayList<String>();
    ArrayList<String> x_id = new ArrayList<String>();

    MyAdapter_yytc adapter_yytc;
    MyGridView griditem_xm_yy;

    Dialog pg;

    BitmapDrawable drawableloading;

    RelativeLayout r_city;

    ImageView btn_close;
    TextView text_wdsy, text_wdyj, text_sfyj, text_dqbl;

    SeekBar seekbar1;

    String timejson = "";

    String sfyjl;
    String workerid;


    Button btn_yy;


    /**
     * Only this constructor sets sfyjl, which onCreate strips and parses, so it must hold an
     * integer with an optional '%'.
     */
    public dialog_tzyjl(Context context, String workerid, String sfyjl, int themeID) {
        super(context, themeID);
        this.sfyjl = sfyjl;
        this.workerid = workerid;
    }

    public dialog_tzyjl(Context context) {
        super(context);
    }


    /**
     * Writes the submitted-share label directly; it works only after onCreate, and the next bar
     * change overwrites it.
     */
    public void setCity(String thecity) {
        text_sfyj.setText(thecity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tzyjl);
        ctx = getContext();
        btn_close = (ImageView) findViewById(R.id.dialog_tzyjl_btn_close);
        btn_close.setOnClickListener(this);


        text_wdsy = (TextView) findViewById(R.id.dialog_tzyjl_text_wdsy1);
        text_wdyj = (TextView) findViewById(R.id.text_wdyj);
        text_sfyj = (TextView) findViewById(R.id.text_sfyj);
        text_dqbl = (TextView) findViewById(R.id.text_dqbl);


        seekbar1 = (SeekBar) findViewById(R.id.dialog_seekbar1);
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // Example: progress 30 shows "30%" in text_dqbl and text_wdyj, "68%" in text_sfyj
                // (98 − 30) and "30" in text_wdsy.
                text_dqbl.setText(arg1 + "%");
                text_wdyj.setText(arg1 + "%");
                text_sfyj.setText((98 - arg1) + "%");
                text_wdsy.setText(arg1 + "");
            }
        });


        btn_yy = (Button) findViewById(R.id.btn_submit);
        btn_yy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The value sent is the share label without '%', so progress 30 submits "68".
                handle_setYJL(workerid, text_sfyj.getText().toString().trim().replace("%",""));

                // The dialog closes as soon as the request starts; the result runnables still use
                // pg and ctx, and the failure alert appears on its own.
                dismiss();
            }
        });

        // Example: "68%" becomes "68", p = 98 − 68 = 30, and the bar opens at 30. Text that is not
        // an integer makes parseInt throw here.
        sfyjl = sfyjl.replace("%","");

        int p = 98 - Integer.parseInt(sfyjl);
        // The listener is set before this call, so the labels get filled whenever p differs from
        // the current progress; at progress 0 the layout's own texts are those of 0. Values above
        // 98 give a negative p, which SeekBar clamps to 0.
        seekbar1.setProgress(p);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tzyjl_btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Bound to the thread that constructs the dialog, so both result runnables run on it.
     */
    final Handler cwjHandler = new Handler();
    String dl_msg;

    //设置佣金比例开始
    public void handle_setYJL(final String workerid, final String commissionRate) {

        pg = Chuli.c_pg(ctx, "正在设置...");
        pg.show();

        Thread t3 = new Thread() {
            public void run() {
                try {

                    String urlPath = Chuli.yuming + "/app/marketer/setWorkerCommissionRate";
                    JSONObject requestJson = new JSONObject();
                    requestJson.accumulate("commissionRate", commissionRate);
                    requestJson.accumulate("workerId", workerid);
                    String qingqiubao = requestJson.toString();
                    String response = Chuli.postJSONByToken(BaseActivity.now_token, urlPath, qingqiubao);

                    Log.v("设置返回",response);

                    //返回 判断
                    JSONObject p = new JSONObject(response);

                    // Any code other than "0" is a failure, and the server's "msg" is shown; a
                    // reply with no "code" throws into the catch.
                    if (!p.getString("code").equals("0")) {

                        //失败
                        dl_msg = p.getString("msg");
                        cwjHandler.post(mUpdateResults_fail);
                    } else {

                        // Success also needs an "ent" field; if it is missing, getString throws
                        // into the catch below, which posts the failure runnable.
                        String data = p.getString("ent");

                        // ent 须为合法 JSON，否则进入异常分支
                        new JSONObject(data);


                        //创建 Handler 队列 UI更新
                        cwjHandler.post(mUpdateResults_success);

                    }

                } catch (Exception e) {
                    // pg is closed and an alert shown through the failure runnable.
                    e.printStackTrace();
                    dl_msg = "设置失败";
                    cwjHandler.post(mUpdateResults_fail);
                }
            }

            ;
        };
        t3.start();

    }

    //设置佣金比例结束

    final Runnable mUpdateResults_success = new Runnable() {
        public void run() {
            // The progress dialog is closed first, whether or not the detail label update below
            // succeeds.
            pg.dismiss();
            try {
                // Mirrors the saved value on the detail screen's static label; if that label is
                // missing, the exception is caught.
                detail_workerActivity.text_sfyjl.setText(text_sfyj.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendMsg(0);

        }
    };

    final Runnable mUpdateResults_fail = new Runnable() {
        public void run() {
            // Only the progress dialog is closed here, since the dialog itself was dismissed at
            // submit.
            pg.dismiss();

            new AlertDialog.Builder(ctx).setTitle("提示").setMessage(dl_msg)
                    .setNegativeButton("确定", null).show();

        }
    };


    /**
     * 通知区域页刷新
     */
    private void sendMsg(int order) {
        // what is the argument passed in, 0 on success; a missing handler_ui throws, and the
        // exception is caught and printed.
        Message msg = new Message();
        msg.what = order;
        try {
            tab3_areaFragement.handler_ui.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
