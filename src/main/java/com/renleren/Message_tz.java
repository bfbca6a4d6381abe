/*
 * Holds one record as sixteen string fields declared together plus id, url, addTime and editTime;
 * every value, including isFloat, isDelete and the begin and end times, is text stored and
 * returned unchanged through paired accessors, with no parsing, conversion or cross-field check.
 */
package com.renleren;

public class Message_tz {
	private String productID,productName,tzbd,isFloat,lsnhsy,beginTime,endTime,yszq,lspjzq,sjnhsy,ytje,jtje,qtje,ktje,isDelete,tzbdDetail;
	/**
	 * isDelete is a String, not a boolean, so no true or false conversion happens here, and it is
	 * null until set.
	 */
	public String getisDelete() {
		return isDelete;
	}
	public void setisDelete(String value) {
		isDelete = value;
	}
	public String gettzbdDetail() {
		return tzbdDetail;
	}
	public void settzbdDetail(String value) {
		tzbdDetail= value;
	}
	
	/**
	 * editTime and addTime are declared at the bottom of the class; Java resolves field names
	 * across the whole class body, so these accessors compile even though they come before the
	 * declarations.
	 */
	public String geteditTime() {
		return editTime;
	}
	public void seteditTime(String value) {
		editTime = value;
	}
	public String getaddTime() {
		return addTime;
	}
	public void setaddTime(String value) {
		addTime = value;
	}
	public String gettzbd() {
		return tzbd;
	}
	public void settzbd(String value) {
		tzbd = value;
	}
	
	public String getisFloat() {
		return isFloat;
	}
	public void setisFloat(String value) {
		isFloat = value;
	}
	
	
	public String getendTime() {
		return endTime;
	}
	public void setendTime(String value) {
		endTime = value;
	}
	
	
	/**
	 * beginTime and endTime are independent strings; nothing here keeps begin before end.
	 */
	public String getbeginTime() {
		return beginTime;
	}
	public void setbeginTime(String value) {
		beginTime = value;
	}
	
	public String getyszq() {
		return yszq;
	}
	public void setyszq(String value) {
		yszq = value;
	}
	
	public String getlspjzq() {
		return lspjzq;
	}
	public void setlspjzq(String value) {
		lspjzq = value;
	}
	
	public String getytje() {
		return ytje;
	}
	public void setytje(String value) {
		ytje = value;
	}
	public String getjtje() {
		return jtje;
	}
	public void setjtje(String value) {
		jtje = value;
	}
	
	public String getqtje() {
		return qtje;
	}
	public void setqtje(String value) {
		qtje = value;
	}
	public String getktje() {
		return ktje;
	}
	public void setktje(String value) {
		ktje = value;
	}
	public String getsjnhsy() {
		return sjnhsy;
	}
	public void setsjnhsy(String value) {
		sjnhsy = value;
	}
	public String getproductID() {
		return productID;
	}
	public void setproductID(String value) {
		productID = value;
	}
	
	public String getproductName() {
		return productName;
	}
	public void setproductName(String value) {
		productName = value;
	}
	
	public String getlsnhsy() {
		return lsnhsy;
	}
	public void setlsnhsy(String value) {
		lsnhsy = value;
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
	/**
	 * Declared after the accessors that use them; both default to null until their setters run.
	 */
	private String addTime;
	private String editTime;
	
}
