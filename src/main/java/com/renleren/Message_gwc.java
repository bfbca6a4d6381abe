package com.renleren;

public class Message_gwc {
	private String id;
	public String getid() {
		return id;
	}
	public void setid(String value) {
		id = value;
	}
	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String value) {
		title = value;
	}
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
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
	private String type;
	public String gettype() {
		return type;
	}
	public void settype(String value) {
		type = value;
	}
	private boolean ischeck;
	public boolean getcheck() {
		return ischeck;
	}
	public void setcheck(boolean value) {
		ischeck = value;
	}
}
