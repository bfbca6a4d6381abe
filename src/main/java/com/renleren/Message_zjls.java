/*
 * Holds five text fields (id, type, url, date and money) through getter and setter pairs. money
 * stays text and is never parsed here.
 */
package com.renleren;

public class Message_zjls {

	private String id;
	private String type;
	private String url;
	private String date;
	private String money;

	public String gettype() {
		return type;
	}
	public void settype(String type) {
		this.type = type;
	}
	public String getmoney() {
		return money;
	}
	public void setmoney(String money) {
		this.money = money;
	}
	public String getdate() {
		return date;
	}
	public void setdate(String date) {
		this.date = date;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
