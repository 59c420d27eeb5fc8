package com.valvira.measure.model;

/**
 * The drawing settings of one side of an item's picture (ItemGraphicsData): the app's defaults
 * when made with no arguments.
 */
public class GraphicsSettings {
}
