package com.fendara.sdk.util;

/**
 * Result of a store call: the billing response code (0 = OK) and a message.
 */
public class IabResult {

	int response;

	String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
