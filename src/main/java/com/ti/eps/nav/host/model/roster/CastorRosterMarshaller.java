package com.ti.eps.nav.host.model.roster;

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
 * Castor-backed RosterMarshaller, like CastorSeatingMarshaller beside the seating model. Both
 * directions load RosterMapping.xml, resolved relative to this class's package, and every Castor
 * or I/O failure is logged and rethrown as PersistenceException. The file is UTF-8.
 */
public class CastorRosterMarshaller implements RosterMarshaller {

    private final static Logger logger = Logger.getLogger(CastorRosterMarshaller.class.getName());
    private final static String MARSHALLING_ERROR = "Problem encountered in marshalling";
    private final static String MAPPING_FILE_ERROR = "Mapping file is not valid";
    private final static String ROSTER_FILE_ERROR = "Roster file format not valid";
    private final static String MAPPING_FILE = "RosterMapping.xml";
    private final static String ENCODING = "UTF-8";

    public void serialize(Roster roster, OutputStream stream) throws PersistenceException {
        try {
            // The stream is left open for the caller, unlike in deserialize.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, ENCODING));
            Marshaller marshaller = new Marshaller(writer);
            // The mapping file is read anew on every call.
            marshaller.setMapping(loadMapping());
            // Sets the encoding named in the XML declaration, matching the writer's UTF-8.
            marshaller.setEncoding(ENCODING);
            marshaller.setValidation(false);
            marshaller.marshal(roster);
            // The writer is never closed, so flushing is what pushes the buffered XML into the
            // stream.
            writer.flush();
        } catch (MappingException e) {
            throw failure(MAPPING_FILE_ERROR, e);
        } catch (ValidationException e) {
            throw failure(ROSTER_FILE_ERROR, e);
        } catch (MarshalException | IOException e) {
            throw failure(MARSHALLING_ERROR, e);
        }
    }

    /**
     * The stream is always closed. The elements of the roster read back are linked to their
     * parents before it is returned.
     */
    public Roster deserialize(InputStream stream) throws PersistenceException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, ENCODING));
            Unmarshaller unmarshaller = new Unmarshaller(Roster.class);
            unmarshaller.setValidation(false);
            unmarshaller.setMapping(loadMapping());
            Roster roster = (Roster) unmarshaller.unmarshal(reader);
            roster.parentChildren();
            return roster;
        } catch (MappingException e) {
            throw failure(MAPPING_FILE_ERROR, e);
        } catch (ValidationException e) {
            throw failure(ROSTER_FILE_ERROR, e);
        } catch (Exception e) {
            // Everything else ends here, runtime exceptions included, such as a ClassCastException
            // when the root read is not a Roster.
            throw failure(MARSHALLING_ERROR, e);
        } finally {
            // A failed close is dropped so it can't hide the result or the exception already
            // thrown.
            try { stream.close(); } catch (IOException e) {}
        }
    }

    private Mapping loadMapping() throws IOException, MappingException {
        Mapping mapping = new Mapping();
        // getResource looks beside this class, in its package, and gives null when the file isn't
        // there.
        mapping.loadMapping(getClass().getResource(MAPPING_FILE));
        return mapping;
    }

    private static PersistenceException failure(String message, Exception e) {
        // Logs once here and hands back the exception, so each catch block can simply throw it.
        logger.log(Level.WARNING, message, e);
        return new PersistenceException(message, e);
    }
}
