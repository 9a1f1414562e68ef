/*
 * Maps the hardware revision code read from a TI-73 device information packet onto a known TI-73
 * revision.
 */
package com.ti.eps.calc.ti73;

import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DeviceInformationImpl;
import com.ti.eps.calc.dbus.HardwareRevision;

public class Ti73DeviceInformation extends DeviceInformationImpl {

  public Ti73DeviceInformation(DBUSPacket pkt){
    super(pkt, Ti73Constants.BYTE_ORDER);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public HardwareRevision getHardwareRevision(){
    // Any code other than 0 keeps this unknown revision.
    HardwareRevision rev = Ti73Constants.HW_TI73_UNKNOWN;
    int hwCode = getHardwareRevisionCode();

    switch(hwCode){
      case 0:
        rev = Ti73Constants.HW_TI73;
        break;
      default:
        break;
    }
    return rev;
  }

}
