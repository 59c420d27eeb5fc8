/*
 * Three account lookup outcomes, including one where the user exists but the email is unverified.
 */
package com.valvira.measure.utilities.wenum;

public enum UserExistsEnum {
	USER_NOT_EXISTS,
	USER_EXISTS,
	USER_EXISTS_BUT_EMAIL_NOT_VERIFIED
}
