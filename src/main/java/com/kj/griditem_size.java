/*
 * Shows each string in titles as a grid cell and gives the cell at position clickTemp the selected
 * background, while all others get the plain one. setSeclection only stores the index, so the
 * highlight changes when the grid calls getView again.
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

public class griditem_size extends BaseAdapter{
	ArrayList<String> titles=new ArrayList<String>();
	RelativeLayout r1;
	TextView title;
	Context ctx;
	/**
	 * -1 matches no position, so no cell is highlighted until setSeclection is called.
	 */
	private int clickTemp=-1;
	
	public void setSeclection(int position) 
    {  
        clickTemp = position;  
    }
	
	public griditem_size(Context context,ArrayList<String> titles) {

		this.ctx = context;

		this.titles = titles;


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
		// A new cell is inflated on every call and the recycled view is ignored; title and r1 end
		// up pointing at whichever cell was built last.
		View view=View.inflate(ctx, R.layout.griditem_size, null);

		title=(TextView)view.findViewById(R.id.griditem_size_text_title);
		title.setText(titles.get(position));

		r1=(RelativeLayout)view.findViewById(R.id.griditem_size_r1);

		if(clickTemp==position){
			
			r1.setBackgroundResource(R.drawable.size_c);
		}else{
			r1.setBackgroundResource(R.drawable.size_uc);
		}

		
		return view;
	}
	
	/**
	 * Changes only the title of the cell most recently built by getView.
	 */
	public void setTextTitle(String tt){
		title.setText(tt);
	}


	

}
