/*
 * Collects an 11-character phone number and passes it on to add_yhk3Activity. The static fields
 * yh, ckr, klx and yhkh must be set before this activity starts: onCreate shows yh and klx, and
 * the next button copies yh, ckr and yhkh into add_yhk3Activity's static fields. No Intent extras
 * are used.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;

public class yhxyActivity2 extends Activity {

    public static Handler handler_ui;
    /**
     * onCreate sets this to the most recently created instance, so it replaces any earlier one.
     */
    public static yhxyActivity2 instance;

    EditText ed_sjh;
    ImageView btn_return;
    Button btn_next;
    public static String yh, ckr, klx, yhkh;
    TextView text_yh, text_klx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_yhk2);
        instance = this;

        ed_sjh = (EditText) findViewById(R.id.ed_sjh);
        text_yh = (TextView) findViewById(R.id.text_yh);
        text_klx = (TextView) findViewById(R.id.text_klx);

        text_yh.setText(yh);
        text_klx.setText(klx);

        btn_return = (ImageView) findViewById(R.id.btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The empty test trims the text, but the length test below does not. Surrounding
                // spaces therefore count toward the 11 characters, and the characters are never
                // checked to be digits.
                if (ed_sjh.getText().toString().trim().equals("")) {
                    new AlertDialog.Builder(yhxyActivity2.this).setTitle("提示").setMessage("请输入手机号").setNegativeButton("确定", null).show();
                } else {
                    if (ed_sjh.getText().toString().length() == 11) {
                        add_yhk3Activity.sjh = ed_sjh.getText().toString();
                        add_yhk3Activity.bankname = yhxyActivity2.yh;
                        add_yhk3Activity.ckr = yhxyActivity2.ckr;
                        add_yhk3Activity.kh = yhxyActivity2.yhkh;

                        Intent it = new Intent(yhxyActivity2.this, add_yhk3Activity.class);
                        // This screen is not finished here, so pressing back in add_yhk3Activity
                        // returns to it.
                        startActivity(it);
                    } else {
                        new AlertDialog.Builder(yhxyActivity2.this).setTitle("提示").setMessage("手机号码长度有误，请检查输入").setNegativeButton("确定", null).show();
                    }

                }
            }
        });
    }

}
