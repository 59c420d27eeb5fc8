/*
 * Item kinds for graphics: WINDOW, DOOR and GENERIC, plus REFERENCE.
 */
package com.valvira.measure.utilities.wenum;

public enum ItemTypeForItemGraphics {
	WINDOW, 
	DOOR,
	GENERIC,
	REFERENCE
}
