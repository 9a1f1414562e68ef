package com.ti.eps.nav.host.service.sync;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceString;

/**
 * Sent from the host to delete a var by the coach
 */
public class DeleteVarMessage extends RqstForVarMessage
{
    public DeleteVarMessage()
    {
        super();
    }

    /**
     * Same wire layout as a request for a var; only the packet name differs.
     */
    public DeleteVarMessage(DBUSDataType type, DeviceString name)
    {
        super(type, name);
    }

    protected String getPacketName()
    {
        return "DeleteVarMessage";
    }


}
