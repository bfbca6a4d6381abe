/*
 * Holds one listing of twelve text fields behind getter and setter pairs that store values
 * unchanged, null until set; nothing is checked or derived.
 */
package com.renleren;

public class Message_yytc {

	private String id;
	private String source;
	private String name;
	private String service;
	private String certified;
	private String conditions;
	/**
	 * subtotal, oldprice and nowprice are independent text values, and none is computed from the
	 * others, so keeping them consistent is up to whoever sets them.
	 */
	private String subtotal;
	private String oldprice;
	private String nowprice;
	private String url;
	private String time;
	/**
	 * Accessor names don't match fields: getsf reads province, gethj subtotal, gettj conditions,
	 * getrz certified, getfw service and getly source.
	 */
	private String province;

	public String gettime() {
		return time;
	}
	public void settime(String time) {
		this.time = time;
	}
	public String getsf() {
		return province;
	}
	public void setsf(String province) {
		this.province = province;
	}
	public String gethj() {
		return subtotal;
	}
	public void sethj(String subtotal) {
		this.subtotal = subtotal;
	}
	public String gettj() {
		return conditions;
	}
	public void settj(String conditions) {
		this.conditions = conditions;
	}
	public String getrz() {
		return certified;
	}
	public void setrz(String certified) {
		this.certified = certified;
	}
	public String getfw() {
		return service;
	}
	public void setfw(String service) {
		this.service = service;
	}
	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name = name;
	}
	public String getoldprice() {
		return oldprice;
	}
	public void setoldprice(String oldprice) {
		this.oldprice = oldprice;
	}
	public String getnowprice() {
		return nowprice;
	}
	public void setnowprice(String nowprice) {
		this.nowprice = nowprice;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getly() {
		return source;
	}
	public void setly(String source) {
		this.source = source;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
