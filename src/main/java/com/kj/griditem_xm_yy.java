/*
 * Grid adapter that shows one selectable label per title and highlights the label at the stored
 * selected position. Callers mark a position with setSeclection, or blank all highlights with
 * clearSeclection, and the grid then re-renders. getView picks each background from those two
 * fields. When it draws the selected row, it also stores that row's xmids entry in
 * BaseActivity.now_yy_chosexmids. The title field holds the label of the most recently built row,
 * and setTextTitle, setChosed and setUnChosed change only that label.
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

public class griditem_xm_yy extends BaseAdapter {
	TextView title;
	TextView text_price;
	RelativeLayout rootLayout;
	Context ctx;
	ArrayList<String> titles = new ArrayList<>();
	ArrayList<String> xmids = new ArrayList<>();
	ArrayList<String> imgurls = new ArrayList<>();
	/**
	 * The selected position, or -1 when nothing is selected.
	 */
	private int clickTemp = -1;
	/**
	 * clearSeclection sets this to 0, which overrides clickTemp until setSeclection puts it back
	 * to -1.
	 */
	private int clickClear = -1;
	Drawable loading;

	public griditem_xm_yy(Context _ctx, ArrayList<String> _titles,
			ArrayList<String> _xmids, Drawable _loading) {
		this.ctx = _ctx;
		this.titles = _titles;
		this.xmids = _xmids;
		this.loading = _loading;
	}

	public void setSeclection(int position) {
		clickClear = -1;
		clickTemp = position;
	}

	public void clearSeclection() {
		clickClear = 0;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh view, and convertView is never reused.
		View view = View.inflate(ctx, R.layout.grid_xm_yy, null);
		title = (TextView) view.findViewById(R.id.grid_xm_yy_text_name);
		title.setText(titles.get(position));
		// 处于清除状态时所有标签都显示为未选中
		if (clickClear == 0) {

			Log.v("有清除", "1");
			title.setBackgroundResource(R.drawable.jcxm_bg1);
		} else {

			if (clickTemp == position) {
				// 记录当前选中的项目id
				BaseActivity.now_yy_chosexmids = String.valueOf(xmids
						.get(position));
				title.setBackgroundResource(R.drawable.jcxm_bg2);
			} else {

				title.setBackgroundResource(R.drawable.jcxm_bg1);
			}
		}

		return view;
	}

	public void setTextTitle(String title_temp) {
		title.setText(title_temp);
	}

	public void setChosed() {

		title.setBackgroundResource(R.drawable.jcxm_bg2);
	}

	public void setUnChosed() {

		title.setBackgroundResource(R.drawable.jcxm_bg1);
	}

	public void setTextPrice(String price_temp) {
		text_price.setText(price_temp);
	}

}
