/*
 * Stores one record of string fields and a selection flag, set and read through paired accessors
 * with no checks or conversions.
 */
package com.renleren;

public class Message_kfrc{
	/**
	 * Several fields share one declaration; each still starts as null and changes only through its
	 * own setter.
	 */
	private String tjsj,lxdh,title,kfsj,skfy,id,kfr;
	private String url;
	/**
	 * Not initialized, so getcheck yields null until setcheck runs, and unboxing that null throws
	 * NullPointerException.
	 */
	private Boolean ischeck;
	
	public Boolean getcheck() {
		return ischeck;
	}
	public void setcheck(Boolean value) {
		ischeck = value;
	}
	public String gettjsj() {
		return tjsj;
	}
	public void settjsj(String value) {
		tjsj = value;
	}
	public String getlxdh() {
		return lxdh;
	}
	public void setlxdh(String value) {
		lxdh = value;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String value) {
		title = value;
	}
	
	
	public String getkfsj() {
		return kfsj;
	}
	public void setkfsj(String value) {
		kfsj = value;
	}
	
	
	public String getskfy() {
		return skfy;
	}
	public void setskfy(String value) {
		skfy = value;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String value) {
		id = value;
	}
	public String getkfr() {
		return kfr;
	}
	public void setkfr(String value) {
		kfr = value;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
}
