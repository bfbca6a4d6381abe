package com.kj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PickerScrollView extends View {

	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}

	private List<Pickers> mDataList = new ArrayList<Pickers>();
	private int mCurrentSelected;
	private float mItemHeight, mMoveLen, mDownY, mLastY;
	private boolean mMoved;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemHeight = 40 * getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<Pickers> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getHeight() / 2f;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < mDataList.size(); i++) {
			float y = center + (i - mCurrentSelected) * mItemHeight + mMoveLen;
			float d = Math.abs(y - center) / mItemHeight;
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			mPaint.setTextSize(Math.max(20 - 4 * d, 12) * density);
			mPaint.setColor(i == mCurrentSelected ? Color.parseColor("#ff6600") : Color.GRAY);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			canvas.drawText(mDataList.get(i).getShowConetnt(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = event.getY();
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				mMoved = true;
			}
			mMoveLen += event.getY() - mLastY;
			mLastY = event.getY();
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				int i = mCurrentSelected + Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
				mCurrentSelected = Math.max(0, Math.min(i, mDataList.size() - 1));
			}
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && mDataList.size() > 0) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}
}
