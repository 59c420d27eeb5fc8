/*
 * Two-state switch, OFF or ON, with OFF at ordinal zero.
 */
package com.valvira.measure.utilities.wenum;

public enum FineMode {
	OFF,
	ON
}
