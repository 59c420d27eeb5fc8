/*
 * Three viewpoints: Inside, Outside or Default, with no data.
 */
package com.valvira.measure.utilities.wenum;

public enum ViewedFrom {
	Inside,
	Outside,
	Default
}
