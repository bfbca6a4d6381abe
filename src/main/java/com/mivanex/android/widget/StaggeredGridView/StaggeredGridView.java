package com.mivanex.android.widget.StaggeredGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class StaggeredGridView extends ListView implements AbsListView.OnScrollListener {
	private View mFooterView;
	private OnLoadmoreListener mLoadmoreListener;
	private int mLoadmoreCount = -1;

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setFooterView(View footerView) {
		if (mFooterView != null) {
			removeFooterView(mFooterView);
		}
		mFooterView = footerView;
		addFooterView(footerView, null, false);
	}

	public void hideFooterView() {
		if (mFooterView != null) {
			mFooterView.setVisibility(View.GONE);
		}
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		mLoadmoreListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mLoadmoreListener != null && totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount != mLoadmoreCount) {
			mLoadmoreCount = totalItemCount;
			mLoadmoreListener.onLoadmore();
		}
	}

	public interface OnLoadmoreListener {
		void onLoadmore();
	}
}
