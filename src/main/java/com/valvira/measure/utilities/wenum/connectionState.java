package com.valvira.measure.utilities.wenum;

/**
 * States of the laser meter's connection; the ordinal is the state code the connections report
 * (0 disconnected, 1 connecting, 2 connected).
 */
public enum connectionState {

	Disconnected,
	Connecting,
	Connected
}
