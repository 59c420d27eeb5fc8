/*
 * Three device choices, BOSCH, DISTO and Default, carrying no data.
 */
package com.valvira.measure.utilities.wenum;

public enum LaserMeasuringDevice {

	BOSCH,
	DISTO,
	Default
	
}
