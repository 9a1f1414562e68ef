package com.ti.eps.nav.host.gui.dialogs;

/**
 * One class entered in the AddClassPeriodDialog: its name and the calculator family its students
 * use (a ClassPeriod device type).
 */
public class ClassPeriodElement {
    private final String className;
    /**
     * The index chosen in the dialog's device type list.
     */
    private final int deviceTypeID;

    public ClassPeriodElement(String className, int deviceTypeID) {
        this.className = className;
        this.deviceTypeID = deviceTypeID;
    }

    public String getClassName() {
        return className;
    }

    public int getDeviceTypeID() {
        return deviceTypeID;
    }

    /**
     * The dialog's list shows the class name.
     */
    public String toString() {
        // This is the text the dialog's JList shows.
        return className;
    }
}
