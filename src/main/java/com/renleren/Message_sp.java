/*
 * Holds sjname, oldprice, nowprice, id and url as strings behind plain accessors; the two prices
 * are text, so nothing here compares them or computes a difference.
 */
package com.renleren;

public class Message_sp{
	private String sjname,oldprice,nowprice,id;
	public String getsjname() {
		return sjname;
	}
	public void setsjname(String value) {
		sjname = value;
	}
	
	
	public String getoldprice() {
		return oldprice;
	}
	public void setoldprice(String value) {
		oldprice = value;
	}
	public String getnowprice() {
		return nowprice;
	}
	public void setnowprice(String value) {
		nowprice= value;
	}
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
