package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.Application;

import java.awt.Color;
import java.util.Comparator;
import java.util.List;

public class StudentEquationPolicy extends EquationPolicy implements Comparator {

	private static final StudentEquationPolicy INSTANCE = new StudentEquationPolicy();
	private static final String Y_0_EQUATION_LABEL = "Y_0_";

	public static final StudentEquationPolicy getInstance() {
		return INSTANCE;
	}

	public Color getDefaultColor() {
		return ActivityCenterSettings.getDefaultStudentColor();
	}

	public float getDefaultLineWeight() {
		return 2;
	}

	/**
	 * Can equation two be merged with equation one.
	 * @param ue1
	 * @param ue2
	 * @return True if they can be merged, false otherwise.
	 */
	public boolean canMerge(UserEquation ue1, UserEquation ue2) {
		// Equations merge only when both are current, they have the same user (or both users are
		// null), and they have the same name.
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
	 * @return True if is update, false otherwise.
	 */
	protected boolean isEquationUpdate(UserEquation ue1, UserEquation ue2) {
		if (!ue1.isCurrent() || !ue2.isCurrent())
			return false;
		// Only the same instance counts as an update.
		return ue1 == ue2;
	}

	public void addEquation(List userEquations, UserEquation ue) {
		int pos = 0;
		Application.getInstance().getGui().getActivities().getActivityData();
		synchronized (userEquations) {
			// Inserts after every equation that compares less than or equal, so the list stays
			// sorted and equal names keep their arrival order. Takes O(n) per insert.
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
	 * Sorts by name, but "Y_0_" always sorts after every other name. Throws if either name is
	 * null.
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
