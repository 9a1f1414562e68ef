/*
 * Saves an activity space configuration object as XML and loads it back with Castor, using a
 * mapping file found next to this class. serialize wraps the given output stream in a buffered
 * writer and marshals without validation; deserialize wraps the input stream in a buffered reader
 * and unmarshals into an ActivitySpaceConfiguration. Every Castor or I/O exception is logged at
 * WARNING and rethrown as a PersistenceException carrying one of the message constants below. Both
 * methods close the stream passed to them, so the caller cannot reuse it afterwards.
 */
package com.ti.eps.nav.host.gui.activities;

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
 * This class provides marshalling and unmarshalling for the ActivitySpace configuration
 */
public class CastorActivitySpaceConfigMarshaller {

    /**
     * getClass().getResource resolves this name relative to the class's package, so the XML must
     * sit beside the class on the classpath.
     */
    private static final String MAPPING_FILE = "ActivitySpaceConfigMapping.xml";

    private static final Logger logger = Logger.getLogger(CastorActivitySpaceConfigMarshaller.class.getName());

    private static final String MARSHALLING_ERROR = "Problem encountered in marshalling";

    /**
     * Used for IOException from either method.
     */
    private static final String PERSISTENCE_ERROR = "Problem encountered in marshalling";

    private static final String MAPPING_FILE_ERROR = "Mapping file is not valid";
    
    private static final String ACTIVITY_CONFIG_FILE_ERROR = "Activity config file format not valid";

    /**
     * This method marshalls the ActivitySpace config data
     */
    public void serialize(ActivitySpaceConfiguration activityConfig, OutputStream os) throws PersistenceException {
        // OutputStreamWriter without a charset uses the platform default encoding, as does the
        // reader in deserialize, so files are read back the way they were written only on a
        // platform with the same default.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
        try {
            Marshaller m = new Marshaller(writer);
            Mapping mapping = new Mapping();
            mapping.loadMapping(getClass().getResource(MAPPING_FILE));
            m.setMapping(mapping);
            // With validation off, the object is written without first being checked against its
            // class descriptors.
            m.setValidation(false);
            m.marshal(activityConfig);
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
                // Closing flushes the buffered text into os and closes os; an IOException here is
                // discarded, so it never replaces an exception already thrown from the try block.
                writer.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * This method unmarshalls the ActivitySpace config data
     */
    public ActivitySpaceConfiguration deserialize(InputStream stream) throws PersistenceException {
        Object obj = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            // The target class is given both here and through the mapping set below.
            Unmarshaller unmarshaller = new Unmarshaller(ActivitySpaceConfiguration.class);
            unmarshaller.setValidation(false);
            Mapping mapping = new Mapping(); // Set the mapping to the
            mapping.loadMapping(getClass().getResource(MAPPING_FILE)); // Unmarshaller
            unmarshaller.setMapping(mapping);
            // obj is assigned here on success; every failure path throws, so a null is returned
            // only if the unmarshaller itself returns null.
            obj = unmarshaller.unmarshal(reader);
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
                // The caller's stream is closed on success and on failure alike.
                stream.close();
            } catch (IOException ioe) {
            }
        }
        // If the unmarshalled object is of another type, this cast throws ClassCastException
        // rather than PersistenceException.
        return (ActivitySpaceConfiguration) obj;

    }
}
