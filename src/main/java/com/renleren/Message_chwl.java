/*
 * Plain data holder shaped like Message_aqxy, but with title, pricenow and priceold in place of
 * time. It holds a sender, a title, two prices, a memo, an id, six image slots, yy and a URL.
 * Every field is a string, null until set, and stored and returned unchanged.
 */
package com.renleren;

public class Message_chwl {
	
	private String who;
    private String title;
    /**
     * The prices are strings, so callers must parse them before any arithmetic; compared as text,
     * "10" sorts before "9".
     */
    private String pricenow;
    private String priceold;
    private String memo;
    private String id;
    /**
     * The image slots are numbered fields rather than a list, so callers address each of getimg1
     * to getimg6 directly.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String yy;
    private String url;
    
    public String getpriceold() {
        return priceold;
    }
    public void setpriceold(String value) {
        this.priceold = value;
    }
    public String getpricenow() {
        return pricenow;
    }
    public void setpricenow(String value) {
        this.pricenow = value;
    }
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
    public String gettitle() {
        return title;
    }
    public void settitle(String value) {
        this.title = value;
    }
    /**
     * getId, setId, getUrl and setUrl use capitals, while the other accessors are lower case after
     * get or set.
     */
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
