/*
 * Holds a user-owned tuple of labelled numeric coordinates, built by static factories from a
 * coordinate group and, optionally, a map of value lists keyed by coordinate label. createCoords
 * takes the value at one index from each label's list and falls back to NaN when that value is
 * absent or cannot be read. The two public constructors delegate to the protected one, which
 * stores the type and coordinates and picks a teacher or student tuple policy from the owner's
 * class. setPolicy then applies colour and line weight, and setCoordValue changes a value in place
 * and notifies this object and its owner.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.java.math.DoubleMathNumber;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.grapher.GrapherShapes;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.util.List;
import java.util.Map;

/**
 * User tuple created by user in student or demo view, existing on both views
 * depending on what view the user created it on and what the demo user has
 * specified.
 * 
 * 
 */
public class UserTuple extends UserData {
    /**
     * Single tuple value.
     */
    public static class Coordinate implements Cloneable {
        String label;

        MathNumber value;

        public Coordinate(final String label, final MathNumber value) {
            this.label = label;
            this.value = value;
        }

        /**
         * Shallow copy: the reassignments copy the same references super.clone already copied, so
         * clones share the MathNumber instance; if cloning failed the trace is printed and null is
         * returned.
         */
        public Object clone() {
            Coordinate newCoord = null;

            try {
                newCoord = (Coordinate) super.clone();
                newCoord.label = this.label;
                newCoord.value = this.value;
            } catch (CloneNotSupportedException ignored) {
                ignored.printStackTrace();
            }
            return newCoord;
        }
    }

    /**
     * createCoords expects each map value to be one of these, with a list of MathNumber elements
     * indexed by value index.
     */
    public static class CoordinateList {
        private String coordName;

        private List coordValues;

        public CoordinateList(String coordName, List coordValues) {
            this.coordName = coordName;
            this.coordValues = coordValues;
        }

        public String getCoordName() {
            return coordName;
        }

        public List getCoordValues() {
            return coordValues;
        }
    }

    /**
     * Coordinates making up the tuple
     */
    private Coordinate[] coordinates;

    /**
     * Current policy (strategy) for this tuple type.
     */
    private UserTuplePolicy policy;

    /**
     * Holds TUPLE_TYPE_TRANSIENT or TUPLE_TYPE_PERMAMENT; both public constructors pass PERMAMENT,
     * and UserPoint exposes it as its point type.
     */
    private int tupleType;

    public final static int TUPLE_TYPE_TRANSIENT = 0;

    public final static int TUPLE_TYPE_PERMAMENT = 1;

    /**
     * Null when the tuple was built with the two-argument constructor.
     */
    private final TupleGroup tupleGroup;

    public static UserTuple createUserTuple(final int valueIndex, final TupleGroup coordGroup, final Person user,
            final Map coordValues) {
        return new UserTuple(user, coordGroup, createCoords(valueIndex, coordGroup, user, coordValues));
    }

    /**
     * Each Coordinate is new, so setCoordValue on the copy leaves the original unchanged, but the
     * MathNumber values are shared; the copy's type is always PERMAMENT whatever the source's type
     * was.
     */
    public static UserTuple createUserTuple(final UserTuple other) {
        final Coordinate[] otherCoord = new Coordinate[other.coordinates.length];
        for (int i = 0; i < other.coordinates.length; i++) {
            otherCoord[i] = new Coordinate(other.coordinates[i].label, other.coordinates[i].value);
        }
        return new UserTuple(other.getUser(), other.getTupleGroup(), otherCoord);
    }

    /**
     * One coordinate per label in coordGroup order, each starting as a NaN DoubleMathNumber.
     */
    public static UserTuple createUserTuple(final TupleGroup coordGroup, final Person user) {
        final Coordinate[] emptyCoords = new Coordinate[coordGroup.size()];
        for (int i = 0; i < coordGroup.size(); i++) {
            final String coordLabel = coordGroup.getCoords()[i];
            emptyCoords[i] = new Coordinate(coordLabel, new DoubleMathNumber(Double.NaN));
        }
        return new UserTuple(user, coordGroup, emptyCoords);
    }

