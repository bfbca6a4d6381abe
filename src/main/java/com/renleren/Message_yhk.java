/*
 * Holds one account record of seven text fields and a Boolean flag, each behind a getter and
 * setter that store values unchanged.
 */
package com.renleren;

public class Message_yhk {

	private String id;
	private String cardno;
	private String fullname;
	private String bank;
	private String note;
	private String financeId;
	private String accounttype;
	/**
	 * ischeck is a boxed Boolean, so getcheck returns null until setcheck is called, and unboxing
	 * it into a boolean before then throws NullPointerException.
	 */
	private Boolean ischeck;

	public Boolean getcheck() {
		return ischeck;
	}
	public void setcheck(Boolean ischeck) {
		this.ischeck = ischeck;
	}
	public String getid() {
		return id;
	}
	public void setid(String id) {
		this.id = id;
	}
	public String getcardno() {
		return cardno;
	}
	public void setcardno(String cardno) {
		this.cardno = cardno;
	}
	public String getfullname() {
		return fullname;
	}
	public void setfullname(String fullname) {
		this.fullname = fullname;
	}
	public String getbank() {
		return bank;
	}
	public void setbank(String bank) {
		this.bank = bank;
	}
	/**
	 * getbz and setbz read and write note.
	 */
	public String getbz() {
		return note;
	}
	public void setbz(String note) {
		this.note = note;
	}
	public String getfinanceId() {
		return financeId;
	}
	public void setfinanceId(String financeId) {
		this.financeId = financeId;
	}
	public String getaccounttype() {
		return accounttype;
	}
	public void setaccounttype(String accounttype) {
		this.accounttype = accounttype;
	}
}
