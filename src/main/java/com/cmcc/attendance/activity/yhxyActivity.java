/*
 * Shows the yhxy layout with two controls. The return image closes the screen. btn_ty opens the
 * library's CaptureActivity scanner and then finishes this activity.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quatavo.R;
import com.karics.library.zxing.android.CaptureActivity;

public class yhxyActivity extends Activity {
    ImageView btn_return;
    Button btn_ty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yhxy);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        btn_ty = (Button) findViewById(R.id.btn_ty);
        btn_ty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(yhxyActivity.this, CaptureActivity.class);
                startActivity(it);
                // Finishing right after startActivity takes this screen off the back stack, so
                // pressing back in the scanner skips it.
                finish();
            }
        });
    }
}
