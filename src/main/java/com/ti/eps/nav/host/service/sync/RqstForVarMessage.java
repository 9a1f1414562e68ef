package com.ti.eps.nav.host.service.sync;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.ti73.Ti73Constants;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;
import com.ti.eps.nav.host.service.InvalidMessageException;

import java.util.logging.Logger;

/**
 * Sent from the host to the device to ask it for a var
 */
public class RqstForVarMessage extends SyncMessage
{

    public RqstForVarMessage()
    {
        super();
    }

    public RqstForVarMessage(DBUSDataType type, DeviceString name)
    {
        this.type = type;
        setName(name);
    }

    // =============================================================
    // Static Final Field

    private static final Logger LOGGER = Logger.getLogger("RqstForVarMessage");

    /** Maximum length of the name in bytes. */
    private static final int LENGTH = 8;

    // =============================================================
    // Fields

    private DBUSDataType type;
    private DeviceString name;

    // =============================================================
    // Property Methods

    public DBUSDataType getType()
    {
        return type;
    }

    public DeviceString getName()
    {
        return name;
    }

    public void setName(DeviceString name)
    {
        // Names longer than LENGTH bytes are only logged here; write keeps the first LENGTH bytes.
        int nameBytesLen = name.toBytes().length;
        if ((name == null) || (nameBytesLen > LENGTH))
        {
            LOGGER.warning("Name (as bytes) is too long and will be truncated. "
            		+ "name='" + name + "' length=" + nameBytesLen + " MaxLength=" + LENGTH);
        }
        this.name = name;
    }

    // =============================================================
    // Public Methods

    public int write(byte[] bytes, int offset)
    {
        byte[] nameBytes = name.toBytes();

        byte type_sendValue = type.getValue();

        // Flash applications use a unit-specific type byte instead of the type's own value.
        if ("Flash Application".equals(type.getName()))
        {
            // check for the device code to set send value while adding an flash app.
        	//TODO : change to non-String based comparison
        	if (type.getDeviceCode().equals(Ti73Constants.UNIT_CODE))
            {
        		type_sendValue = (byte)0x19;
            }
        	else if (type.getDeviceCode().equals(Ti83PlusConstants.UNIT_CODE))
            {
        		type_sendValue = (byte)0x14;
            }
        }

        bytes[offset++] = type_sendValue;

        // The name is padded with zero bytes or cut to exactly LENGTH bytes.
        for (int i = 0; i < LENGTH; i++)
        {
            byte val = 0;
            if (i < nameBytes.length)
                val = nameBytes[i];
            bytes[offset++] = val;
        }

        // did not include offset from calling method.
        return 2 + LENGTH;
    }

    /**
     * Don't support parsing for RqstForVarMessage as this is not implemented in igo
     */
    public void parse(final byte[] bytes, int offset) throws InvalidMessageException
    {
        throw new UnsupportedOperationException("parsing of RQST_FOR_VAR packets only occurs on the device side");
    }

    // =============================================================
    // Object Methods
    public String toString()
    {
        StringBuffer buf = new StringBuffer(32);
        buf.append(getPacketName() + ": type=0x");
        buf.append(Integer.toHexString(type.getValue() & 0xFF));
        buf.append(", name=[");
        buf.append(name);
        buf.append("]");
        return buf.toString();
    }

    protected String getPacketName()
    {
        return "RqstForVarMessage";
    }
}
