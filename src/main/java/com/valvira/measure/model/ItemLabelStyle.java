package com.valvira.measure.model;

import android.graphics.Color;

/**
 * How an item drawing's labels are written: text colour and size (px), white 20 px by default.
 */
public class ItemLabelStyle {
    public int textColor = Color.WHITE;
    public float textSize = 20f;
}
