/*
 * Provides two shared policies, one for teachers and one for students, and each pairs a strategy
 * object with a settings object. Each getter builds its concrete strategy and settings on the
 * first call and returns that same instance afterwards. Every interface method forwards to one of
 * the pair. Settings supply the default color and line weight, while the strategy decides merging,
 * adding to a list and updating a viewer.
 */
package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;
import java.util.List;

/**
 * <code>UserEquationPolicy</code> combines a <code>UserEquationStrategy</code>
 * and <code>UserDataSettings</code> for teacher or student UserEquations.
 */
public class UserEquationPolicy implements UserEquationStrategy,
  UserDataSettings
{
  private UserEquationStrategy strategy;
  private UserDataSettings settings;

  /**
   * These fields stay null until the matching getter first runs, and then hold the one instance
   * for that user type.
   */
  private static UserEquationPolicy teacherEquationPolicy;
  private static UserEquationPolicy studentEquationPolicy;

  /**
   * Private, so instances come only from the two static getters.
   */
  private UserEquationPolicy(UserEquationStrategy strategy,
    UserDataSettings settings)
  {
    this.strategy = strategy;
    this.settings = settings;
  }

  public static UserEquationPolicy getTeacherEquationPolicy()
  {
    if (teacherEquationPolicy == null)
    {
      UserEquationStrategy ues = new TeacherEquationStrategy();

      UserDataSettings uds = new TeacherEquationSettings();

      teacherEquationPolicy = new UserEquationPolicy(ues, uds);
    }
    return teacherEquationPolicy;
  }

  public static UserEquationPolicy getStudentEquationPolicy()
  {
    if (studentEquationPolicy == null)
    {
      UserEquationStrategy ues = new StudentEquationStrategy();
      UserDataSettings uds = new StudentEquationSettings();

      studentEquationPolicy = new UserEquationPolicy(ues, uds);
    }
    return studentEquationPolicy;
  }

  /**
   * Color and weight come from the settings object alone.
   */
  public Color getDefaultColor()
  {
    return settings.getDefaultColor();
  }

  public float getDefaultLineWeight()
  {
    return settings.getDefaultLineWeight();
  }

  /**
   * The remaining calls go to the strategy, so teacher and student behavior differ only in which
   * strategy object the policy holds.
   */
  public boolean canMerge(UserEquation de, UserEquation equation)
  {
    return strategy.canMerge(de, equation);
  }

  public void addEquation(List equations, UserEquation de)
  {
    strategy.addEquation(equations, de);
  }

  public void updateEquationPanel(UserEquation ue, EquationViewer panel)
  {
    strategy.updateEquationPanel(ue, panel);
  }

}
