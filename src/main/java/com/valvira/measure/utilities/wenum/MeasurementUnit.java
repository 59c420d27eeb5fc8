/*
 * Three length units for measurements: MM, CM or INCHES.
 */
package com.valvira.measure.utilities.wenum;

public enum MeasurementUnit{
	MM,
	CM,
	INCHES
}
