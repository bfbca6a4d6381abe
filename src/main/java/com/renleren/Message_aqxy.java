/*
 * Plain data holder with one string field per value: sender, memo, time, id, six numbered image
 * slots, yy and a URL. Each getter returns the value last set, or null before any set, and nothing
 * is validated.
 */
package com.renleren;

public class Message_aqxy {

	/**
	 * Accessor names are lower case after get or set, such as getwho; getId and getUrl are the
	 * only exceptions.
	 */
	private String who;
	private String memo;
	private String time;
	private String id;
	/**
	 * The images are six separate fields, so code that handles all images must call getimg1
	 * through getimg6 one by one.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	private String yy;
	private String url;

	public String getwho() {
		return who;
	}

	public void setwho(String value) {
		this.who = value;
	}

	public String getmemo() {
		return memo;
	}

	public void setmemo(String value) {
		this.memo = value;
	}

	public String gettime() {
		return time;
	}

	public void settime(String value) {
		this.time = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getimg1() {
		return img1;
	}

	public void setimg1(String value) {
		this.img1 = value;
	}

	public String getimg2() {
		return img2;
	}

	public void setimg2(String value) {
		this.img2 = value;
	}

	public String getimg3() {
		return img3;
	}

	public void setimg3(String value) {
		this.img3 = value;
	}

	public String getimg4() {
		return img4;
	}

	public void setimg4(String value) {
		this.img4 = value;
	}

	public String getimg5() {
		return img5;
	}

	public void setimg5(String value) {
		this.img5 = value;
	}

	public String getimg6() {
		return img6;
	}

	public void setimg6(String value) {
		this.img6 = value;
	}

	public String getyy() {
		return yy;
	}

	public void setyy(String value) {
		this.yy = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String value) {
		this.url = value;
	}
}
