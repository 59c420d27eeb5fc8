/*
 * Four document kinds whose toString returns a localized label. Each label is read from app string
 * resources only once, when the enum class is initialized.
 */
package com.valvira.measure.utilities.wenum;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;

public enum Document {
	MEASUREMENT_SHEET(WMMApplication.getContext().getResources().getString(R.string.Send_Measurement)), 
	REQUEST_FOR_QUOTE(WMMApplication.getContext().getResources().getString(R.string.Send_RFQ)), 
	QUOTATION(WMMApplication.getContext().getResources().getString(R.string.Send_Quotation)),
	/**
	 * The label joins three resource strings in the pattern "txt_Send measurement_sheet
	 * (compact)", using a space and parentheses.
	 */
	COMPACT_MEASUREMENT_SHEET(WMMApplication.getContext().getResources().getString(R.string.txt_Send) + " " + WMMApplication.getContext().getResources().getString(R.string.measurement_sheet) + " (" + WMMApplication.getContext().getResources().getString(R.string.compact) + ")");

	private String DocumentName;
	Document(String name) {
		this.DocumentName = name; 
	}
	public String toString() {
		return this.DocumentName;
	}
}
