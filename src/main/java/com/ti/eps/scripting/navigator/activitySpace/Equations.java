/*
 * Exposes the current activity data's equations to scripts by index, through an Activities
 * reference looked up once at class load.
 */
package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;

/**
 * Container class for function equations available within the eLink
 * application.
 */
public class Equations
{
    /** the activity */
    private static Activities activities = Application.getInstance().getGui()
            .getActivities();

    /**
     * Constructor
     */
    Equations()
    {
    }

    public int getSize()
    {
        return activities.getActivityData().getEquations().size();
    }

    public Equation get(int index)
    {
        // Wraps the native equation in a new Equation each call; changes made through it act on
        // the shared native object.
        return new Equation(activities.getActivityData()
                .getEquations().get(index));
    }
    
    public void add(Equation equation)
    {
        activities.getActivityData().addEquation(equation.getNative());
    }
}
