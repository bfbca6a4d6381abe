/*
 * Stores one item's text fields behind paired accessors, five declared together and the rest next
 * to their accessors; nothing is validated or derived.
 */
package com.renleren;

public class Message_wymf {
	private String tag,title,fs,mj,fw;
	public String gettitle() {
		return title;
	}
	public void settitle(String value) {
		title = value;
	}
	
	private String id;
	public String getid() {
		return id;
	}
	public void setid(String value) {
		id = value;
	}
	public String gettag() {
		return tag;
	}
	public void settag(String value) {
		tag = value;
	}
	public String getfs() {
		return fs;
	}
	public void setfs(String value) {
		fs = value;
	}
	public String getmj() {
		return mj;
	}
	public void setmj(String value) {
		mj =value;
	}
	public String getfw() {
		return fw;
	}
	public void setfw(String value) {
		fw = value;
	}
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
	/**
	 * dj and jg are independent strings; this class does not compute one from the other or from
	 * mj.
	 */
	private String dj;
	public String getdj() {
		return dj;
	}
	public void setdj(String value) {
		dj = value;
	}
	private String jg;
	public String getjg() {
		return jg;
	}
	public void setjg(String value) {
		jg = value;
	}
	/**
	 * istj is text rather than a boolean, so any string or null is stored as passed.
	 */
	private String istj;
	public String getistj() {
		return istj;
	}
	public void setistj(String value) {
		istj = value;
	}
	
}
