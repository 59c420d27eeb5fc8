/*
 * Five in-app purchase feature constants, carrying no fields or methods.
 */
package com.valvira.measure.utilities.wenum;

public enum InAppPurchaseFeatures {
	MEASURING_USING_LASER_DEVICE,
	REQUEST_FOR_QUOTE,
	QUOTATION,
	COMPACT_MEASUREMENT_SHEET,
	MEASUREMENT_SHEET_WITH_DESIGN_STYLE
}
