/*
 * Holds one row of string fields and a Boolean flag, read and written through paired accessors,
 * with no derived values, validation or links between fields.
 */
package com.renleren;

public class Message_rygl 
{
	private String id;
	public String getid() {
		return id;
	}
	public void setid(String value) {
		id = value;
	}
	private String name;
	public String getname() {
		return name;
	}
	public void setname(String value) {
		name = value;
	}
	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String value) {
		title = value;
	}
	private String zsy;
	public String getzsy() {
		return zsy;
	}
	public void setzsy(String value) {
		zsy = value;
	}
	private String ddl;
	public String getddl() {
		return ddl;
	}
	public void setddl(String value) {
		ddl = value;
	}
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
	private String yj;
	public String getyj() {
		return yj;
	}
	public void setyj(String value) {
		yj = value;
	}
	/**
	 * Has no initializer, so getcheck returns null before any setcheck call; unboxing that null to
	 * boolean throws NullPointerException.
	 */
	private Boolean ischeck;
	public Boolean getcheck() {
		return ischeck;
	}
	public void setcheck(Boolean value) {
		ischeck = value;
	}
}
