// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
	private String coorType;
	private String addrType;
	private int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public String getCoorType() {
		return coorType;
	}

	public String getAddrType() {
		return addrType;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
