/*
 * Plain data holder for four strings (type, title, id and url), each with a camel-case getter and
 * setter. The value is stored and returned unchanged and is null until set.
 */
package com.renleren;

public class Message_hdtz {

	private String type;
	private String title;
    private String id;
    private String url;
    
    
    public String getType() {
        return type;
    }
    public void setType(String value) {
        this.type = value;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String value) {
        this.title = value;
    }
    
    public String getId() {
        return id;
    }
    public void setId(String value) {
        this.id = value;
    }
    
    
    public String getUrl() {
        return url;
    }
    public void setUrl(String value) {
        this.url = value;
    }
    
}
