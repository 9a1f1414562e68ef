package com.ti.eps.nav.host.model.device;

/**
 * One element of a complex list: its real and imaginary parts.
 */
public class TIComplexNumber {
	private final double real;
	private final double img;

	/**
	 * Both parts are final, so a number never changes after construction.
	 */
	public TIComplexNumber(double real, double img) {
		this.real = real;
		this.img = img;
	}

	public double getReal() {
		return real;
	}

	public double getImg() {
		return img;
	}
}
