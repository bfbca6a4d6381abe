/*
 * Holds five text fields behind getter and setter pairs that store values unchanged, null until
 * set. getzjr and setzjr reach inspector.
 */
package com.renleren;

public class Message_zjmd {

	private String inspector;
	private String id;
	private String title;
	private String url;
	private String time;

	public String gettime() {
		return time;
	}
	public void settime(String time) {
		this.time = time;
	}
	public String getzjr() {
		return inspector;
	}
	public void setzjr(String inspector) {
		this.inspector = inspector;
	}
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
