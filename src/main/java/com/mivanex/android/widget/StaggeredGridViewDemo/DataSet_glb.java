package com.mivanex.android.widget.StaggeredGridViewDemo;

public class DataSet_glb {
	private String id;
	private String title;
	private String body;
	private String url;
	private String width;
	private String height;

	public String getid() {
		return id;
	}

	public void setid(String value) {
		id = value;
	}

	public String gettitle() {
		return title;
	}

	public void settitle(String value) {
		title = value;
	}

	public String getbody() {
		return body;
	}

	public void setbody(String value) {
		body = value;
	}

	public String geturl() {
		return url;
	}

	public void seturl(String value) {
		url = value;
	}

	public String getwidth() {
		return width;
	}

	public void setwidth(String value) {
		width = value;
	}

	public String getheight() {
		return height;
	}

	public void setheight(String value) {
		height = value;
	}
}
