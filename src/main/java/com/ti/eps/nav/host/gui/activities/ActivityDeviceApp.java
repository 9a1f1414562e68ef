package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.dbus.DBUSDeviceCode;

/**
 * <p>Each Activity has a MathAp used on the Calculator to
 * communicate between the Application and the calculator.
 * </p> 
 * <p>
 * The value of this enum gives the internal app name.
 * </p>
 * 
 */
public enum ActivityDeviceApp {

    /** Algebra Activity CAS Edition */
    ALGACT("[AlgACT", new DBUSDeviceCode[] { DBUSDeviceCode.UNIT_73, DBUSDeviceCode.UNIT_83PLUS}), //$NON-NLS-1$

    /** MS Activity Adapter */
    MSACT("[MSact", new DBUSDeviceCode[] { DBUSDeviceCode.UNIT_73}); //$NON-NLS-1$

    /* Field of the apps */
    public String name;
    /**
     * The list of devices that can run this app; supports() checks against it.
     */
    private DBUSDeviceCode[] supportedDevices;

    /*
     * Sole Constructor
     */
    ActivityDeviceApp(String name, DBUSDeviceCode[] supportedDevices) {
        this.name = name;
        this.supportedDevices = supportedDevices;
    }

    /**
     * @param device the DBUSDeviceCode we wish to check support for this app
     * @return true if we support this device with this activity, false
     *         otherwise
     */
    public boolean supports(DBUSDeviceCode device) {
        // The loop does not stop early; the result is true when any listed device equals the
        // argument.
        boolean result = false;
        for (DBUSDeviceCode deviceCode : supportedDevices) {
            // Calling equals on the listed code means a null device returns false.
            if (deviceCode.equals(device)) {
                result = true;
            }
        }
        return result;
    }
}
