package com.ti.eps.nav.host.gui.utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Arrays;
import java.util.List;

/**
 * Implementation of ContainerOrderFocusTraversalPolicy that uses a List of
 * components to control traversal.
 * 
 * @see ContainerOrderFocusTraversalPolicy
 */
public class ListFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {

	//~ Instance fields ------------------------------------------------------------------------------------------------------------------------

	List componentList;
	Component defaultComponent;

	//~ Constructors ---------------------------------------------------------------------------------------------------------------------------

	public ListFocusTraversalPolicy (List comps, Component defComp) {
		super();
		componentList = comps;
		defaultComponent = defComp;
	}


	public ListFocusTraversalPolicy (Object[] comps, Component defComp) {
		this(Arrays.asList(comps), defComp);
	}

	//~ Methods --------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Return the default component
	 */
	public Component getDefaultComponent(Container aContainer) {
		return defaultComponent;
	}


	/**
	 * The first component will always be the 0 position.
	 */
	public Component getFirstComponent(Container aContainer) {
		// Assumes a non-empty list; an empty one throws from get.
		return (Component)componentList.get(0);
	}


	/**
	 * The last component will always be the last position of the list.
	 */
	public Component getLastComponent(Container aContainer) {
		return (Component)componentList.get(componentList.size() - 1);
	}


	/**
	 * Return the component after the current component. At the last
	 * component, traversal is delegated to the focus cycle root.
	 */
	public Component getComponentAfter(Container aContainer, Component currComp) {
		Component result;

		// Leaving the last component hands focus back to the enclosing cycle root, so focus moves
		// past this container instead of wrapping.
		if (currComp != this.getLastComponent(aContainer)) {
			// A component missing from the list has index -1, so it moves to the first entry.
			int after = componentList.indexOf(currComp) + 1;

			if (after > (componentList.size() - 1)) {
				after = 0;
			}

			result = (Component)componentList.get(after);
		} else {
			Container cycleRoot = aContainer.getFocusCycleRootAncestor();
			result = cycleRoot.getFocusTraversalPolicy().getComponentAfter(cycleRoot, aContainer);
		}

		return result;
	}


	/**
	 * Return the component before the current component. At the first
	 * component, traversal is delegated to the focus cycle root.
	 */
	public Component getComponentBefore(Container aContainer, Component currComp) {
		Component result;

		// Leaving the first component hands focus back to the enclosing cycle root, so focus moves
		// before this container instead of wrapping.
		if (currComp != this.getFirstComponent(aContainer)) {
			// step back in the list
			int before = componentList.indexOf(currComp) - 1;

			if (before < 0) {
				before = componentList.size() - 1;
			}

			result = (Component)componentList.get(before);
		} else {
			// delegate to the focus cycle root
			Container cycleRoot = aContainer.getFocusCycleRootAncestor();
			result = cycleRoot.getFocusTraversalPolicy().getComponentBefore(cycleRoot, aContainer);
		}

		return result;
	}

}  // end: ListFocusTraversalPolicy
