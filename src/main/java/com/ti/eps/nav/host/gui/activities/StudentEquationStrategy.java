package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.Application;

import java.util.List;

class StudentEquationStrategy extends EquationStrategy {
	private static final String Y_0_EQUATION_LABEL = "Y_0_";

	/**
	 * Can equation two be merged with equation one.
	 * @param ue1
	 * @param ue2
	 * @return true if they can be merged; false otherwise.
	 */
	public boolean canMerge(UserEquation ue1, UserEquation ue2) {
		// Same merge rule as StudentEquationPolicy: both current, same user or both null, same
		// name.
		if (!ue1.isCurrent() || !ue2.isCurrent())
			return false;
		boolean bothProvided = (ue1.getUser() == null && ue2.getUser() == null) ||
			(ue1.getUser() != null && ue1.getUser().equals(ue2.getUser()));
		boolean bothNamed = ue1.getEquationName().equals(ue2.getEquationName());
		return bothProvided && bothNamed;
	}

	/**
	 * Does equation two carry an update for equation one.
	 * @param ue1
	 * @param ue2
	 * @return true if is update, false otherwise.
	 */
	@Override
	protected boolean isEquationUpdate(UserEquation ue1, UserEquation ue2) {
		if (!ue1.isCurrent() || !ue2.isCurrent())
			return false;
		return ue1 == ue2;
	}	

	public void addEquation(List userEquations, UserEquation ue) {
		int pos = 0;
		Application.getInstance().getGui().getActivities().getActivityData();
		synchronized (userEquations) {
			// Insertion keeps the list sorted by compare, with "Y_0_" last. New equations go after
			// existing ones that compare equal.
			for (; pos < userEquations.size(); ++pos) {
				UserEquation inEquation = (UserEquation) userEquations.get(pos);
				if (compare(inEquation, ue) > 0)
					break;
			}
			userEquations.add(pos, ue);
		}
	}

	protected void addEquation(EquationViewer equations,
			EquationViewer.EquationEditor boxedEquation) {
		int pos = 0;
		Application.getInstance().getGui().getActivities().getActivityData();
		for (; pos < equations.getComponentCount(); ++pos) {
			EquationViewer.EquationEditor inBoxedEquation = (EquationViewer.EquationEditor)
				equations.getComponent(pos);
			UserEquation inEquation = inBoxedEquation.getEquation();
			if (compare(inEquation, boxedEquation.getEquation()) > 0)
				break;
		}
		equations.add(boxedEquation, pos);
	}

	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	/**
	 * Orders by name with "Y_0_" after every other name. Two "Y_0_" names compare equal.
	 */
	public int compare(Object obj1, Object obj2) {
		UserEquation equation1 = (UserEquation) obj1;
		UserEquation equation2 = (UserEquation) obj2;

		// get the names of the equations
		String eqName1 = equation1.getEquationName();
		String eqName2 = equation2.getEquationName();

		// test if equation 1 is the Y_0_ equation
		if (eqName1.equals(Y_0_EQUATION_LABEL))
			return eqName2.equals(Y_0_EQUATION_LABEL) ? 0 : 1;

		// test if equation 2 is the Y_0_ equation
		if (eqName2.equals(Y_0_EQUATION_LABEL))
			return -1;

		return eqName1.compareTo(eqName2);
	}

}
