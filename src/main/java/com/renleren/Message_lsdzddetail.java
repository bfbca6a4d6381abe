/*
 * Same shape as Message_lsdzd with money in place of yye: a set of string fields, each written by
 * one setter and returned unchanged by its getter.
 */
package com.renleren;

public class Message_lsdzddetail{
	/**
	 * Money is held as text, so no rounding, parsing or sign check happens here, and year, month,
	 * day and date are not kept in step by this class.
	 */
	private String month,day,year,type,title,date,id,money,dds,zt;
	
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
	
	
	public String getmoney() {
		return money;
	}
	public void setmoney(String value) {
		money = value;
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
