/*
 * Holds one row of text fields and a selection flag, sharing xdrq, ddh, ddzt, url and id with
 * Message_wddd but carrying fwf, fkje and cphm instead of the prices and title.
 */
package com.renleren;

public class Message_wddd_wz
{ 
	/**
	 * Starts null, so getcheck returns null until setcheck runs.
	 */
	private Boolean ischeck;
	public Boolean getcheck() {
		return ischeck;
	}
	public void setcheck(Boolean value) {
		ischeck = value;
	}
	/**
	 * fwf and fkje are separate strings; no sum or parse is computed here.
	 */
	private String fwf;
	public String getfwf() {
		return fwf;
	}
	public void setfwf(String value) {
		fwf = value;
	}
	private String fkje;
	public String getfkje() {
		return fkje;
	}
	public void setfkje(String value) {
		fkje = value;
	}
	private String cphm;
	public String getcphm() {
		return cphm;
	}
	public void setcphm(String value) {
		cphm = value;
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
