/*
 * Keeps one record as independent string fields behind paired accessors; each setter stores its
 * argument as given and each getter returns it, with no parsing, trimming or null check.
 */
package com.renleren;

public class Message_lsjg{
	/**
	 * These six fields are declared together and default to null; their accessors follow directly,
	 * while the remaining fields are declared next to their own accessors.
	 */
	private String time,sf,hj,tj,rz,fw;
	public String gettime() {
		return time;
	}
	public void settime(String value) {
		time = value;
	}
	
	public String getsf() {
		return sf;
	}
	public void setsf(String value) {
		sf = value;
	}
	
	public String gethj() {
		return hj;
	}
	public void sethj(String value) {
		hj= value;
	}
	
	public String gettj() {
		return tj;
	}
	public void settj(String value) {
		tj = value;
	}
	
	public String getrz() {
		return rz;
	}
	public void setrz(String value) {
		rz = value;
	}
	
	public String getfw() {
		return fw;
	}
	public void setfw(String value) {
		fw = value;
	}
	private String name;
	
	public String getname() {
		return name;
	}
	public void setname(String value) {
		name = value;
	}
	/**
	 * Phone is plain text, so any format, empty string or null is accepted.
	 */
	private String phone;
	public String getphone() {
		return phone;
	}
	public void setphone(String value) {
		phone = value;
	}
	private String zone;
	public String getzone() {
		return zone;
	}
	public void setzone(String value) {
		zone = value;
	}
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String value) {
		id = value;
	}
	private String ly;
	public String getly() {
		return ly;
	}
	public void setly(String value) {
		ly = value;
	}
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
}
