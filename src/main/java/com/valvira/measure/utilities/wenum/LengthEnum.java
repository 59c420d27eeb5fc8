/*
 * Two length units, Meter or Feet, paired with AreaEnum's two area units.
 */
package com.valvira.measure.utilities.wenum;

public enum LengthEnum {
	Meter,
	Feet
}
