/*
 * Mirrors Message_hhr's fields except that a zt string takes the place of price, and every value
 * is stored and returned unchanged through paired accessors.
 */
package com.renleren;

public class Message_hhr_dsh{
	/**
	 * Has no initializer, so getcheck returns null until setcheck is called; a caller that unboxes
	 * it to boolean before then gets a NullPointerException.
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
	private String area;
	public String getarea() {
		return area;
	}
	public void setarea(String value) {
		area = value;
	}

}
