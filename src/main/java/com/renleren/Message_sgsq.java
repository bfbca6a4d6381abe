/*
 * Stores one item's title, fxr, pl, body, id and url as strings; each setter stores its argument
 * unchanged and each getter returns it, with nothing checked or computed.
 */
package com.renleren;

public class Message_sgsq {
	private String title;
	public String gettitle() {
		return title;
	}
	public void settitle(String value) {
		title = value;
	}
	
	private String fxr;
	public String getfxr() {
		return fxr;
	}
	public void setfxr(String value) {
		fxr = value;
	}
	
	private String pl;
	public String getpl() {
		return pl;
	}
	public void setpl(String value) {
		pl = value;
	}
	
	
	/**
	 * Body is text of any length; no limit or trimming is applied.
	 */
	private String body;
	public String getbody() {
		return body;
	}
	public void setbody(String value) {
		body = value;
	}
	
	private String id;
	public String getid() {
		return id;
	}
	public void setid(String value) {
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
