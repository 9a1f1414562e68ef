/*
 * Encodes and decodes the 14-byte header announcing a var transfer. The layout is type (1), name
 * (8), a zero byte, size (2), archive flag (1) and version (1). The host builds it from a parsed
 * device file and a queue item, then writes it. parse reads the same layout back, and
 * createDeviceFile turns the fields into an empty device file sized for the incoming data.
 */
package com.ti.eps.nav.host.service.sync;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.ti83Plus.Ti83PlusDeviceFile;
import com.ti.eps.calc.z80.Z80Utils;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.service.InvalidMessageException;
import com.ti.eps.nav.host.session.ClassSession;

/**
 * Generate the instruction to send a var
 */
public class RqstToSendVarMessage extends SyncMessage
{

    /**
     * The total is 1 + 8 + 1 + 2 + 1 + 1 = 14 bytes, matching both write and parse.
     */
    private static final int LENGTH = 14;

    private byte type;
    private byte[] name;
    /**
     * Stays at -1 until a constructor or parse sets it, and createDeviceFile needs a real size.
     */
    private int size = -1;
    private boolean archive;
    private byte version = -1;


    public RqstToSendVarMessage()
    {
        super();
    }

    public RqstToSendVarMessage(DeviceFile file, ParticipantQueueItem item)
    {
        type = file.getDataType().getValue();
        size = file.getDatablockSize();
        version = 0;
        // Files of other kinds send version 0.
        if (file instanceof Ti83PlusDeviceFile)
        {
            version = ((Ti83PlusDeviceFile)file).getVersion();
        }
        // The item's device name takes precedence over the name stored in the file.
        if (item.getDeviceFileName() != null) {
        	setName(item.getDeviceFileName().toBytes());
        } else {
        	setName(file.getName().toBytes());
        }
        // A target memory of -1 keeps the file's own archive flag. Otherwise archive is true only
        // when the low byte equals 0x80, so 0x80 gives true and 0x00 gives false.
        if (item.getTargetMemory() == -1)
            archive = file.isArchived();
        else
            archive = (item.getTargetMemory() & 0xFF) == 0x80;
    }

    public byte getType()
    {
        return type;
    }

    public byte[] getName()
    {
        return name;
    }

    public void setName(byte[] name)
    {
        byte[] tmp = name;
        // For example, a 9-byte name throws here.
        if (tmp == null || tmp.length > 8) throw new IllegalArgumentException("Invalid object name");
        // Shorter names are zero-padded to 8 bytes. For example, 3 bytes become 3 name bytes
        // followed by 5 zeros. An 8-byte array is kept as given.
        if (tmp.length < 8)
        {
            tmp = new byte[8];
            System.arraycopy(name, 0, tmp, 0, name.length);
        }
        this.name = tmp;
    }

    public int getSize()
    {
        return size;
    }

    public boolean isArchive()
    {
        return archive;
    }

    public byte getVersion()
    {
        return version;
    }

    public DeviceFile createDeviceFile()
    {
        // The data type is looked up for the current period's device code, so the same type byte
        // can mean different types on different devices.
        DBUSDeviceCode code = ClassSession.getCurrent().getPeriod().getDeviceCode();
        DBUSDataType def = DBUSDataType.find(code, type);
        if (def == null)
            throw new IllegalStateException("Invalid Device Code 0x" + Integer.toHexString(type) + " for " + code);
        DeviceFile df = TiCalc.newDeviceFile(def);
        // Application Variable names are built as font strings, and every other type uses a token
        // string.
        if (def.getName().equals("Application Variable"))
            df.setName(TiCalc.newFontString(df.getDeviceCode(), name));
        else
            df.setName(TiCalc.newTokenString(df.getDeviceCode(), name));
        // This only reserves a zero-filled datablock of the announced size, so it requires a size
        // of zero or more.
        df.setDatablock(new byte[size]);
        df.setArchived(archive);
        if (df instanceof Ti83PlusDeviceFile)
        {
            ((Ti83PlusDeviceFile)df).setVersion(version);
        }

        return df;
    }

    public int write(byte[] bytes, int offset)
    {
        bytes[offset++] = type;

        for (int i = 0; i < name.length; i++)
        	bytes[offset++] = name[i];
        // This zero byte follows the 8 name bytes and is what parse skips over.
        bytes[offset++] = 0;

        byte[] sizebytes = new byte[2];

        Z80Utils.toByteArray(size, sizebytes);
        bytes[offset++] = sizebytes[0];
        bytes[offset++] = sizebytes[1];
        bytes[offset++] = (byte)(archive ? 1 : 0);
        bytes[offset++] = version;
        return LENGTH;
    }

    public void parse(final byte[] bytes, int offset) throws InvalidMessageException
    {
        int avail = bytes.length - offset;
        if (avail < LENGTH)
            throw new InvalidMessageException("expected at least " + LENGTH + " bytes");
        type = bytes[offset++];
        name = new byte[8];
        for (int i = 0; i < 8 && bytes[offset] != 0; i++)
        	name[i] = bytes[offset + i];
        offset += 9;
        // The size is read little-endian. For example, bytes 0x34 0x12 give 0x1234 = 4660.
        size = bytes[offset++] & 0xFF;
        size |= (bytes[offset++] & 0xFF) << 8;
        // Any nonzero archive byte counts as archived.
        archive = (bytes[offset++] & 0xFF) > 0;
        version = bytes[offset++];
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer(32);
        buf.append("RqstToSendVarMessage: type=0x");
        buf.append(Integer.toHexString(type & 0xFF));
        buf.append(", name=[");
        for (int i = 0; i < name.length; i++)
        {
            char c = (char)name[i];
            // Ignorable characters are shown as dots so that padding zeros in the name stay
            // visible.
            if (!Character.isIdentifierIgnorable(c))
                buf.append(c);
            else
                buf.append('.');
        }
        buf.append("], size=");
        buf.append(String.valueOf(size));
        buf.append(", archive=");
        buf.append(String.valueOf(archive));
        buf.append(", version=0x");
        buf.append(Integer.toHexString(version & 0xFF));
        return buf.toString();
    }

}
