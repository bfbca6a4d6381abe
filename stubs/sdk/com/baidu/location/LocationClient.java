// Stand-in for the Baidu location SDK's LocationClient (the GPS device): keeps its option and reports no position.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void stop() {
	}
}
