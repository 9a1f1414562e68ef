package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.nav.host.model.PersistenceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of loading activity settings: the exception that stopped the load, the equations the
 * device cannot take, and the number of equations per student asked for against the device's
 * limit.
 */
public class ActivityConfigurationMarshallerStatus {

	private Exception exception;

	private final List<EquationHandler> unsupportedEquations = new ArrayList<EquationHandler>();

	private int numEquationsRequested;

	/**
	 * Until setNumEquations is called the limit is the largest int, so isNumEquationsReduced stays
	 * false.
	 */
	private int maxNumEquations = Integer.MAX_VALUE;

	/**
	 * @return true unless the load stopped on an exception
	 */
	public boolean getSuccess() {
		return exception == null;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * Only persistence and I/O failures are recorded; either one makes getSuccess false.
	 */
	public void setException(PersistenceException e) {
		exception = e;
	}

	public void setException(IOException e) {
		exception = e;
	}

	public void addUnsupportedEquation(EquationHandler equation) {
		unsupportedEquations.add(equation);
	}

	public List<EquationHandler> getUnsupportedEquations() {
		// This returns the list itself, so additions by the caller show here.
		return unsupportedEquations;
	}

	public void setNumEquations(int requested, int max) {
		numEquationsRequested = requested;
		maxNumEquations = max;
	}

	/**
	 * @return whether more equations per student were asked for than the device holds
	 */
	public boolean isNumEquationsReduced() {
		return numEquationsRequested > maxNumEquations;
	}
}
