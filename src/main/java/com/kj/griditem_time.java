/*
 * Shows each string in titles as a time cell, with the cell at clickTemp highlighted unless
 * clickClear is 0, in which case every cell is plain. Drawing the highlighted cell also writes its
 * text to BaseActivity.now_yy_chosetime, so the shared choice is recorded during rendering and not
 * in setSeclection.
 */
package com.kj;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity;
import com.quatavo.R;

import java.util.ArrayList;

public class griditem_time extends BaseAdapter {
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> imgurls = new ArrayList<String>();
    RelativeLayout r1;
    TextView title;
    TextView text_price;
    Context ctx;
    private int clickTemp = -1;
    private int clickClear = -1;
    Drawable loading;


    public void setSeclection(int position) {
        // Resetting clickClear to -1 undoes an earlier clearSeclection, so the new selection is
        // drawn.
        clickClear = -1;
        clickTemp = position;
    }

    public void clearSeclection() {
        // clickTemp is left unchanged; while the flag is 0, getView draws every cell plain and
        // leaves now_yy_chosetime as it was.
        clickClear = 0;
    }


    public griditem_time(Context context, ArrayList<String> titles, Drawable loading) {
        this.ctx = context;
        this.titles = titles;
        this.imgurls = imgurls;
        this.loading = loading;

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        View view = View.inflate(ctx, R.layout.grid_xm_yy, null);

        title = (TextView) view.findViewById(R.id.grid_xm_yy_text_name);
        title.setText(titles.get(position));

        if (clickClear == 0) {
            Log.v("有清除", "1");

            title.setBackgroundResource(R.drawable.jcxm_bg1);


        } else {

            if (clickTemp == position) {

                // Set only when the selected cell is actually drawn, so it keeps its old value
                // until the grid renders that position.
                BaseActivity.now_yy_chosetime = title.getText().toString();

                title.setBackgroundResource(R.drawable.jcxm_bg2);

            } else {
                title.setBackgroundResource(R.drawable.jcxm_bg1);
            }
        }


        return view;
    }

    public void setTextTitle(String tt) {
        title.setText(tt);
    }

    /**
     * Acts on title from the latest getView call, not on a chosen position.
     */
    public void setChosed() {

        title.setBackgroundResource(R.drawable.jcxm_bg2);

    }

    public void setUnChosed() {

        title.setBackgroundResource(R.drawable.jcxm_bg1);

    }


    public void setTextPrice(String tt) {
        text_price.setText(tt);
    }


}
