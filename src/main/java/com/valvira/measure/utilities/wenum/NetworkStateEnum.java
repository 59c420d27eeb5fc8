/*
 * Maps numeric result codes to constants, with 0 meaning success. fromInt turns a received code
 * into its constant.
 */
package com.valvira.measure.utilities.wenum;

public enum NetworkStateEnum {
	NO_ERROR_CODE(0), //Success
    NoRecordFound(1),
	InvalidPurchaseToken(50),
	PurchaseTokenAlreadyExists(51),
	SignatureVerificationFailed(52),
	InvalidPurchaseReceipt(53), 
	PurchaseExpired(54),
	GoogleServerNotAvailable(55),
	SERVER_ERROR(100),
	TIMEOUT_ERROR(101),
	NORECORD_FOUND(102),
	ACCESS_TOKEN_ERROR(103);
	
	private int Value;
	
	/**
	 * Scans values() in order. Codes are unique, so at most one constant matches. Unknown codes
	 * fall back to SERVER_ERROR: for example, fromInt(99) returns SERVER_ERROR.
	 */
	public static NetworkStateEnum fromInt(int value) {
	        for (NetworkStateEnum nse : values())
	            if (nse.Value == value) return nse;
	        return SERVER_ERROR;
	    }
	private NetworkStateEnum(int value) {
		Value = value;
	}
	public int getValue() {
		return Value;
	}
}
