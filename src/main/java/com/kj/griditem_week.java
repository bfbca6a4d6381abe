/*
 * Shows each date in dates as a cell with the date and a second label from Chuli.getWeek of the
 * same string. The cell at clickTemp gets the selected background unless clickClear is 0, in which
 * case all cells are plain. Drawing the selected cell writes its date to
 * BaseActivity.now_yy_chosedate, so the shared choice is set while rendering.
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
import com.quarara.tools.Chuli;

import java.util.ArrayList;

public class griditem_week extends BaseAdapter {
    ArrayList<String> dates = new ArrayList<String>();
    ArrayList<String> imgurls = new ArrayList<String>();
    TextView text_date, text_xq;
    RelativeLayout l1;
    Context ctx;
    private int clickTemp = -1;
    private int clickClear = -1;
    Drawable loading;


    public void setSeclection(int position) {
        // Resetting clickClear to -1 undoes an earlier clearSeclection, so the new selection shows
        // on the next redraw.
        clickClear = -1;
        clickTemp = position;
    }

    public void clearSeclection() {
        // clickTemp is kept; while the flag is 0, every cell is drawn plain and now_yy_chosedate
        // is not updated.
        clickClear = 0;
    }


    public griditem_week(Context context, ArrayList<String> dates, Drawable loading) {
        this.ctx = context;
        this.dates = dates;
        this.loading = loading;

    }


    @Override
    public int getCount() {
        return dates.size();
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
        // A new cell is inflated on every call; text_date, text_xq and l1 keep pointing at the
        // last cell built.
        View view = View.inflate(ctx, R.layout.grid_xm_yy_week, null);

        text_date = (TextView) view.findViewById(R.id.grid_xm_yy_week_text_date);
        text_xq = (TextView) view.findViewById(R.id.grid_xm_yy_week_text_xq);
        l1 = (RelativeLayout) view.findViewById(R.id.grid_xm_yy_week_l1);
        text_date.setText(dates.get(position));
        text_xq.setText(Chuli.getWeek(dates.get(position)));

        if (clickClear == 0) {
            Log.v("有清除", "1");

            l1.setBackgroundResource(R.drawable.jcxm_bg1);


        } else {

            if (clickTemp == position) {

                // Recorded only when the selected cell is drawn, so the stored date changes on the
                // next render after setSeclection.
                BaseActivity.now_yy_chosedate = text_date.getText().toString();

                l1.setBackgroundResource(R.drawable.jcxm_bg2);

            } else {
                l1.setBackgroundResource(R.drawable.jcxm_bg1);
            }
        }


        return view;
    }

    public void setTextTitle(String tt) {
        text_date.setText(tt);
    }

    /**
     * Changes the background of the last built date label, whereas getView draws selection on the
     * layout l1.
     */
    public void setChosed() {

        text_date.setBackgroundResource(R.drawable.jcxm_bg2);

    }

    public void setUnChosed() {

        text_date.setBackgroundResource(R.drawable.jcxm_bg1);

    }


}
