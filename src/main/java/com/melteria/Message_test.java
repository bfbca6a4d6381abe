/*
 * Mutable holder of six string fields, each read and written through its own getter and setter
 * with no checks, so null or any text is stored as given.
 */
package com.melteria;

public class Message_test {
	private String title;
	private String address;
	private String pj;
	private String id;
	private String jj;
	private String url;
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * The name is lowercase after get and set here, unlike getTitle.
	 */
	public String getaddress() {
		return address;
	}
	public void setaddress(String address) {
		this.address = address;
	}
	
	public String getpj() {
		return pj;
	}
	public void setpj(String pj) {
		this.pj = pj;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getjj() {
		return jj;
	}
	public void setjj(String jj) {
		this.jj = jj;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
