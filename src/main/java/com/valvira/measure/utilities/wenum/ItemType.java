/*
 * Three item kinds; ItemTypeForItemGraphics repeats these and adds REFERENCE.
 */
package com.valvira.measure.utilities.wenum;

public enum ItemType {
	WINDOW, 
	DOOR,
	GENERIC
}
