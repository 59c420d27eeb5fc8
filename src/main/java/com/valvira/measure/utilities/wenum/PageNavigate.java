/*
 * Two page targets, ItemDetail or ItemImage, with no data.
 */
package com.valvira.measure.utilities.wenum;

public enum PageNavigate {
	ItemDetail,
	ItemImage
}
