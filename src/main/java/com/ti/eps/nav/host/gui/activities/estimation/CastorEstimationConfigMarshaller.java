/*
 * Converts an EstimationConfiguration to and from XML through Castor, using a mapping resource
 * that each call loads again. serialize wraps the caller's stream in a buffered writer, marshals
 * with validation off, and closes the writer, and with it the stream, whatever the outcome.
 * deserialize builds an unmarshaller for EstimationConfiguration, applies the same mapping and
 * closes the input stream in a finally block. Both methods log each Castor or I/O failure at
 * WARNING and rethrow it as a PersistenceException that carries a fixed message and the cause.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.nav.host.model.PersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * A class for working with Castor mappings (to make working with previous saved configuration easy)
 * 
 */
public class CastorEstimationConfigMarshaller {
	/**
	 * Resolved with getClass().getResource, so it is looked up relative to this class's package on
	 * the classpath.
	 */
	private final static String MAPPING_FILE = "EstimationConfigMapping.xml";
	private final static Logger logger = Logger
			.getLogger(CastorEstimationConfigMarshaller.class.getName());
	/**
	 * Each message is used both for the log entry and for the PersistenceException, so the caller
	 * sees the same text that was logged.
	 */
	private static final String MARSHALLING_ERROR = "Problem encountered in marshalling";
	private static final String PERSISTENCE_ERROR = "Problem encountered in marshalling";
	private static final String MAPPING_FILE_ERROR = "Mapping file is not valid";
	private static final String ACTIVITY_CONFIG_FILE_ERROR = "Activity config file format not valid";

	

	/**
	 * Saves an estimation config object.
	 * 
	 * @param config The configuration
	 * @param out The stream to save it to
	 * @exception PersistenceException Thrown if there was an issue writing
	 */
	public void serialize(final EstimationConfiguration config,
			final OutputStream out) throws PersistenceException {

		// OutputStreamWriter without a charset uses the JVM default encoding; deserialize reads
		// with the default encoding too.
		final BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));

		try {
			final Marshaller m = new Marshaller(bw);

			final Mapping mapping = new Mapping();
			mapping.loadMapping(this.getClass().getResource(MAPPING_FILE));
			m.setMapping(mapping);

			// Validation is turned off, so Castor writes the object without checking it against
			// its descriptors first.
			m.setValidation(false);

			m.marshal(config);

		} catch (final MappingException e) {
			logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
			throw new PersistenceException(MAPPING_FILE_ERROR, e);
		} catch (final ValidationException e) {
			logger.log(Level.WARNING, ACTIVITY_CONFIG_FILE_ERROR, e);
			throw new PersistenceException(ACTIVITY_CONFIG_FILE_ERROR, e);
		} catch (final MarshalException e) {
			logger.log(Level.WARNING, MARSHALLING_ERROR, e);
			throw new PersistenceException(MARSHALLING_ERROR, e);
		} catch (final IOException e) {
			logger.log(Level.WARNING, PERSISTENCE_ERROR, e);
			throw new PersistenceException(PERSISTENCE_ERROR, e);
		} finally {
			// Closing here flushes the buffered XML into out and closes out, even after a failure;
			// an error from close is dropped so it cannot replace the exception already being
			// thrown.
			try {
				bw.close();
			} catch (final IOException e) {
				// ignored
			}
		}

	}

	

	/**
	 * Creates a config from an input stream.
	 * 
	 * @param in the stream
	 * @return the config object
	 * @throws PersistenceException if one of the persistence ops fails
	 */
	public EstimationConfiguration deserialize(final InputStream in)
			throws PersistenceException {
		EstimationConfiguration est = null;
		try {
			final BufferedReader br = new BufferedReader(new InputStreamReader(in));

			final Unmarshaller unmarshaller = new Unmarshaller(
					EstimationConfiguration.class);
			unmarshaller.setValidation(false);

			final Mapping mapping = new Mapping();
			mapping.loadMapping(this.getClass().getResource(MAPPING_FILE));
			unmarshaller.setMapping(mapping);

			// The cast expects the document's root to map to EstimationConfiguration; a
			// ClassCastException here is not one of the caught types and is not wrapped.
			est = (EstimationConfiguration) unmarshaller.unmarshal(br);

		} catch (final MappingException e) {
			logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
			throw new PersistenceException(MAPPING_FILE_ERROR, e);
		} catch (final ValidationException e) {
			logger.log(Level.WARNING, ACTIVITY_CONFIG_FILE_ERROR, e);
			throw new PersistenceException(ACTIVITY_CONFIG_FILE_ERROR, e);
		} catch (final MarshalException e) {
			logger.log(Level.WARNING, MARSHALLING_ERROR, e);
			throw new PersistenceException(MARSHALLING_ERROR, e);
		} catch (final IOException e) {
			logger.log(Level.WARNING, PERSISTENCE_ERROR, e);
			throw new PersistenceException(PERSISTENCE_ERROR, e);
		} finally {
			try {
				// The caller's stream is closed whether parsing succeeded or failed, so callers
				// must not reuse it.
				in.close();
			} catch (final IOException e) {
				// ignored
			}
		}
		return est;
	}

}
