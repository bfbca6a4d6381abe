/*
 * Carries one entry's content, time, id and url as strings through plain accessors; time is text,
 * so no date parsing or ordering happens here.
 */
package com.renleren;

public class Message_msg{
	private String content;
	public String getcontent() {
		return content;
	}
	public void setcontent(String value) {
		content = value;
	}
	private String time;
	public String gettime() {
		return time;
	}
	public void settime(String value) {
		time = value;
	}
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String value) {
		id = value;
	}
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
}
