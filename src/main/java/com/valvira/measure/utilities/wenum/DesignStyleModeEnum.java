/*
 * Two-state mode, CLOSED or OPENED, with no fields or methods.
 */
package com.valvira.measure.utilities.wenum;

public enum DesignStyleModeEnum {
	CLOSED,
	OPENED
}
