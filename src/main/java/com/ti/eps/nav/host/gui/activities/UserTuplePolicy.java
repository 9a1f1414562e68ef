package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * Policy for certain types of user tuples. General information is specified,
 * such as color and line weight.
 * 
 * Each policy combines a set of settings with a strategy that is chosen
 * according to what type of user tuple it represents. Policies are obtained
 * through factory methods (getTeacherPointPolicy for example), one per
 * combination of teacher vs. student and tuple vs. point.
 * 
 * 
 */
public class UserTuplePolicy implements UserDataSettings, UserTupleStrategy {
    /**
     * Cached teacherTuplePolicy singleton.
     */
    private static UserTuplePolicy teacherTuplePolicy;

    /**
     * Cached studentTuplePolicy singleton.
     */
    private static UserTuplePolicy studentTuplePolicy;

    /**
     * Cached teacherPointPolicy singleton.
     */
    private static UserTuplePolicy teacherPointPolicy;

    /**
     * Cached studentPointPolicy singleton.
     */
    private static UserTuplePolicy studentPointPolicy;

    /**
     * Creates a default teacher policy.
     * 
     * @return A default policy for a teacher.
     */
    public static UserTuplePolicy getTeacherTuplePolicy() {
        // Lazy creation is not synchronized, so two threads calling at once could each build an
        // instance; nothing depends on identity beyond sharing.
        if (teacherTuplePolicy == null) {
            // initialize
            final UserTupleStrategy strategy = new TupleStrategy();
            final UserDataSettings settings = new TeacherTupleSettings();
            teacherTuplePolicy = new UserTuplePolicy(strategy, settings);
        }
        return teacherTuplePolicy;
    }

    /**
     * Creates a default student policy.
     * 
     * @return A default policy for a student.
     */
    public static UserTuplePolicy getStudentTuplePolicy() {
        if (studentTuplePolicy == null) {
            // initialize
            final UserTupleStrategy strategy = new TupleStrategy();
            final UserDataSettings settings = new StudentTupleSettings();
            studentTuplePolicy = new UserTuplePolicy(strategy, settings);
        }
        return studentTuplePolicy;
    }

    /**
     * Creates a default teacher point policy.
     * 
     * @return A default point policy for a teacher.
     */
    public static UserTuplePolicy getTeacherPointPolicy() {
        if (teacherPointPolicy == null) {
            // initialize
            final UserTupleStrategy strategy = new PointStrategy();
            final UserDataSettings settings = new TeacherTupleSettings();
            teacherPointPolicy = new UserTuplePolicy(strategy, settings);
        }
        return teacherPointPolicy;
    }

    /**
     * Creates a default student point policy.
     * 
     * @return A default point policy for a student.
     */
    public static UserTuplePolicy getStudentPointPolicy() {
        if (studentPointPolicy == null) {
            // initialize
            final UserTupleStrategy strategy = new PointStrategy();
            final UserDataSettings settings = new StudentTupleSettings();
            studentPointPolicy = new UserTuplePolicy(strategy, settings);
        }
        return studentPointPolicy;
    }

    /**
     * Store the strategy for this user tuple.
     */
    private UserTupleStrategy strategy;

    /**
     * Store the settings for this user tuple.
     */
    private UserDataSettings settings;

    /**
     * Constructor. User must specify an algorithm (strategy) and a set of
     * settings (concrete policy/UserDataSettings instance).
     * 
     * @param strategy
     * @param settings
     */
    private UserTuplePolicy(final UserTupleStrategy strategy, final UserDataSettings settings) {
        // The constructor is private, so the four factory methods are the only way to get a
        // policy.
        this.strategy = strategy;
        this.settings = settings;
    }

    /**
     * Return default color for this user tuple.
     * 
     * @return default color for user tuple.
     */
    public Color getDefaultColor() {
        return settings.getDefaultColor();
    }

    /**
     * Returns default line weight for user tuple.
     * 
     * @return Returns default line weight for user tuple.
     */
    public float getDefaultLineWeight() {
        return settings.getDefaultLineWeight();
    }

    /**
     * Delegates this operation to the strategy of the policy.
     * 
     * @param tuple
     *            The tuple we want to update the context data with
     */
    public void addUserTuple(final ActivityData context, final UserTuple tuple) {
        strategy.addUserTuple(context, tuple);
    }

}
