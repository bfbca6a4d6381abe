package com.mivanex.android.widget.StaggeredGridViewDemo;

public class Item_cp {
	public String id;
	public String title;
	public String price;
	public String url;
	public int width;
	public int height;
}
