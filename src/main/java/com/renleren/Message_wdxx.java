package com.renleren;

public class Message_wdxx {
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
	private String msg;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String value) {
		msg = value;
	}
	private String time;
	public String gettime() {
		return time;
	}
	public void settime(String value) {
		time = value;
	}
	private boolean ischeck;
	public boolean getcheck() {
		return ischeck;
	}
	public void setcheck(boolean value) {
		ischeck = value;
	}
}
