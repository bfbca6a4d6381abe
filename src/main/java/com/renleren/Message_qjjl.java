/*
 * Holds a record's type, date, content, id and url as strings declared together; accessors copy
 * values in and out, and date stays text, so no parsing or checking happens.
 */
package com.renleren;

public class Message_qjjl{
	private String type,date,id,url,content;
	public String getDate() {
		return date;
	}
	public void setDate(String value) {
		date = value;
	}
	
	public String gettype() {
		return type;
	}
	public void settype(String value) {
		type = value;
	}
	public String getcontent() {
		return content;
	}
	public void setcontent(String value) {
		content = value;
	}
	public String getId() {
		return id;
	}
	public void setId(String value) {
		id = value;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
}
