package com.ti.eps.nav.host.gui.activities;

import java.util.List;

/**
 * <code>UserEquationStrategy</code> is the GOF pattern Strategy for
 * UserEquation methods that are dependent upon the user type: adding an
 * equation to a list, deciding whether two UserEquations can be merged and
 * updating an equation viewer.
 */
interface UserEquationStrategy
{
  /**
   * This method calcs if two UserEquations can be merged depending upon the user types.
   * 
   * @param de is a differing equation
   * @param equation is an old equation
   * 
   * @return whether the equations can be merged
   */
  public boolean canMerge(UserEquation de, UserEquation equation);

  /**
   * This method adds a UserEquation to a list
   * 
   * @param equations is the list of equations
   * @param de is the equation to be added to the list
   */
  public void addEquation(List equations, UserEquation de);

  /**
   * This method updates an equation viewer for a UserEquation.
   * 
   * @param ue is the equation
   * @param panel is the viewer to update
   */
  public void updateEquationPanel(UserEquation ue, EquationViewer panel);
}
