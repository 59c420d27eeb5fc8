/*
 * Plain two-constant enum, RetriveUpdatesForVerified or verifyUnverifiedPurchase, carrying no
 * data.
 */
package com.valvira.measure.utilities.wenum;

public enum AccessTokenFor {
	  RetriveUpdatesForVerified,
	  verifyUnverifiedPurchase
}
