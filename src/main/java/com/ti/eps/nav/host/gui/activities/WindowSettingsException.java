package com.ti.eps.nav.host.gui.activities;

/**
 * 
 * WindowSettingsException.java a window settings error
 * 
 * 
 */
public class WindowSettingsException extends Exception {

    /**
     * Only one of the two flags is set per exception, because validateBounds throws on the first
     * axis that fails and x is checked first.
     */
    private boolean invalidX = false;
    private double xmin, xmax;

    private boolean invalidY = false;
    private double ymin, ymax;

    /**
     * Package-private, so only code in this package, such as WindowSettings, fills in the failing
     * bounds.
     */
    void setInvalidX(double xmin, double xmax) {
        this.invalidX = true;
        this.xmin = xmin;
        this.xmax = xmax;
    }

    void setInvalidY(double ymin, double ymax) {
        this.invalidY = true;
        this.ymin = ymin;
        this.ymax = ymax;
    }

    /**
     * @return Returns the invalidX.
     */
    public boolean isInvalidX() {
        return invalidX;
    }

    /**
     * @return Returns the invalidY.
     */
    public boolean isInvalidY() {
        return invalidY;
    }

    /**
     * @return Returns the xmax.
     */
    public double getXmax() {
        return xmax;
    }

    /**
     * @return Returns the xmin.
     */
    public double getXmin() {
        return xmin;
    }

    /**
     * @return Returns the ymax.
     */
    public double getYmax() {
        return ymax;
    }

    /**
     * @return Returns the ymin.
     */
    public double getYmin() {
        return ymin;
    }

}
