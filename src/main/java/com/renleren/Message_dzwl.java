/*
 * Plain data holder of six string fields (name, bj, wd, tx, id and jd), each with a lower-case
 * getter and setter that returns the stored value, or null before it is set.
 */
package com.renleren;

public class Message_dzwl {
	
	private String name;
	private String bj;
	/**
	 * wd and jd are strings, so callers must parse them before any numeric use.
	 */
	private String wd;
    private String tx;
    private String id;
    private String jd;
    
    public String getid() {
        return id;
    }
    public void setid(String value) {
        this.id = value;
    }
    
    public String getbj() {
        return bj;
    }
    public void setbj(String value) {
        this.bj = value;
    }
    
    public String getwd() {
        return wd;
    }
    public void setwd(String value) {
        this.wd = value;
    }
    
    public String getname() {
        return name;
    }
    public void setname(String value) {
        this.name = value;
    }
    
    public String getjd() {
        return jd;
    }
    public void setjd(String value) {
        this.jd = value;
    }
    
    
    public String gettx() {
        return tx;
    }
    public void settx(String value) {
        this.tx = value;
    }
    
    
}
