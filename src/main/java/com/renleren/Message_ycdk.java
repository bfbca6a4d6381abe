/*
 * Holds five text fields (date, id, type, url and content) through getter and setter pairs that
 * store values as given. getDate is capitalised while gettype and getcontent are not.
 */
package com.renleren;

public class Message_ycdk {

	private String date;
	private String id;
	private String type;
	private String url;
	private String content;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String gettype() {
		return type;
	}
	public void settype(String type) {
		this.type = type;
	}
	public String getcontent() {
		return content;
	}
	public void setcontent(String content) {
		this.content = content;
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
