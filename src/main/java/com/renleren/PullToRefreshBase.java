package com.renleren;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.renleren.ILoadingLayout.State;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T mRefreshableView;
	LoadingLayout mHeaderLayout, mFooterLayout;
	OnRefreshListener<T> mRefreshListener;
	boolean mPullLoadEnabled, mScrollLoadEnabled, mHasMoreData = true;
	int mSize, mTouchSlop;
	float mDownY;
	// 1 下拉, -1 上拉, 0 未拖动
	int mDragging;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		mSize = mHeaderLayout.getContentSize();
		mRefreshableView = createRefreshableView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mSize);
		lp.topMargin = -mSize;
		addView(mHeaderLayout, lp);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, mSize);
		lp.bottomMargin = -mSize;
		addView(mFooterLayout, lp);
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	protected LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		if (!isPullLoading()) {
			getFooterLoadingLayout().setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	public boolean isPullRefreshing() {
		return mHeaderLayout.getState() == State.REFRESHING;
	}

	public boolean isPullLoading() {
		return getFooterLoadingLayout().getState() == State.REFRESHING;
	}

	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			mHeaderLayout.setState(State.RESET);
			scrollTo(0, 0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			getFooterLoadingLayout().setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
			scrollTo(0, 0);
		}
	}

	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	void startRefreshing() {
		if (isPullRefreshing()) {
			return;
		}
		scrollTo(0, -mSize);
		mHeaderLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	void startLoading() {
		if (isPullLoading() || isPullRefreshing()) {
			return;
		}
		if (!mScrollLoadEnabled) {
			scrollTo(0, mSize);
		}
		getFooterLoadingLayout().setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	boolean track(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mDragging = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDragging == 0) {
			float dy = ev.getY() - mDownY;
			if (Math.abs(dy) > mTouchSlop) {
				if (dy > 0 && !isPullRefreshing() && isReadyForPullDown()) {
					mDragging = 1;
				} else if (dy < 0 && !isPullLoading() && isReadyForPullUp()) {
					if (mPullLoadEnabled) {
						mDragging = -1;
					} else if (mScrollLoadEnabled && mHasMoreData) {
						startLoading();
					}
				}
			}
		}
		return mDragging != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		int offset = (int) (ev.getY() - mDownY) / 2 * mDragging;
		if (ev.getAction() == MotionEvent.ACTION_MOVE && mDragging != 0) {
			LoadingLayout layout = mDragging > 0 ? mHeaderLayout : mFooterLayout;
			scrollTo(0, -Math.max(offset, 0) * mDragging);
			layout.setState(offset > mSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		} else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && mDragging != 0) {
			boolean release = offset > mSize;
			scrollTo(0, 0);
			if (mDragging > 0) {
				mHeaderLayout.setState(State.RESET);
				if (release) {
					startRefreshing();
				}
			} else {
				mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
				if (release) {
					startLoading();
				}
			}
			mDragging = 0;
		}
		return true;
	}
}
