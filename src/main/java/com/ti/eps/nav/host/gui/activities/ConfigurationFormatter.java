package com.ti.eps.nav.host.gui.activities;

/**
 * Formats the activity configuration into the data block sent to the calculators' activity app.
 */
public interface ConfigurationFormatter {

	/**
	 * @param config the activity configuration
	 * @param reentryOn whether students may enter data again
	 * @return the configuration data block
	 */
	public byte[] getConfigData(ActivityConfiguration config, boolean reentryOn);
}
