/*
 * Three item dimensions: width, height and height above floor.
 */
package com.valvira.measure.utilities.wenum;

public enum ItemDimension {
	WIDTH,
	HEIGHT,
	HEIGHTABOVEFLOOR
}
