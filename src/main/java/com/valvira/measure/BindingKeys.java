/*
 * Holds data-binding variable ids; ALL is id 0.
 */
package com.valvira.measure;

/**
 * DataBinding Keys.
 */

public class BindingKeys {
    public static final int ALL = 0;
}
