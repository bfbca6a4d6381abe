/*
 * Contract for a pull-to-refresh indicator: its state, pull progress and content size.
 */
package com.renleren;

public interface ILoadingLayout {

	public enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, NO_MORE_DATA
	}
	void setState(State state);

	State getState();
	
	void onPull(float scale);
	
	int getContentSize();
}
