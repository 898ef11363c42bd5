/*
 * Declares an empty public class with no fields or methods.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

public class Sign {

}
