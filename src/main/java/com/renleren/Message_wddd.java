/*
 * Holds one row of text fields and a selection flag; setters store values as given and getters
 * return them, with no calculation between fields.
 */
package com.renleren;

public class Message_wddd
{ 
	/**
	 * No initializer, so getcheck returns null until setcheck runs.
	 */
	private Boolean ischeck;
	public Boolean getcheck() {
		return ischeck;
	}
	public void setcheck(Boolean value) {
		ischeck = value;
	}
	/**
	 * sumprice is stored on its own and is never derived from price; both are text, so keeping
	 * them consistent is left to whoever calls the setters.
	 */
	private String sumprice;
	public String getsumprice() {
		return sumprice;
	}
	public void setsumprice(String value) {
		sumprice = value;
	}
	private String price;
	public String getprice() {
		return price;
	}
	public void setprice(String value) {
		price = value;
	}
	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String value) {
		title = value;
	}
	private String xdrq;
	public String getxdrq() {
		return xdrq;
	}
	public void setxdrq(String value) {
		xdrq = value;
	}
	private String ddh;
	public String getddh() {
		return ddh;
	}
	public void setddh(String value) {
		ddh = value;
	}
	private String ddzt;
	public String getddzt() {
		return ddzt;
	}
	public void setddzt(String value) {
		ddzt = value;
	}
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String value) {
		url = value;
	}
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String value) {
		id = value;
	}
}
