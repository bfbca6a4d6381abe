package com.mivanex.android.widget.StaggeredGridViewDemo;

public class DataSet_tag {
	private String title;

	public String gettitle() {
		return title;
	}

	public void settitle(String value) {
		title = value;
	}
}
