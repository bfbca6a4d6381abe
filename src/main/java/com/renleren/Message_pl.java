/*
 * Stores one entry's time, fbz, content, id and url as strings, each written by its setter and
 * returned by its getter unchanged; nothing here validates or parses them, so empty or null values
 * pass through.
 */
package com.renleren;

public class Message_pl{
	private String time;
	public String gettime() {
		return time;
	}
	public void settime(String value) {
		time = value;
	}
	private String fbz;
	public String getfbz() {
		return fbz;
	}
	public void setfbz(String value) {
		fbz = value;
	}
	private String content;
	public String getcontent() {
		return content;
	}
	public void setcontent(String value) {
		content = value;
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
