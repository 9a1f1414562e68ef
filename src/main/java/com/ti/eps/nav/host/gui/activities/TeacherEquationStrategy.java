package com.ti.eps.nav.host.gui.activities;

import java.util.List;

class TeacherEquationStrategy extends EquationStrategy {

	/**
	 * Can equation t2 be merged with equation t1.
	 * @param t1
	 * @param t2
	 * @return true if they can be merged; false otherwise.
	 */
	public boolean canMerge(UserEquation t1, UserEquation t2) {
		// For teachers, merging needs the same user, the same text and the same name. getUser must
		// not be null on t1.
		return isEquationUpdate(t1, t2);
	}

	/**
	 * Does equation t2 carry an update for equation t1.
	 * @param t1
	 * @param t2
	 * @return true if is update; false otherwise.
	 */
	protected boolean isEquationUpdate(UserEquation t1, UserEquation t2) {
		if (!t1.isCurrent() || !t2.isCurrent())
			return false;

		String eq1 = t1.getAsString();
		String eq2 = t2.getAsString();

		String eqName1 = t1.getEquationName();
		String eqName2 = t2.getEquationName();

		return t1.getUser().equals(t2.getUser()) &&
			eq1.equals(eq2) && eqName1.equals(eqName2);		
	}

	public void addEquation(List userEquations, UserEquation ue) {
		synchronized (userEquations) {
			// The newest teacher equation always goes first, with no sorting.
			userEquations.add(0, ue);
		}
	}

	protected void addEquation(EquationViewer equations,
			EquationViewer.EquationEditor boxedEquation) {
		equations.add(boxedEquation, 0);
	}

}