    /**
     * Example: labels {"x","y"}, valueIndex 2, map x -> [1,2,3], y -> [4,5] gives x = 3 and y =
     * NaN, because get(2) on the two-element list throws and the empty catch keeps the default; a
     * missing map entry, a null element or a wrong element type also ends as NaN.
     */
    protected static Coordinate[] createCoords(final int valueIndex, final TupleGroup coordGroup, final Person user,
            final Map coordValues) {
        final Coordinate[] coords = new Coordinate[coordGroup.size()];
        for (int j = 0; j < coordGroup.size(); j++) {
            final String coordLabel = coordGroup.getCoords()[j];
            MathNumber coordValue = TiCalc.getMathContext(Application.getDeviceCode()).parseMathNumber("NaN");
            try {
                final MathNumber value = (MathNumber) ((UserTuple.CoordinateList) coordValues.get(coordLabel))
                        .getCoordValues().get(valueIndex);
                if (value != null) {
                    coordValue = value;
                }
            } catch (Exception e) {
            }
            coords[j] = new Coordinate(coordLabel, coordValue);
        }

        return coords;
    }

    public UserTuple(final Person owner, final Coordinate[] coords) {
        this(owner, null, TUPLE_TYPE_PERMAMENT, coords);
    }

    /**
     * constructor
     * 
     * @param owner
     * @param tupleGroup
     * @param coords
     */
    public UserTuple(final Person owner, final TupleGroup tupleGroup, final Coordinate[] coords) {
        this(owner, tupleGroup, TUPLE_TYPE_PERMAMENT, coords);
    }

    protected UserTuple(final Person owner, final TupleGroup tupleGroup, final int type, final Coordinate[] coords) {
        super(owner);
        this.tupleType = type;
        this.coordinates = coords;
        final String[] sysCoordinatesList = new String[coords.length];
        for (int i = 0; i < coords.length; i++) {
            sysCoordinatesList[i] = coords[i].label;
        }
        this.tupleGroup = tupleGroup;

        // Subclasses can replace this choice; UserPoint calls setPolicy again with a point policy
        // after this constructor returns.
        if (owner instanceof Teacher) {
            setPolicy(UserTuplePolicy.getTeacherTuplePolicy());
        } else {
            setPolicy(UserTuplePolicy.getStudentTuplePolicy());
        }
    }

    /**
     * Update the coordinate value at specified index.
     * 
     * @param coordIndex
     * @param coordValue
     */
    public void setCoordValue(final int coordIndex, final MathNumber coordValue) {
        // No bounds check, so an index outside the coordinate array throws before any
        // notification; this object's dataUpdated runs before the owner hears of the change
        // through a one-element array.
        coordinates[coordIndex].value = coordValue;
        dataUpdated();
        // Update owner about change
        if (getOwner() != null) {
            getOwner().dataUpdated(ActivityDataEvent.UNSPECIFIED_CHANGE, new UserTuple[] { this });
        }
    }

    /**
     * Get specified coordinate value.
     * 
     * @param coordIndex
     * @return Specified coordinate value.
     */
    public MathNumber getValue(final int coordIndex) {
        return coordinates[coordIndex].value;
    }

    /**
     * Linear search where the first match wins if labels repeat; an unknown label throws
     * IllegalArgumentException rather than returning null.
     */
    public MathNumber getValue(final String label) {
        for (int i = 0; i < coordinates.length; i++) {
            if (coordinates[i].label.equals(label)) {
                return coordinates[i].value;
            }
        }

        throw new IllegalArgumentException("Coordinate " + label + " not found");
    }

    public TupleGroup getTupleGroup() {
        return tupleGroup;
    }

    public int getType() {
        return tupleType;
    }

    /**
     * Returns the current policy of this tuple.
     */
    public UserTuplePolicy getPolicy() {
        return policy;
    }

    /**
     * Sets the policy and applies its default color and line weight.
     * 
     * @param policy
     */
    protected void setPolicy(final UserTuplePolicy policy) {
        this.policy = policy;
        // Student users get a per-student colour from GrapherShapes in place of the policy's
        // default colour; the line weight always comes from the policy.
        setColor(getUser() instanceof Student ? GrapherShapes.getStudentColor(getUser()) : policy.getDefaultColor());
        setLineWeight(policy.getDefaultLineWeight());
    }

}
