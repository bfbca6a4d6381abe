/*
 * Grid adapter that shows one title and its price per row, reading both lists at the same index,
 * so prices needs at least as many entries as titles. getView inflates a new row on each call and
 * keeps that row's two text views in fields. As a result, setTextTitle and setTextPrice change
 * only the row built last.
 */
package com.kj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavo.R;

import java.util.ArrayList;

public class griditem_xmlb extends BaseAdapter {
	TextView title;
	TextView text_price;
	RelativeLayout rootLayout;
	Context ctx;
	ArrayList<String> titles = new ArrayList<>();
	ArrayList<String> prices = new ArrayList<>();
	private int clickTemp = -1;

	public griditem_xmlb(Context _ctx, ArrayList<String> _titles,
			ArrayList<String> _prices) {
		this.ctx = _ctx;
		this.titles = _titles;
		this.prices = _prices;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		// The row count comes from titles alone.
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
		View view = View.inflate(ctx, R.layout.grid_xmlb, null);

		title = (TextView) view.findViewById(R.id.grid_xmlb_text_xm);
		title.setText(titles.get(position));
		text_price = (TextView) view.findViewById(R.id.grid_xmlb_text_price);
		text_price.setText(prices.get(position));

		return view;
	}

	public void setTextTitle(String title_temp) {
		title.setText(title_temp);
	}

	public void setTextPrice(String price_temp) {
		text_price.setText(price_temp);
	}
}
