/*
 * Seven material choices, with Default declared first at ordinal zero.
 */
package com.valvira.measure.utilities.wenum;

public enum MaterialEnum{
	Default,
	PVCWHITE,
	PVCNONWHITE,
	FIBERGLASS,
	ALUMINUM,
	STEEL,
	WOOD
	
}
