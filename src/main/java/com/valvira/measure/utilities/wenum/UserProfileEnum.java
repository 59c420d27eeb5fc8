/*
 * Six user profiles whose toString and fromString both use localized labels read from string
 * resources when the class is initialized.
 */
package com.valvira.measure.utilities.wenum;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;

public enum UserProfileEnum{
	CONSUMER(WMMApplication.getContext().getResources().getString(R.string.consumer)), 
	ARCHITECT(WMMApplication.getContext().getResources().getString(R.string.architect)), 
	BUILDER (WMMApplication.getContext().getResources().getString(R.string.builder)),
	DEALER(WMMApplication.getContext().getResources().getString(R.string.dealer)),
	SALES_PERSON(WMMApplication.getContext().getResources().getString(R.string.sales_person)),
	SURVEYOR(WMMApplication.getContext().getResources().getString(R.string.surveyor));
	
	private String userProfile;
	/**
	 * Matches each label without regard to case, in declaration order. Returns null when nothing
	 * matches, when the input is null, or when the label was saved under another locale.
	 */
	public static UserProfileEnum fromString(String t) {
        for (UserProfileEnum upe : values()) {
            if (upe.userProfile.equalsIgnoreCase(t)) {
                return upe;
            }
        }
        return null;
    }
	UserProfileEnum(String s) {
		this.userProfile = s; 
	}
	public String toString(){
		return userProfile;
	}
}
