/*
 * Five dimension kinds; None is declared first, so it holds ordinal zero.
 */
package com.valvira.measure.utilities.wenum;

public enum DimensionTypeEnum {
	None,
	Rough_Opening,
	Exterior_Rough_Opening,
	FrameSize,
	SlabSize;
	
}
