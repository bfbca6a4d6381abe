/*
 * Carries one record as independent string fields plus a Boolean selection flag, filled and read
 * only through its setters and getters, with no validation or derived values.
 */
package com.renleren;

public class Message_hhr
{ 
	/**
	 * Defaults to false, unlike the flag in Message_hhr_dsh, so getcheck returns false until
	 * setcheck runs; setcheck(null) still stores null, and unboxing that to boolean throws
	 * NullPointerException.
	 */
	private Boolean ischeck=false;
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
	private String price;
	public String getprice() {
		return price;
	}
	public void setprice(String value) {
		price = value;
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
