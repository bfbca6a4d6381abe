/*
 * Unchecked exception type with no members beyond its serial version.
 */
package com.cmcc.attendance.exceptions;

public class AfinalException extends RuntimeException{
	private static final long serialVersionUID = 1L;
}
