package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.nav.host.gui.activities.grapher.GrapherTransformations;

/**
 * Scripting object to allow modules to get axis transforms for painting.
 */
public class Transform
{
    private GrapherTransformations transform;

    /**
     * Must be set before any conversion is called, otherwise the conversions fail on a null
     * transform.
     */
    void setGrapherTransformations(GrapherTransformations transform)
    {
        this.transform = transform;
    }

    /**
     * Converts the screen X coordinate into a model X coordinate.
     */
    public double fromScreenToModelX(double value)
    {
        return transform.fromScreenToEqnX(value);
    }

    /**
     * Converts the screen Y coordinate into a model Y coordinate.
     */
    public double fromScreenToModelY(double value)
    {
        return transform.fromScreenToEqnY(value);
    }
    
    /**
     * Converts the model X coordinate into a screen X coordinate.
     */
    public int fromModelToScreenX(double value)
    {
        // The cast truncates toward zero, e.g. 12.9 becomes 12 and -0.5 becomes 0.
        return (int) transform.fromEqnToScreenX(value);
    }
    
    /**
     * Converts the model Y coordinate into a screen Y coordinate.
     */
    public int fromModelToScreenY(double value)
    {
        return (int) transform.fromEqnToScreenY(value);
    }
}
