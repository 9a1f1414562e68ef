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
 * Castor XML marshaller for list configurations, using the mapping file that sits next to this
 * class on the classpath.
 */
public class CastorListConfigMarshaller {

	private static final String MAPPING_FILE = "ListConfigMapping.xml";
	private static final Logger logger = Logger.getLogger(CastorListConfigMarshaller.class.getName());
	private static final String MARSHALLING_ERROR = "Problem encountered in marshalling";
	/**
	 * Same text as MARSHALLING_ERROR, so an I/O failure and a marshalling failure give the same
	 * message and differ only in the attached cause.
	 */
	private static final String PERSISTENCE_ERROR = "Problem encountered in marshalling";
	private static final String MAPPING_FILE_ERROR = "Mapping file is not valid";
	private static final String ACTIVITY_CONFIG_FILE_ERROR = "Activity config file format not valid";

	/**
	 * writes list configuration on output stream
	 * 
	 * @param activityPlotConfigX
	 *            list configuration to be marshalled
	 * @param out
	 *            stream to be marshalled on
	 * 
	 * @throws PersistenceException
	 *             unable to marshall object
	 */
	public void serialize(ListConfiguration activityPlotConfigX, OutputStream out) throws PersistenceException {

		// The writer uses the platform default charset, so the file is only read back correctly by
		// a reader that uses the same default.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
		try {
			Marshaller marshaller = new Marshaller(writer);
			Mapping map = new Mapping(); // Create an empty mapping
			// The path is relative to this class's package. If the resource is missing the URL is
			// null, and loading the mapping then fails instead of the write.
			URL url = getClass().getResource(MAPPING_FILE);
			map.loadMapping(url);
			marshaller.setMapping(map); // Set the mapping to be used by the marshaller
			// Validation is off, so an incomplete configuration is still written rather than
			// rejected.
			marshaller.setValidation(false);
			marshaller.marshal(activityPlotConfigX); // Marshal the object
		} catch (MappingException e) {
			logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
			throw new PersistenceException(MAPPING_FILE_ERROR, e);
		} catch (ValidationException e) {
			logger.log(Level.WARNING, ACTIVITY_CONFIG_FILE_ERROR, e);
			throw new PersistenceException(ACTIVITY_CONFIG_FILE_ERROR, e);
		} catch (MarshalException e) {
			logger.log(Level.WARNING, MARSHALLING_ERROR, e);
			throw new PersistenceException(MARSHALLING_ERROR, e);
		} catch (IOException e) {
			logger.log(Level.WARNING, PERSISTENCE_ERROR, e);
			throw new PersistenceException(PERSISTENCE_ERROR, e);
		} finally {
			try {
				// Closing the writer flushes the buffered XML and also closes the caller's stream,
				// even after a failure. A close error is ignored, so a failed final flush is not
				// reported.
				writer.close();
			} catch (IOException ioe) {
				// do nothing
			}
		}
	}

	/**
	 * reads list configuration from an input stream
	 * 
	 * @param in
	 *            inputstream on to be unmarshalled
	 * @return the unmarshalled list configuration
	 * 
	 * @throws PersistenceException
	 *             unable to unmarshal object
	 */
	public ListConfiguration deserialize(InputStream in) throws PersistenceException {
		// Stays null only if unmarshalling throws, and every failure path rethrows, so a normal
		// return always carries the unmarshalled result.
		ListConfiguration activityPlotConfigX = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			// The mapping is loaded fresh on every call, so changes to the mapping resource take
			// effect without caching concerns.
			Unmarshaller unmarshaller = new Unmarshaller(ListConfiguration.class);
			unmarshaller.setValidation(false);
			Mapping map = new Mapping();
			URL url = getClass().getResource(MAPPING_FILE);
			map.loadMapping(url);
			unmarshaller.setMapping(map);

			// at this point map is ready

			activityPlotConfigX = (ListConfiguration) unmarshaller.unmarshal(reader);
		} catch (MappingException e) {
			// re-throw as PersistenceException
			logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
			throw new PersistenceException(MAPPING_FILE_ERROR, e);
		} catch (ValidationException e) {
			// re-throw as PersistenceException
			logger.log(Level.WARNING, ACTIVITY_CONFIG_FILE_ERROR, e);
			throw new PersistenceException(ACTIVITY_CONFIG_FILE_ERROR, e);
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
				// The caller's stream is always closed here, whether reading succeeded or not.
				in.close();
			} catch (IOException ioe) {
				// do nothing
			}
		}

		return activityPlotConfigX;

	}
}
