/*
 * An empty class with no fields or methods.
 */
package com.valvira.measure;

public class Placeholder {
}
