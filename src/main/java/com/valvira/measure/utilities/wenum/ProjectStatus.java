/*
 * Seven project states, from NOT_SENT to INSTALLED. Each toString returns a localized label that
 * is read once from string resources when the class is initialized.
 */
package com.valvira.measure.utilities.wenum;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;

public enum ProjectStatus {
	NOT_SENT(WMMApplication.getContext().getResources().getString(R.string.Not_Sent)), 
	QUOTE_SENT(WMMApplication.getContext().getResources().getString(R.string.Quote_Sent)), 
	QUOTE_ACCEPTED(WMMApplication.getContext().getResources().getString(R.string.Quote_Accepted)), 
	RFQ_SENT(WMMApplication.getContext().getResources().getString(R.string.RFQ_Sent)),
	RFQ_ACCEPTED(WMMApplication.getContext().getResources().getString(R.string.RFQ_Accepted)),
	INVOICE_SENT(WMMApplication.getContext().getResources().getString(R.string.Invoice_Sent)),
	INSTALLED(WMMApplication.getContext().getResources().getString(R.string.installed));
	
	private String ProjectStatus;
	ProjectStatus(String s) {
		ProjectStatus = s; 
	}
	/**
	 * Returns the label, not the name. The label depends on the locale that was active when the
	 * class was initialized, while name() does not.
	 */
	public String toString(){
		return ProjectStatus;
	}
}
