package com.ti.eps.nav.host.gui.dialogs;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceString;

/**
 * A calculator variable picked by its data type and name, e.g. for the recent files lists.
 */
public class DeviceFileSelection {

    private final DBUSDataType dataType;

    private final DeviceString name;

    public DeviceFileSelection(DBUSDataType dataType, DeviceString name) {
        this.dataType = dataType;
        this.name = name;
    }

    /**
     * The name is converted for the data type's calculator: a font string for an application
     * variable, a token string otherwise.
     */
    public DeviceFileSelection(DBUSDataType dataType, String name) {
        // An application variable name becomes a font string, any other name a token string, both
        // for the data type's device code.
        this(dataType, DBUSDataType.APPLICATION_VARIABLE.equals(dataType.getName())
                ? (DeviceString) TiCalc.newFontString(dataType.getDeviceCode(), name)
                : (DeviceString) TiCalc.newTokenString(dataType.getDeviceCode(), name));
    }

    public DBUSDataType getDataType() {
        return dataType;
    }

    public DeviceString getName() {
        return name;
    }
}
