/*
 * Yes/no flag as an enum, with NO at ordinal 0 and YES at ordinal 1.
 */
package com.valvira.measure.utilities.wenum;

public enum DemoProjectEnum {
	NO,
	YES
}
