/*
 * Holds nine string fields declared in one statement, each with a setter that stores its argument
 * and a getter that returns it; no field is parsed, checked or derived.
 */
package com.renleren;

public class Message_wzcx {
	private String dbfy,id,wzqk,bzxx,wzdd,fkje,sxh,wzsj,wzdm;
	public String getdbfy() {
		return dbfy;
	}
	public void setdbfy(String value) {
		dbfy = value;
	}
	public String getid() {
		return id;
	}
	public void setid(String value) {
		id = value;
	}
	public String getwzqk() {
		return wzqk;
	}
	public void setwzqk(String value) {
		wzqk = value;
	}
	public String getbzxx() {
		return bzxx;
	}
	public void setbzxx(String value) {
		bzxx = value;
	}
	public String getwzdd() {
		return wzdd;
	}
	public void setwzdd(String value) {
		wzdd = value;
	}
	/**
	 * fkje and dbfy are text, so no arithmetic or sign check happens here.
	 */
	public String getfkje() {
		return fkje;
	}
	public void setfkje(String value) {
		fkje = value;
	}
	public String getsxh() {
		return sxh;
	}
	public void setsxh(String value) {
		sxh =value;
	}
	public String getwzsj() {
		return wzsj;
	}
	public void setwzsj(String value) {
		wzsj = value;
	}
	public String getwzdm() {
		return wzdm;
	}
	public void setwzdm(String value) {
		wzdm = value;
	}
}
