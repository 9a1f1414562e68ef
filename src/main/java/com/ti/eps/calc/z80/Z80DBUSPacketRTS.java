/*
 * Builds the 10-byte payload of an RTS packet for a device address. Fields are written at fixed
 * offsets through a ByteBuffer view, and the caller chooses its byte order. The full constructor
 * chains to the basic one and then sets each field through its setter.
 */
package com.ti.eps.calc.z80;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSPacketRTS;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class Z80DBUSPacketRTS extends DBUSPacketRTS
{
  /**
   * Payload layout: sector size in bytes 0-1, data type in byte 2, block flag in byte 5, page
   * offset in bytes 6-7 and page number in bytes 8-9. No setter writes bytes 3 and 4.
   */
  private static final int POS_SECTOR_SIZE = 0;
  private static final int POS_DATA_TYPE = 2;
  private static final int POS_BLOCK_FLAG = 5;
  private static final int POS_PAGE_OFFSET = 6;
  private static final int POS_PAGE_NUM = 8;

  private final ByteBuffer buffer;

  public Z80DBUSPacketRTS(ByteOrder order, DBUSDeviceCode address)
  {
    super(address, DBUSCommand.RTS, new byte[10]);

    // Bytes that no setter touches, such as 3 and 4, stay zero.
    Arrays.fill(payload, (byte) 0);

    // The buffer wraps the payload array, so each absolute put writes straight into the packet
    // payload.
    buffer = ByteBuffer.wrap(payload);
    buffer.order(order);
  }

  public Z80DBUSPacketRTS(ByteOrder order, DBUSDeviceCode address, byte dataType, short sectorSize, byte pageNum, short pageOffset, byte blockFlag)
  {
    this(order, address);

    setSectorSize(sectorSize);
    setDataType(dataType);
    setBlockFlag(blockFlag);
    setPageOffset(pageOffset);
    setPageNum(pageNum);
  }

  public void setDataType(byte dataType)
  {
    buffer.put(POS_DATA_TYPE, dataType);
  }

  public void setSectorSize(short sectorSize)
  {
    buffer.putShort(POS_SECTOR_SIZE, sectorSize);
  }

  public void setPageNum(byte pageNum)
  {
    // Only pages 0 through 0x20 are accepted. The byte is widened to a short, so page 5 is written
    // at bytes 8-9 as 05 00 in little-endian order.
    if (pageNum < 00 || pageNum > 0x20)
      throw new IllegalArgumentException("page out of range " + pageNum);

    buffer.putShort(POS_PAGE_NUM, pageNum);
  }

  public void setPageOffset(short pageOffset)
  {
    buffer.putShort(POS_PAGE_OFFSET, pageOffset);
  }

  public void setBlockFlag(byte blockFlag)
  {
    buffer.put(POS_BLOCK_FLAG, blockFlag);
  }
}
