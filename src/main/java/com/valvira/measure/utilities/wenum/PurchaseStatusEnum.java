/*
 * Three purchase outcomes, Pending, Success or Fail, carrying no data.
 */
package com.valvira.measure.utilities.wenum;

public enum PurchaseStatusEnum {
	Pending,
	Success,
	Fail
}
