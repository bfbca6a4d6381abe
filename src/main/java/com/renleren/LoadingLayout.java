package com.renleren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatavo.R;

public class LoadingLayout extends FrameLayout implements ILoadingLayout {
	boolean header;
	View mContent;
	ProgressBar mProgressBar;
	TextView mHintView, mTimeView;
	State mState = State.NONE;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		this.header = header;
		if (header) {
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
			mContent = findViewById(R.id.pull_to_refresh_header_content);
			mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
			mHintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
			mTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		} else {
			LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, this);
			mContent = findViewById(R.id.pull_to_load_footer_content);
			mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
			mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		}
		setState(State.RESET);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		if (mTimeView != null) {
			mTimeView.setText("最后更新时间：" + label);
		}
	}

	@Override
	public void setState(State state) {
		mState = state;
		mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
		mContent.setVisibility(header || (state != State.RESET && state != State.NONE) ? View.VISIBLE : View.GONE);
		if (state == State.PULL_TO_REFRESH) {
			mHintView.setText(header ? "下拉可以刷新" : "上拉可以加载更多");
		} else if (state == State.RELEASE_TO_REFRESH) {
			mHintView.setText(header ? "松开后刷新" : "松开后加载更多");
		} else if (state == State.REFRESHING) {
			mHintView.setText("正在加载...");
		} else if (state == State.NO_MORE_DATA) {
			mHintView.setText("没有更多数据了");
		} else {
			mHintView.setText(header ? "下拉可以刷新" : "");
		}
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void onPull(float scale) {
	}

	@Override
	public int getContentSize() {
		return (int) (60 * getResources().getDisplayMetrics().density);
	}
}
