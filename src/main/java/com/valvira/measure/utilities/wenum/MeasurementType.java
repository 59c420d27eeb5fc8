/*
 * Two accuracy levels whose stored int matches their ordinal: ESTIMATED is 0 and ACCURATE is 1.
 */
package com.valvira.measure.utilities.wenum;

public enum MeasurementType {
		ESTIMATED(0), 
		ACCURATE(1);
		
		private int ordinal; 
		MeasurementType(int o) {
			this.ordinal = o; 
		}
	}
