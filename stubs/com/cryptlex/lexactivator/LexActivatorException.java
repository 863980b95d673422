// Stand-in for the Cryptlex LexActivator licence client: the error a refused request raises.
package com.cryptlex.lexactivator;

public class LexActivatorException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int code;

	public LexActivatorException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
