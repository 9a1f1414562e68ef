package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.model.PersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Castor XML marshaller for window settings, using the same steps as the other configuration
 * marshallers.
 */
public class CastorWindowSettingsMarshaller {

	private static final String MAPPING_FILE = "WindowSettingsMapping.xml";
	private static final Logger logger = Logger.getLogger(CastorWindowSettingsMarshaller.class.getName());
	private static final String MARSHALLING_ERROR = "Problem encountered in marshalling";
	/**
	 * This duplicates MARSHALLING_ERROR, so I/O failures are told apart only by the chained cause.
	 */
	private static final String PERSISTENCE_ERROR = "Problem encountered in marshalling";
	private static final String MAPPING_FILE_ERROR = "Mapping file is not valid";
	private static final String WINDOW_SETTINGS_FILE_ERROR = "Window settings file format not valid";

	/**
	 * writes window settings on output stream
	 * 
	 * @param windowSettings
	 *            window settings to be marshalled
	 * @param out
	 *            stream to be marshalled on
	 * 
	 * @throws PersistenceException
	 *             unable to marshall object
	 */
	public void serialize(WindowSettings windowSettings, OutputStream out) throws PersistenceException {

		// The output is encoded with the platform default charset, which has to match the one used
		// when reading it back.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
		try {
			Marshaller marshaller = new Marshaller(writer);
			Mapping map = new Mapping(); // Create an empty mapping
			// The path is relative to this class's package. A missing resource gives a null URL
			// and makes loadMapping fail.
			URL url = getClass().getResource(MAPPING_FILE);
			map.loadMapping(url);
			marshaller.setMapping(map); // Set the mapping to be used by the marshaller
			// Validation is off, so incomplete window settings are still written.
			marshaller.setValidation(false);
			marshaller.marshal(windowSettings); // Marshal the object
		} catch (MappingException e) {
			logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
			throw new PersistenceException(MAPPING_FILE_ERROR, e);
		} catch (ValidationException e) {
			logger.log(Level.WARNING, WINDOW_SETTINGS_FILE_ERROR, e);
			throw new PersistenceException(WINDOW_SETTINGS_FILE_ERROR, e);
		} catch (MarshalException e) {
			logger.log(Level.WARNING, MARSHALLING_ERROR, e);
			throw new PersistenceException(MARSHALLING_ERROR, e);
		} catch (IOException e) {
			logger.log(Level.WARNING, PERSISTENCE_ERROR, e);
			throw new PersistenceException(PERSISTENCE_ERROR, e);
		} finally {
			try {
				// This flushes and closes the caller's stream on every path. Errors while closing,
				// including a failed flush, are ignored.
				writer.close();
			} catch (IOException ioe) {
				// do nothing
			}
		}
	}

	/**
	 * reads window settings from an input stream
	 * 
	 * @param in
	 *            inputstream on to be unmarshalled
	 * @return the unmarshalled window settings
	 * 
	 * @throws PersistenceException
	 *             unable to unmarshal object
	 */
	public WindowSettings deserialize(InputStream in) throws PersistenceException {
		// This is returned only after a successful unmarshal, because every catch rethrows.
		WindowSettings windowSettingsIn = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			Unmarshaller unmarshaller = new Unmarshaller(WindowSettings.class);
			unmarshaller.setValidation(false);
			Mapping map = new Mapping();
			URL url = getClass().getResource(MAPPING_FILE);
			map.loadMapping(url);
			unmarshaller.setMapping(map);

			// at this point map is ready

			windowSettingsIn = (WindowSettings) unmarshaller.unmarshal(reader);

		} catch (MappingException e) {
			// re-throw as PersistenceException
			logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
			throw new PersistenceException(MAPPING_FILE_ERROR, e);
		} catch (ValidationException e) {
			// re-throw as PersistenceException
			logger.log(Level.WARNING, WINDOW_SETTINGS_FILE_ERROR, e);
			throw new PersistenceException(WINDOW_SETTINGS_FILE_ERROR, e);
		} catch (MarshalException e) {
			// re-throw as PersistenceException
			logger.log(Level.WARNING, MARSHALLING_ERROR, e);
			throw new PersistenceException(MARSHALLING_ERROR, e);
		} catch (IOException e) {
			// re-throw as PersistenceException
			logger.log(Level.WARNING, PERSISTENCE_ERROR, e);
			throw new PersistenceException(PERSISTENCE_ERROR, e);
		} finally {
			try {
				// The caller's stream is closed here whether or not reading succeeded.
				in.close();
			} catch (IOException ioe) {
				// do nothing
			}
		}

		return windowSettingsIn;

	}
}
