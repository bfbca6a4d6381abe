package com.renleren;

public class Message_city {
	private String name;
	public String getname() {
		return name;
	}
	public void setname(String value) {
		name = value;
	}
}
