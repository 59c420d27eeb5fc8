/*
 * Two result values, OK or CANCEL, carrying no fields.
 */
package com.valvira.measure.utilities.wenum;

public enum ReturnValue { 
	OK,
	CANCEL
}
