/*
 * Holds one order record of fourteen text fields behind getter and setter pairs that store values
 * unchanged and return null until set. Prices, day counts and dates are all text, so any
 * comparison or sum needs parsing by the caller.
 */
package com.renleren;

public class Message_yyrc {

	private String id;
	private String orderNo;
	private String phone;
	private String days;
	private String packageContent;
	private String sjname;
	private String address;
	private String url;
	private String price;
	private String yprice;
	private String registerDate;
	private String deadline;
	private String giftDays;
	/**
	 * Most accessor names differ from their field: getddzt reads orderStatus, getdjrq
	 * registerDate, getjzsj deadline, getddh orderNo, getxts days, gettcnr packageContent and
	 * getzsxts giftDays.
	 */
	private String orderStatus;

	public String getddzt() {
		return orderStatus;
	}
	public void setddzt(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getdjrq() {
		return registerDate;
	}
	public void setdjrq(String registerDate) {
		this.registerDate = registerDate;
	}
	public String getjzsj() {
		return deadline;
	}
	public void setjzsj(String deadline) {
		this.deadline = deadline;
	}
	/**
	 * yprice and price are separate fields, and neither is derived from the other here.
	 */
	public String getyprice() {
		return yprice;
	}
	public void setyprice(String yprice) {
		this.yprice = yprice;
	}
	public String getprice() {
		return price;
	}
	public void setprice(String price) {
		this.price = price;
	}
	public String getddh() {
		return orderNo;
	}
	public void setddh(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getxts() {
		return days;
	}
	public void setxts(String days) {
		this.days = days;
	}
	public String getsjname() {
		return sjname;
	}
	public void setsjname(String sjname) {
		this.sjname = sjname;
	}
	public String getaddress() {
		return address;
	}
	public void setaddress(String address) {
		this.address = address;
	}
	public String gettcnr() {
		return packageContent;
	}
	public void settcnr(String packageContent) {
		this.packageContent = packageContent;
	}
	/**
	 * getId and getUrl are camel-case while the other accessors are lower-case.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getphone() {
		return phone;
	}
	public void setphone(String phone) {
		this.phone = phone;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getzsxts() {
		return giftDays;
	}
	public void setzsxts(String giftDays) {
		this.giftDays = giftDays;
	}
}
