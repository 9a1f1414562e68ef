package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;

import java.util.EventObject;

/**
 * This encapsulates information about various changes to ActivityData
 * and in the case of added data or added tuples it will provide information
 * about data which is at issue.
 * 
 *
 */
public class ActivityDataEvent extends EventObject {

    /**
     * Describes the type of change event that we are experiencing within
     * the underlying Activity data. 
     */
    public enum Type {
    	
    	/** An unspecified data change occurred -- please be careful at this. */
        UNSPECIFIED_CHANGE,
        
        /** A user attribute (such as it's name or related data) has changed. */
        ATTRIBUTE_CHANGE,
        
        /** New data has been added (equations or tuples). */
        DATA_ADDED_CHANGE,
        
        /** Data has been deleted (equations or tuples). */
        DATA_REMOVED_CHANGE,
        
        /** Data has been updated/altered (equations or tuples). */
        DATA_UPDATED_CHANGE
    }

    /**
     * These static fields alias the enum constants; they are not final, so assigning to them would
     * change what callers compare against.
     */
    public static Type UNSPECIFIED_CHANGE = Type.UNSPECIFIED_CHANGE;
    public static Type ATTRIBUTE_CHANGE = Type.ATTRIBUTE_CHANGE;
    public static Type DATA_ADDED_CHANGE = Type.DATA_ADDED_CHANGE;
    public static Type DATA_REMOVED_CHANGE = Type.DATA_REMOVED_CHANGE;
    public static Type DATA_UPDATED_CHANGE = Type.DATA_UPDATED_CHANGE;
    
    /**
     * An event always has a type; it defaults to unspecified until the constructor sets it.
     */
    private Type eventType = Type.UNSPECIFIED_CHANGE;
    private ActivityData activityData;
    private UserEquation[] userEquations;
    private EstimationUserData[] userEstimations;
    private UserTuple[] userTuples;
    private TupleGroup[] tupleGroups;

    /**
     * Constructs a ActivityDataEvent event.
     * {@inheritDoc}
     */
    public ActivityDataEvent(Type type, Object source, ActivityData data) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.eventType = type;
        activityData = data;
    }

    /**
     * Constructs an ActivityDataEvent also associated with some information
     * regarding the tuple group that was associated.
     * {@inheritDoc}
     */    
    public ActivityDataEvent(Type type, Object source, ActivityData data, TupleGroup[] groups) {
        // Each detail constructor fills exactly one payload array, so the other payload getters
        // return null for that event.
        this(type, source, data);
        tupleGroups = groups;
    }

    /**
     * Constructs an ActivityDataEvent also associated with some information
     * regarding the tuple that was associated.
     * {@inheritDoc}
     */    
    public ActivityDataEvent(Type type, Object source, ActivityData data, UserTuple[] tuples) {
        this(type, source, data);
        userTuples = tuples;
    }

    /**
     * Constructs an ActivityDataEvent also associated with some information
     * regarding the equation that was associated.
     * {@inheritDoc}
     */    
    public ActivityDataEvent(Type type, Object source, ActivityData data, UserEquation[] equations) {
        this(type, source, data);
        userEquations = equations;
    }
    
    /**
     * Constructs an ActivityDataEvent also associated with some information
     * regarding the estimation that was associated.
     * {@inheritDoc}
     */    
    public ActivityDataEvent(Type type, Object source, ActivityData data, EstimationUserData[] estimation) {
        this(type, source, data);
        userEstimations = estimation;
    }


    /**
     * @return the type of data change in question.
     */
    public Type getType() {
        return eventType;
    }

    /**
     * @return the underlying activity data model involved in this data change.
     */
    public ActivityData getActivityData() {
        return activityData;
    }

    /*
     *  (non java-doc)
     *  @see TupleGroup
     */
    public TupleGroup[] getTupleGroups() {
        // Null unless the event was built with tuple groups.
        return tupleGroups;
    }

    /**
     * @see UserTuple
     */
    public UserTuple[] getUserTuples() {
        // Null unless the event was built with user tuples.
        return userTuples;
    }

    /**
     * @see UserEquation
     */
    public UserEquation[] getEquations() {
        // Null unless the event was built with equations.
        return userEquations;
    }

    /**
     * @see EstimationUserData
     */
    public EstimationUserData[] getUserEstimation() {
        // Null unless the event was built with estimation data.
        return userEstimations;
    }


}
