/*
 * Seven measurement approaches, each bound to a settings key constant from
 * MeasurementSettingsFragment. Their toString returns that key instead of the constant name.
 */
package com.valvira.measure.utilities.wenum;

import com.valvira.measure.ui.activitiesAndFragments.settings.MeasurementSettingsFragment;

public enum MeasurementApproach{

	    INPUT           (MeasurementSettingsFragment.KEY_INPUT),
	    MULTIPLE_INPUTS (MeasurementSettingsFragment.KEY_MULTIPLE_INPUTS), 
	    PRO_RATA_TO_ANOTHER_DIM  (MeasurementSettingsFragment.KEY_PRO_RATA_TO_ANOTHER_DIM),
	    PRO_RATE_TO_REFERENCE_OBJECT (MeasurementSettingsFragment.KEY_PRO_RATE_TO_REFERENCE_OBJECT),
	    POPULAR_SIZES (MeasurementSettingsFragment.KEY_POPULAR_SIZES),

	    PRO_RATA_TO_DISTANCE (MeasurementSettingsFragment.KEY_PRO_RATA_TO_DISTANCE),
	    BRICK_COUNT (MeasurementSettingsFragment.KEY_BRICK_COUNT);



	private String keyForMA;

	MeasurementApproach(String keyForMA) {
		this.keyForMA = keyForMA;
	}

	/**
	 * String concatenation and String.valueOf produce the key. name() still gives the constant
	 * name, and valueOf expects the name, not the key.
	 */
	@Override
	public String toString() {
		return this.keyForMA;
	}
}
