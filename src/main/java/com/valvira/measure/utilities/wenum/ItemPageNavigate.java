/*
 * Has the same two constants as PageNavigate, but is a separate type that cannot be used in its
 * place.
 */
package com.valvira.measure.utilities.wenum;

public enum ItemPageNavigate {
	ItemDetail,
	ItemImage
}
