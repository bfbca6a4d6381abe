/*
 * Mirrors Message_hhr_dsh's fields with catename in place of area; all values are stored and
 * returned unchanged through paired accessors.
 */
package com.renleren;

public class Message_worker_dsh {
	/**
	 * Not initialized, so getcheck yields null before setcheck; unboxing it then throws
	 * NullPointerException.
	 */
	private Boolean ischeck;
	public Boolean getcheck() {
		return ischeck;
	}
	public void setcheck(Boolean value) {
		ischeck = value;
	}
	private String id;
	public String getid() {
		return id;
	}
	public void setid(String value) {
		id = value;
	}
	private String name;
	public String getname() {
		return name;
	}
	public void setname(String value) {
		name = value;
	}
	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String value) {
		title = value;
	}
	/**
	 * num is text, so no numeric range or parse is checked.
	 */
	private String num;
	public String getnum() {
		return num;
	}
	public void setnum(String value) {
		num = value;
	}
	private String zt;
	public String getzt() {
		return zt;
	}
	public void setzt(String value) {
		zt = value;
	}
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
	private String catename;
	public String getcatename() {
		return catename;
	}
	public void setcatename(String value) {
		catename = value;
	}

}
