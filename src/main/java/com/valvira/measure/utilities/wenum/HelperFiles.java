/*
 * Five helper file kinds, each given a code from 1 to 5 by its constructor.
 */
package com.valvira.measure.utilities.wenum;

public enum HelperFiles {
	BASEIMAGE_LOWRESOLUTION (1),
	GENERAL_FILES (2),
	BASEIMAGE_HIGHRESOLUTION (3),
	FINALIMAGE_LOWRESOLUTION_FOR_CURRENT_ITEM (4),
	FINALIMAGE_LOWRESOLUTION(5) ;
	
	private int Value; 
	HelperFiles(int ip){
		Value = ip; 
	}
}
