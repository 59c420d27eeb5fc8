/*
 * Five image origins, with ImageSourceNotSelected declared first at ordinal zero.
 */
package com.valvira.measure.utilities.wenum;

public enum ImageSource {
	ImageSourceNotSelected,
	Camera, 
	Gallery,
	NoImage,
	Tutorial
}
