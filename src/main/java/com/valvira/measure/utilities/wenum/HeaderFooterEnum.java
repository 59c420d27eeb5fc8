/*
 * Three placement targets, HEADER, FOOTER or EMAILBODY, carrying no data.
 */
package com.valvira.measure.utilities.wenum;

public enum HeaderFooterEnum {
	HEADER,
	FOOTER,
	EMAILBODY
}
