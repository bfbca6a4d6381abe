package com.renleren;

public class Message_jsr {
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String value) {
		id = value;
	}
	private String name;
	public String getname() {
		return name;
	}
	public void setname(String value) {
		name = value;
	}
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
}
