package com.quatavo;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
