package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.util.Map;

/**
 * User point created by user in student or demo view, existing on both views
 * depending on what view the user created it on and what the demo user has
 * specified.
 * 
 * 
 */
public class UserPoint extends UserTuple {
    /**
     * Creates a new UserPoint
     * 
     * @param valueIndex
     *            the index of the point to create
     * @param coordGroup
     *            the coord group of the point
     * @param user
     *            the user which owns this point
     * @param coordValues
     *            the point data
     * @return a new UserPoint
     */
    public static UserPoint createUserPoint(final int valueIndex, final TupleGroup coordGroup, final Person user,
            final Map coordValues) {
        // Points made through this factory are always of the permanent tuple type, and each
        // coordinate is read from the given map at valueIndex.
        return new UserPoint(user, coordGroup, UserTuple.TUPLE_TYPE_PERMAMENT, createCoords(valueIndex, coordGroup,
                user, coordValues));
    }

    /**
     * constructor
     * 
     * @param owner
     * @param coordinates
     */
    public UserPoint(final Person owner, final TupleGroup tupleGroup, final int type, final Coordinate[] coordinates) {
        super(owner, tupleGroup, type, coordinates);

        // The superclass constructor has already installed a tuple policy; this replaces it with
        // the point policy, whose color and line weight then win.
        if (owner instanceof Teacher) {
            setPolicy(UserTuplePolicy.getTeacherPointPolicy());
        } else {
            setPolicy(UserTuplePolicy.getStudentPointPolicy());
        }
    }

    /**
     * These are point types, yet getPointType returns the tuple type, so 0 and 1 coincide with
     * TUPLE_TYPE_TRANSIENT and TUPLE_TYPE_PERMAMENT.
     */
    public static final int POINT_TYPE_CURSOR = 0;
    public static final int POINT_TYPE_DROP = 1;

    public String toString() {
        return "Owner = " + this.getUser() + ";  Point = [" + this.getX() + "," + this.getY() + "]";
    }

    /**
     * X and Y are taken by position, so the coordinate array must hold at least two entries in x,
     * y order.
     */
    public MathNumber getX() {
        return this.getValue(0);
    }

    public MathNumber getY() {
        return this.getValue(1);
    }

    public int getPointType() {
        return super.getType();
    }

}
