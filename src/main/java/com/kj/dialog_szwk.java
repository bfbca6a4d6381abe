/*
 * Lets the user type an amount for an order and posts it, with the order id, to the server's order
 * end-price endpoint. onCreate inflates the layout and wires the close icon and the submit button;
 * submit hands the typed text to handle_setSZWK, which shows a progress dialog and runs the
 * request on a background thread. That thread posts a success or failure runnable through
 * cwjHandler, so both dialogs are closed on the handler's thread. dl_msg carries the error text
 * from the worker thread to the failure runnable.
 */
package com.kj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.tab2_workerFragement;
import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

public class dialog_szwk extends Dialog implements View.OnClickListener {
    Context ctx;

    Dialog pg;

    ImageView btn_close;

    String orderid;

    EditText ed_wk;
    Button btn_submit;


    /**
     * Only this constructor stores the order id; with the one-argument constructor orderid stays
     * null and submit sends it as such.
     */
    public dialog_szwk(Context context, String orderid, int themeID) {
        super(context, themeID);
        this.orderid = orderid;
    }

    public dialog_szwk(Context context) {
        super(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_szwk);
        ctx = getContext();

        btn_close = (ImageView) findViewById(R.id.dialog_gglm_btn_close);
        btn_close.setOnClickListener(this);

        ed_wk = (EditText) findViewById(R.id.ed_wk);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The field text is sent as typed, with no trimming or number check, so an empty
                // field sends an empty endPrice.
                handle_setSZWK(orderid,ed_wk.getText().toString());
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_gglm_btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Built while the dialog object is constructed, so it is bound to the constructing thread's
     * Looper, and both result runnables run there rather than on the request thread.
     */
    final Handler cwjHandler = new Handler();
    String dl_msg;

    //设置尾款开始
    public void handle_setSZWK(final String orderId, final String endPrice) {

        // pg must be assigned before the thread starts because both result runnables dismiss it.
        pg = Chuli.c_pg(ctx, "正在设置...");
        pg.show();

        Thread t3 = new Thread() {
            public void run() {
                try {

                    String urlPath = Chuli.yuming + "/app/order/orderSetEndPrice";
                    JSONObject requestJson = new JSONObject();
                    requestJson.accumulate("endPrice", endPrice);
                    requestJson.accumulate("orderId", orderId);
                    String qingqiubao = requestJson.toString();
                    // Blocking network call, which is why handle_setSZWK runs it on its own
                    // thread.
                    String response = Chuli.postJSONByToken(BaseActivity.now_token, urlPath, qingqiubao);

                    Log.v("设置JSON",qingqiubao);

                    Log.v("设置返回",response);

                    //返回 判断
                    JSONObject p = new JSONObject(response);

                    // Any code other than the string "0" is a failure, and the server's "msg"
                    // becomes the alert text; a reply without "code" throws into the catch
                    // instead.
                    if (!p.getString("code").equals("0")) {

                        //失败
                        dl_msg = p.getString("msg");
                        cwjHandler.post(mUpdateResults_fail);
                    } else {
                        cwjHandler.post(mUpdateResults_success);

                    }

                } catch (Exception e) {
                    // Network or parse errors are reported through the failure runnable.
                    e.printStackTrace();
                    // Network, JSON and missing-field errors all end here with a fixed message.
                    dl_msg = "设置失败";
                    cwjHandler.post(mUpdateResults_fail);
                }
            }

            ;
        };
        t3.start();

    }

    //设置尾款结束

    final Runnable mUpdateResults_success = new Runnable() {
        // Both the progress dialog and this dialog are closed before the worker list is told to
        // refresh.
        public void run() {
            pg.dismiss();
            dismiss();

            sendMsg(0);

        }
    };

    final Runnable mUpdateResults_fail = new Runnable() {
        public void run() {
            pg.dismiss();
            dismiss();
            new AlertDialog.Builder(ctx).setTitle("提示").setMessage(dl_msg)
                    .setNegativeButton("确定", null).show();

        }
    };


    /**
     * 通知工人列表页刷新
     */
    private void sendMsg(int order) {
        // what is the argument passed in, 0 on success; if handler_ui is not set, the exception is
        // caught and no refresh happens.
        Message msg = new Message();
        msg.what = order;
        try {
            tab2_workerFragement.handler_ui.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
