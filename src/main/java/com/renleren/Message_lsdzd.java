/*
 * Holds one row of text fields, including a date both as separate year, month and day parts and as
 * a whole date string, each set and read on its own.
 */
package com.renleren;

public class Message_lsdzd{
	/**
	 * The split date parts and date are independent fields: setting one never updates the others,
	 * so callers must keep them in agreement themselves.
	 */
	private String month,day,year,type,title,date,id,yye,dds,zt;
	
	public String getmonth() {
		return month;
	}
	public void setmonth(String value) {
		month = value;
	}
	public String getday() {
		return day;
	}
	public void setday(String value) {
		day = value;
	}
	
	
	public String getyear() {
		return year;
	}
	public void setyear(String value) {
		year = value;
	}
	
	
	public String gettype() {
		return type;
	}
	public void settype(String value) {
		type = value;
	}
	public String gettitle() {
		return title;
	}
	public void settitle(String value) {
		title = value;
	}
	public String getdate() {
		return date;
	}
	public void setdate(String value) {
		date = value;
	}
	public String getId() {
		return id;
	}
	public void setId(String value) {
		id = value;
	}
	
	
	public String getyye() {
		return yye;
	}
	public void setyye(String value) {
		yye = value;
	}
	
	public String getdds() {
		return dds;
	}
	public void setdds(String value) {
		dds = value;
	}
	
	
	public String getzt() {
		return zt;
	}
	public void setzt(String value) {
		zt = value;
	}
}
