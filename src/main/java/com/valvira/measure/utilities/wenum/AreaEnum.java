/*
 * Two-constant choice of area unit: square meters or square feet.
 */
package com.valvira.measure.utilities.wenum;

public enum AreaEnum {
	MeterSquare,
	FeetSquare
}
