/*
 * Empty Serializable base type; the adapters take lists of it.
 */
package com.cmcc.attendance.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
	
}
