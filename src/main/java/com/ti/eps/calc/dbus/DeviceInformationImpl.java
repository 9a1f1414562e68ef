package com.ti.eps.calc.dbus;

import java.nio.ByteOrder;

/**
 * Device information read from the data packet a calculator sends after a device information
 * request: operating system major and minor version at 0 and 1, boot code version at 2 and 3,
 * the battery flag at 4 (bit 0 set means the batteries are low) and the hardware revision at 5.
 */
public abstract class DeviceInformationImpl extends DeviceMessageImpl implements DeviceInformation, BatteryInformation {
	private static final int OS_MAJOR_POS = 0;
	private static final int OS_MINOR_POS = 1;
	private static final int BATTERY_POS = 4;
	private static final int HW_REVISION_POS = 5;

	protected DeviceInformationImpl(DBUSPacket packet, ByteOrder byteOrder) {
		super(packet, byteOrder);
	}

	public int getBaseCodeRevision() {
		// Bytes 2 and 41 give (2 << 8) | 41 = 553, which is 0x0229.
		return ((dataBlock.get(OS_MAJOR_POS) & 0xFF) << 8) | (dataBlock.get(OS_MINOR_POS) & 0xFF);
	}

	/**
	 * The raw hardware revision byte; each model maps it to its HardwareRevision.
	 */
	protected int getHardwareRevisionCode() {
		// Masking keeps the code in 0 to 255 instead of a negative byte value.
		return dataBlock.get(HW_REVISION_POS) & 0xFF;
	}

	public BatteryState getBatteryState() {
		// Only bit 0 is read; the other bits of the flag are ignored.
		return (dataBlock.get(BATTERY_POS) & 0x01) != 0 ? BatteryState.BATTERY_LOW : BatteryState.BATTERY_OK;
	}

	public abstract HardwareRevision getHardwareRevision();
}
