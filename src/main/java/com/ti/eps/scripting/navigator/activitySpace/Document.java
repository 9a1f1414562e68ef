package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.nav.host.gui.activities.ActivityData;

/**
 * Document scripting object mirroring the document concepts in the eLink
 * application. In this case the document is the activity space.
 */
public class Document
{
    /** Native representation of the activity space document */
    private ActivityData activityData;

    private WindowSettings windowSettings;

    /** The equations in the activity space document */
    private Equations activitySpaceEquations = new Equations();

    /**
     * Equations and custom components read the application's current activity data, not the
     * activityData held by this document.
     */
    private CustomComponents customComponents = new CustomComponents();

    Document(ActivityData activityData)
    {
        this.setNative(activityData);
    }

    /**
     * Window settings are wrapped once here; replacing the native configuration's settings later
     * leaves this wrapper on the old object.
     */
    private void setNative(ActivityData activityData)
    {
        this.activityData = activityData;
        this.windowSettings = new WindowSettings(this.activityData
                .getActivityConfiguration().getWindowSettings());
    }

    /**
     * @return Returns an instance of the native document class.
     * @hide
     */
    ActivityData getNative()
    {
        // Same object as getActivityData; both return the wrapped native data.
        return this.activityData;
    }

    /**
     * @return Returns an instance of the native activity data class.
     * @hide
     */
    ActivityData getActivityData()
    {
        return this.activityData;
    }

    /**
     * Clears all the data from the activity space document.
     */
    public void clearData()
    {
        activityData.clearData();
    }

    public WindowSettings getWindowSettings()
    {
        return windowSettings;
    }

    /**
     * @return the activity space equations
     */
    public Equations getEquations()
    {
        return activitySpaceEquations;
    }

    /**
     * @return The custom components contained in the activity space document.
     */
    public CustomComponents getCustomComponents()
    {
        return this.customComponents;
    }
}
