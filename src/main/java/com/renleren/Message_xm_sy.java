/*
 * Holds one record of twelve text fields about a vehicle and a violation. Each field has a getter
 * and setter pair that stores and returns the value unchanged, with no checks, and returns null
 * until set.
 */
package com.renleren;

public class Message_xm_sy {

	/**
	 * Accessor names don't follow field names: getcx reaches vehicleModel, getcjh vin, getfdjh
	 * engineNumber, getdbfy serviceFee, getwzqk violationDetail, and so on. Find a field by the
	 * body of its pair, not by its name.
	 */
	private String id;
	private String plateNumber;
	private String violation;
	/**
	 * fine, deductPoints and serviceFee are kept as text, so any arithmetic on them needs parsing
	 * by the caller.
	 */
	private String fine;
	private String deductPoints;
	private String violationPlace;
	private String remark;
	private String violationDetail;
	private String engineNumber;
	private String serviceFee;
	private String vin;
	private String vehicleModel;
	public String getcx() {
		return vehicleModel;
	}
	public void setcx(String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}
	public String getcjh() {
		return vin;
	}
	public void setcjh(String vin) {
		this.vin = vin;
	}
	public String getfdjh() {
		return engineNumber;
	}
	public void setfdjh(String engineNumber) {
		this.engineNumber = engineNumber;
	}
	public String getdbfy() {
		return serviceFee;
	}
	public void setdbfy(String serviceFee) {
		this.serviceFee = serviceFee;
	}
	public String getid() {
		return id;
	}
	public void setid(String id) {
		this.id = id;
	}
	public String getwzqk() {
		return violationDetail;
	}
	public void setwzqk(String violationDetail) {
		this.violationDetail = violationDetail;
	}
	public String getbzxx() {
		return remark;
	}
	public void setbzxx(String remark) {
		this.remark = remark;
	}
	public String getwzdd() {
		return violationPlace;
	}
	public void setwzdd(String violationPlace) {
		this.violationPlace = violationPlace;
	}
	public String getfk() {
		return fine;
	}
	public void setfk(String fine) {
		this.fine = fine;
	}
	public String getwz() {
		return violation;
	}
	public void setwz(String violation) {
		this.violation = violation;
	}
	public String getcphm() {
		return plateNumber;
	}
	public void setcphm(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public String getkf() {
		return deductPoints;
	}
	public void setkf(String deductPoints) {
		this.deductPoints = deductPoints;
	}
}
