/*
 * Holds eight text fields for one listed item, exposed through plain getter and setter pairs that
 * store and return values unchanged, null until set.
 */
package com.renleren;

public class Message_xz {

	private String id;
	private String category;
	private String name;
	private String url;
	private String date;
	private String priority;
	private String state;
	private String content;

	public String getyxj() {
		return priority;
	}
	public void setyxj(String priority) {
		this.priority = priority;
	}
	public String getcontent() {
		return content;
	}
	public void setcontent(String content) {
		this.content = content;
	}
	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name = name;
	}
	public String getdate() {
		return date;
	}
	public void setdate(String date) {
		this.date = date;
	}
	public String getstate() {
		return state;
	}
	public void setstate(String state) {
		this.state = state;
	}
	/**
	 * Only id and url use camel-case accessors (getId, getUrl). The rest are lower-case, and
	 * getyxj and getdtorjt read priority and category.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getdtorjt() {
		return category;
	}
	public void setdtorjt(String category) {
		this.category = category;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
