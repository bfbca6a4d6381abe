/*
 * Stores one entry's yearmonth, day, zhou, id, content and url as strings; the date is split
 * across yearmonth and day, and this class neither combines nor checks those parts.
 */
package com.renleren;

public class Message_timeline{
	private String yearmonth,day,zhou,id,content;
	public String getyearmonth() {
		return yearmonth;
	}
	public void setyearmonth(String value) {
		yearmonth = value;
	}
	
	public String getday() {
		return day;
	}
	public void setday(String value) {
		day = value;
	}
	
	public String getzhou() {
		return zhou;
	}
	public void setzhou(String value) {
		zhou = value;
	}
	public String getId() {
		return id;
	}
	public void setId(String value) {
		id = value;
	}
	public String getcontent() {
		return content;
	}
	public void setcontent(String value) {
		content = value;
	}
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
}
