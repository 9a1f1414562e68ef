package com.ti.eps.scripting.navigator.activitySpace;

/**
 * Scripting object to allow modules to get window settings.
 */
public class WindowSettings {
    /**
     * All getters and setters go directly to this native object, so changes are visible to the
     * application at once.
     */
    private com.ti.eps.nav.host.gui.activities.WindowSettings windowSettings;

    /**
     * No check that min is below max; values are passed through unchanged.
     */
    protected WindowSettings(
            com.ti.eps.nav.host.gui.activities.WindowSettings windowSettings) {
        this.windowSettings = windowSettings;
    }

    /**
     * @return The x min.
     */
    public double getXMin() {
        return windowSettings.getXMin();
    }

    /**
     * @param value The x min value to set.
     */
    public void setXMin(double value) {
        windowSettings.setXMin(value);
    }

    /**
     * @return The x max.
     */
    public double getXMax() {
        return windowSettings.getXMax();
    }

    /**
     * @param value The x max value to set.
     */
    public void setXMax(double value) {
        windowSettings.setXMax(value);
    }

    /**
     * @return The y min.
     */
    public double getYMin() {
        return windowSettings.getYMin();
    }

    /**
     * @param value The y min value to set.
     */
    public void setYMin(double value) {
        windowSettings.setYMin(value);
    }

    /**
     * @return The y max.
     */
    public double getYMax() {
        return windowSettings.getYMax();
    }

    /**
     * @param value The y max value to set.
     */
    public void setYMax(double value) {
        windowSettings.setYMax(value);
    }
}
