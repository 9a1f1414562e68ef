/*
 * Writes a NumberlineConfiguration to a stream as UTF-8 XML and reads one back, using Castor with
 * the NumberlineConfigMapping.xml mapping in both directions. serialize and deserialize follow the
 * same steps: load the mapping again on each call, turn validation off, then marshal or unmarshal.
 * Each Castor or I/O failure is logged at WARNING and rethrown as PersistenceException with the
 * cause attached. Once work starts, the caller's stream is closed in a finally block.
 */
package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.nav.host.model.PersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class CastorNumberlineConfigMarshaller {

    /**
     * Resolved with Class.getResource, so the mapping must be on the classpath in this class's
     * package.
     */
    private static final String MAPPING_FILE = "NumberlineConfigMapping.xml";
    private static final Logger logger = Logger.getLogger(CastorNumberlineConfigMarshaller.class.getName());
    private static final String MARSHALLING_ERROR = "Problem encountered in marshalling";
    private static final String PERSISTENCE_ERROR = "Problem encountered in marshalling";
    private static final String MAPPING_FILE_ERROR = "Mapping file is not valid";
    private static final String ACTIVITY_CONFIG_FILE_ERROR = "Activity config file format not valid";

    public void serialize(NumberlineConfiguration configuration, OutputStream stream) throws PersistenceException {

        // An invalid configuration (see NumberlineConfiguration.isValid) returns with nothing
        // written and no error, and the stream is not closed, so the caller must close it.
        if (!configuration.isValid())
            return;

        // Text is encoded as UTF-8 to match the encoding Castor declares in the XML header, set
        // below; deserialize reads with the same charset.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, Charset.forName("UTF-8")));
        NumberlineConfiguration numberlineConfig = configuration;
        try {
            Marshaller marshaller = new Marshaller(writer);
            Mapping mapping = new Mapping();
            mapping.loadMapping(this.getClass().getResource(MAPPING_FILE));

            marshaller.setMapping(mapping);
            marshaller.setEncoding("UTF-8");
            marshaller.setValidation(false);
            marshaller.marshal(numberlineConfig);

        }
        catch (MappingException e) {
            logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
            throw new PersistenceException(MAPPING_FILE_ERROR, e);
        }
        catch (ValidationException e) {
            logger.log(Level.WARNING, ACTIVITY_CONFIG_FILE_ERROR, e);
            throw new PersistenceException(ACTIVITY_CONFIG_FILE_ERROR, e);
        }
        catch (MarshalException e) {
            logger.log(Level.WARNING, MARSHALLING_ERROR, e);
            throw new PersistenceException(MARSHALLING_ERROR, e);
        }
        catch (IOException e) {
            logger.log(Level.WARNING, PERSISTENCE_ERROR, e);
            throw new PersistenceException(PERSISTENCE_ERROR, e);
        }
        finally {
            // Closing the writer flushes the buffered XML and also closes the caller's stream. A
            // failure to close is ignored, so it cannot replace an exception thrown above.
            try {
                writer.close();
            }
            catch (IOException ioe) {
            }
        }
    }

    public NumberlineConfiguration deserialize(InputStream stream) throws PersistenceException {
        NumberlineConfiguration retval = null;
        try {
            // The reader uses UTF-8, the charset that serialize writes and declares.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));

            // Castor builds the root object as a NumberlineConfiguration through its no-argument
            // constructor. The mapping set below decides how elements map to fields.
            Unmarshaller unmarshaller = new Unmarshaller(NumberlineConfiguration.class);
            unmarshaller.setValidation(false);

            Mapping mapping = new Mapping();
            mapping.loadMapping(this.getClass().getResource(MAPPING_FILE));

            unmarshaller.setMapping(mapping);
            retval = (NumberlineConfiguration)unmarshaller.unmarshal(reader);
        }
        catch (MappingException e) {
            logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
            throw new PersistenceException(MAPPING_FILE_ERROR, e);
        }
        catch (ValidationException e) {
            logger.log(Level.WARNING, ACTIVITY_CONFIG_FILE_ERROR, e);
            throw new PersistenceException(ACTIVITY_CONFIG_FILE_ERROR, e);
        }
        catch (MarshalException e) {
            logger.log(Level.WARNING, MARSHALLING_ERROR, e);
            throw new PersistenceException(MARSHALLING_ERROR, e);
        }
        catch (IOException e) {
            logger.log(Level.WARNING, PERSISTENCE_ERROR, e);
            throw new PersistenceException(PERSISTENCE_ERROR, e);
        }
        finally {
            try {
                // The stream is closed even when unmarshalling fails; the reader wrapping it is
                // not closed on its own.
                stream.close();
            }
            catch (IOException ioe) {
            }
        }
        // Every failure path throws instead of returning, so a returned value comes from a
        // completed unmarshal.
        return retval;
    }

}
