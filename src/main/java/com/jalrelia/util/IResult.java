/*
 * Contract for an outcome: success flag, message and error number.
 */
package com.jalrelia.util;

public interface IResult {
	public boolean isSucceed();
	public String getMessage();
	public int getErrroNo();
}
