/*
 * Three image source choices: ImageTab, Camera or Tutorial, with no data.
 */
package com.valvira.measure.utilities.wenum;

public enum ImageSourceOptions {
	ImageTab,
	Camera,
	Tutorial
}
