/*
 * Holds one record as string fields with paired accessors, sharing the first six field names and
 * name, id, ly and url with Message_lsjg, but with level and star instead of phone and zone.
 */
package com.renleren;

public class Message_pinglun{
	/**
	 * All six default to null until their setters run.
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
	 * Level and star are text, so no numeric range is checked; any string, including null, is
	 * stored as passed.
	 */
	private String level;

	public String getlevel() {
		return level;
	}
	public void setlevel(String value) {
		level = value;
	}
	private String star;

	public String getstar() {
		return star;
	}
	public void setstar(String value) {
		star = value;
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
