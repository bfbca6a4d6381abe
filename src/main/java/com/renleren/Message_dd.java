/*
 * Plain data holder with twelve string fields and one Boolean check flag, each with a getter and a
 * setter. Values are stored and returned unchanged, and nothing is parsed or validated.
 */
package com.renleren;

public class Message_dd {

	/**
	 * endprice and yzfprice are text, so callers must parse them before doing arithmetic.
	 */
	private String endprice;
	private String address;
	private String phone;
	private String isszwk;
	private String usertype;
	/**
	 * This is a boxed Boolean that stays null until setcheck is called, so unboxing getcheck()
	 * into a boolean or an if condition before then throws NullPointerException.
	 */
	private Boolean ischeck;
	private String ms;
    private String title;
    private String zt;
    private String yzfprice;
    private String time;
    private String id;
    private String url;
    
    
    public String getendprice() {
        return endprice;
    }
    public void setendprice(String value) {
        this.endprice = value;
    }
    public String getisszwk() {
        return isszwk;
    }
    public void setisszwk(String value) {
        this.isszwk = value;
    }
    /**
     * The accessors for ischeck are named getcheck and setcheck, without the is prefix.
     */
    public Boolean getcheck() {
        return ischeck;
    }
    public void setcheck(Boolean value) {
        this.ischeck = value;
    }
    public String getid() {
        return id;
    }
    public void setid(String value) {
        this.id = value;
    }
    public String getusertype() {
        return usertype;
    }
    public void setusertype(String value) {
        this.usertype = value;
    }
    public String gettime() {
        return time;
    }
    public void settime(String value) {
        this.time = value;
    }
    /**
     * getTitle, setTitle, getUrl and setUrl are the only camel-case accessors; the rest are lower
     * case after get or set.
     */
    public String getTitle() {
        return title;
    }
    public void setTitle(String value) {
        this.title = value;
    }
    public String getms() {
        return ms;
    }
    public void setms(String value) {
        this.ms = value;
    }
    
    
    public String getyzfprice() {
        return yzfprice;
    }
    public void setyzfprice(String value) {
        this.yzfprice = value;
    }
    
    
    
    public String getUrl() {
        return url;
    }
    public void setUrl(String value) {
        this.url = value;
    }
    
    
    public String getzt() {
        return zt;
    }
    public void setzt(String value) {
        this.zt = value;
    }
    
    
    public String getaddress() {
        return address;
    }
    public void setaddress(String value) {
        this.address = value;
    }
    
    public String getphone() {
        return phone;
    }
    public void setphone(String value) {
        this.phone = value;
    }
    
    
}
