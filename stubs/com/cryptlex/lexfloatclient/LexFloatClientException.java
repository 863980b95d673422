// Stand-in for the Cryptlex LexFloatClient licence client: the error a refused request raises.
package com.cryptlex.lexfloatclient;

public class LexFloatClientException extends Exception {
	private static final long serialVersionUID = 1L;

	public LexFloatClientException(String message) {
		super(message);
	}
}
