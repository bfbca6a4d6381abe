/*
 * Holds an id, title and url as text behind plain getter and setter pairs.
 */
package com.renleren;

public class Message_zspj {

	private String id;
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
