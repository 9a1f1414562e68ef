package com.ti.eps.calc.ti73;

import com.ti.eps.calc.dbus.BatteryState;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DeviceConfiguration;
import com.ti.eps.calc.dbus.DeviceMessageImpl;

/**
 * Configuration reported by a TI-73 calculator, mainly its battery state.
 */
public class Ti73DeviceConfiguration extends DeviceMessageImpl implements DeviceConfiguration{

  public Ti73DeviceConfiguration(DBUSPacket pkt){
    super(pkt, Ti73Constants.BYTE_ORDER);
  }

  @Override
  public Boolean isBaseCodePresent() {
    // Null means "not known" rather than false, and callers must handle it.
    return null;
  }

  /**
   * {@inheritDoc} <p>
   *
   * Battery state is based on the following:
   *   * The Z80 uses the 2nd payload byte, bit 4.
   */
  @Override
  public BatteryState getBatteryState(){
    byte[] payload = packet.getPayload();

    // Only a payload of exactly two bytes is interpreted; any other length yields BATTERY_UNKNOWN.
    if( (payload != null) &&
        (payload.length == 2) ){
      // Bit 4 set (mask 0x10) means the battery is low; example 0x10 or 0x30 gives BATTERY_LOW.
      if( (payload[1] & 0x10) == 0x10 ){
        return BatteryState.BATTERY_LOW;
      }
      return BatteryState.BATTERY_OK;
    }

    return BatteryState.BATTERY_UNKNOWN;
  }

}
