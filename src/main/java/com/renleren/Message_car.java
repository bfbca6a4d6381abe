/*
 * Plain data holder of twelve string fields, each with one getter and setter that are lower case
 * after get or set, such as getcphm. Values are stored and returned as given and are null until
 * set, with no checks or conversions.
 */
package com.renleren;

public class Message_car {

	/**
	 * Here id uses getid and setid, unlike getId in Message_aqxy and Message_chwl.
	 */
	private String id;
	private String wzqk;
	private String bzxx;
	private String cphm;
	private String cjh;
	private String cx;
	private String fk;
	private String fdjh;
	private String dbfy;
	private String wz;
	private String wzdd;
	private String kf;

	/**
	 * The accessors appear in a different order than the fields, but each one reads or writes only
	 * its own field.
	 */
	public String getcx() {
		return cx;
	}

	public void setcx(String value) {
		this.cx = value;
	}

	public String getcjh() {
		return cjh;
	}

	public void setcjh(String value) {
		this.cjh = value;
	}

	public String getfdjh() {
		return fdjh;
	}

	public void setfdjh(String value) {
		this.fdjh = value;
	}

	public String getdbfy() {
		return dbfy;
	}

	public void setdbfy(String value) {
		this.dbfy = value;
	}

	public String getid() {
		return id;
	}

	public void setid(String value) {
		this.id = value;
	}

	public String getwzqk() {
		return wzqk;
	}

	public void setwzqk(String value) {
		this.wzqk = value;
	}

	public String getbzxx() {
		return bzxx;
	}

	public void setbzxx(String value) {
		this.bzxx = value;
	}

	public String getwzdd() {
		return wzdd;
	}

	public void setwzdd(String value) {
		this.wzdd = value;
	}

	public String getfk() {
		return fk;
	}

	public void setfk(String value) {
		this.fk = value;
	}

	public String getwz() {
		return wz;
	}

	public void setwz(String value) {
		this.wz = value;
	}

	public String getcphm() {
		return cphm;
	}

	public void setcphm(String value) {
		this.cphm = value;
	}

	public String getkf() {
		return kf;
	}

	public void setkf(String value) {
		this.kf = value;
	}
}
