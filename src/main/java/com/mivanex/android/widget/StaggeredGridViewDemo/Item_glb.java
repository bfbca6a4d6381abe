package com.mivanex.android.widget.StaggeredGridViewDemo;

public class Item_glb {
	public String id;
	public String title;
	public String body;
	public String url;
	public int width;
	public int height;
}
