package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView;

public class PullToRefreshStaggeredGridView1Line extends PullToRefreshBase<StaggeredGridView> {

	public PullToRefreshStaggeredGridView1Line(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridView1Line(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		return new StaggeredGridView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnLoadmoreListener(StaggeredGridView.OnLoadmoreListener listener) {
		getRefreshableView().setOnLoadmoreListener(listener);
	}
}
