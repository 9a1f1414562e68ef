package com.ti.eps.calc.math.equation;

/**
 * An exception that is used to indicate that a 
 * token is not supported.
 *  
 */
public class UnsupportedTokenException extends RuntimeException {
	private String token;

	public UnsupportedTokenException(String message, String token) {
		super(message);
		this.token = token;
	}

	public String getUnsupportedToken() {
		return token;
	}

	/**
	 * Appends the offending token to the usual exception text.
	 */
	public String toString() {
		return super.toString() + " ["+getUnsupportedToken()+"]";
	}

}
