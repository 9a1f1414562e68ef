/*
 * Packs an activity's estimation settings into a byte array for the device. getConfigData rejects
 * any device code other than UNIT_73. It then writes into a 255-byte buffer, in this order: the
 * activity app name, the context code, a zero byte, an options byte holding the resubmit bit, a
 * byte holding the re-entry bit, the version, the shape identifier, two slice counts, and the
 * upper-cased prompt followed by a zero terminator. It returns only the bytes that were written.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.ActivityConfiguration;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationFormatter;
import com.ti.eps.nav.host.gui.activities.ActivityType;
import com.ti.eps.nav.host.gui.activities.ConfigurationFormatter;

import java.nio.ByteBuffer;

/**
 * Reformats the activity configuration for the estimation activity.
 *
 */
public class EstimationConfigurationFormatter implements ConfigurationFormatter {

	/**
	 * The configuration panel's length check uses this same limit, and it is passed to
	 * fillFontString here.
	 */
	public static final int MAX_PROMPT_LENGTH = 20;
	
	/**
	 * Bit masks for the two option bytes: RESUBMIT_ALLOWED goes in the first and REENTRY_ON in the
	 * second.
	 */
	private static final int REENTRY_ON = 1;
    private static final int RESUBMIT_ALLOWED = 0x04;

	@Override
	public byte[] getConfigData(final ActivityConfiguration config, final boolean reentryOn) {
		// Fixed capacity; writing more than 255 bytes would throw BufferOverflowException.
		final ByteBuffer data = ByteBuffer.allocate(255);
		

        final DBUSDeviceCode deviceCode = Application.getDeviceCode();
        final DBUSDeviceHandler deviceHandler = Application.getDeviceHandler();
        deviceHandler.getMathContext();
        deviceHandler.getMathConverter();

        // Checked before anything is written, so any other device gets an IllegalStateException
        // and no data.
        if (deviceCode != DBUSDeviceCode.UNIT_73) {
        	throw new IllegalStateException("Estimation is only supported on the TI-73");
        }
		
		final EstimationConfiguration ec= config.getEstimationConfiguration();

		ActivityType actType = config.getActivityType();
		ActivityConfigurationFormatter.fillActivityAppName(data, actType);
		
		data.put(actType.getContextCode());
		
		data.put((byte) 0);

		byte options = 0;
		
		// Allow/disallow resubmit

        if (ec.isResubmitAllowed()) {
            options |= RESUBMIT_ALLOWED;
        }

        data.put(options);

        options = 0;
		
		
		if (reentryOn) {
			// The re-entry flag is set when reentryOn is true
            options |= REENTRY_ON;
		}
		
		data.put(options);
		
		//Activity Version
		data.put((byte)ec.getVersion());
		
		// Each value is narrowed with a (byte) cast that keeps only the low 8 bits, so a count of
		// 300 would be stored as 44.
		data.put((byte) ec.getEstimationType().getIdentifier());
		
		// For a sliced circle, the wedge count takes the column-count slot, and the row count
		// follows in every case. For example, a circle with 8 wedges and a stored row count of 3
		// writes 8 and then 3.
		if(ec.getEstimationType()==EstimationType.SLICED_CIRCLE) {
			data.put((byte)ec.getNumWedgeSlices());
		}
		else {
			data.put((byte)ec.getNumColSlices());
		}
		
		data.put((byte)ec.getNumRowSlices());
		
		ActivityConfigurationFormatter.fillFontString(data,ec.getPrompt().toUpperCase(), MAX_PROMPT_LENGTH);
		
		data.put((byte) 0);		// Null terminate the question prompt
		// After flip the limit equals the number of bytes put; if 30 were written, configData has
		// length 30.
		data.flip();   			// Reset position & set limit

		// Copy to a normal array
		final byte[] configData = new byte[data.limit()];
		data.get(configData);
		
		
		return configData;
	}

}
