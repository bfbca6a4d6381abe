/*
 * Abstract base class with no members that cannot be instantiated itself.
 */
package com.cmcc.attendance.service;

public abstract class AbstractBaseDao {

}
