/*
 * Lets scripts count, fetch, add and remove custom components in the current activity data,
 * through an Activities reference looked up once at class load.
 */
package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;

/**
 * Custom components container class.
 */
public class CustomComponents
{
    private static Activities activities = Application.getInstance().getGui()
            .getActivities();

    /**
     * Constructor
     */
    CustomComponents()
    {
    }

    public int getSize()
    {
        return activities.getActivityData().getCustomComponents().size();
    }

    public CustomComponent get(int index)
    {
        // Each call builds a new wrapper around the native component at that index, so two calls
        // return distinct objects sharing one native component.
        return new CustomComponent(activities
                .getActivityData().getCustomComponents().get(index));
    }
    
    public void add(CustomComponent customComponent)
    {
        activities.getActivityData().addCustomComponent(
                customComponent.getNative());
    }

    public void remove(CustomComponent customComponent)
    {
        activities.getActivityData().removeCustomComponent(customComponent.getNative());
    }
}
