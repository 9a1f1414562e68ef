/*
 * Converts a ClassSeatingModel to and from XML with the Castor library, using the mapping resource
 * SeatingMapping.xml, which is loaded from the classpath next to this class on every call. Both
 * directions build a fresh Mapping, attach it to a Marshaller or Unmarshaller with validation
 * turned off, and convert each Castor or I/O failure into a PersistenceException after logging a
 * warning. Each method closes the stream it was given, even on success, so callers cannot reuse it
 * afterwards.
 */
package com.ti.eps.nav.host.model.seatingChart;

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

public class CastorSeatingMarshaller implements SeatingMarshaller {

    private final static Logger logger = Logger.getLogger(CastorSeatingMarshaller.class.getName());
    private final static String MARSHALLING_ERROR = "Problem encountered in marshalling";
    private final static String PERSISTENCE_ERROR = "Problem encountered in marshalling";
    private final static String MAPPING_FILE_ERROR = "Mapping file is not valid";
    private final static String SEATING_FILE_ERROR = "Seating file format not valid";
    private final static String MAPPING_FILE = "SeatingMapping.xml";
    
    public void serialize(ClassSeatingModel program, OutputStream out)
            throws PersistenceException {
        // The writer uses the platform default charset, and deserialize reads with the same
        // default, so data written on one machine reads back correctly only where that default
        // matches.
        BufferedWriter writer = new BufferedWriter (new OutputStreamWriter (out));
        try {
            Mapping mapping = new Mapping();
            // The resource name has no leading slash, so getResource resolves it relative to this
            // class's package directory.
            mapping.loadMapping (getClass().getResource (MAPPING_FILE));        
            Marshaller marshaller = new Marshaller (writer);
            marshaller.setMapping (mapping);
            // With validation off, Castor does not check the object graph against its descriptors
            // before writing it.
            marshaller.setValidation (false);        
            marshaller.marshal (program);
        } catch (MappingException e) {            
            logger.log (Level.WARNING, MAPPING_FILE_ERROR, e);
            throw new PersistenceException (MAPPING_FILE_ERROR, e);
        } catch (ValidationException e) {
            logger.log (Level.WARNING, SEATING_FILE_ERROR, e);
            throw new PersistenceException (SEATING_FILE_ERROR, e);
        } catch (MarshalException e) {
            logger.log (Level.WARNING, MARSHALLING_ERROR, e);
            throw new PersistenceException (MARSHALLING_ERROR, e);
        } catch (IOException e) {
            logger.log (Level.WARNING, MARSHALLING_ERROR, e);
            throw new PersistenceException (MARSHALLING_ERROR, e);
        } finally {
            // Closing the buffered writer flushes the XML to out and closes out. Without this step
            // the tail of the document could stay in the buffer; close failures are ignored.
            try { writer.close(); } catch (IOException e) {}
        }
    }

    public ClassSeatingModel deserialize(InputStream in) throws PersistenceException {
        ClassSeatingModel program = null;

        try {            
            Mapping mapping = new Mapping();
            mapping.loadMapping (getClass().getResource (MAPPING_FILE));        
            BufferedReader reader = new BufferedReader (new InputStreamReader (in));

            // Passing ClassSeatingModel as the root class is what makes the cast on the unmarshal
            // result hold.
            Unmarshaller unmarshaller = new Unmarshaller (ClassSeatingModel.class);
            unmarshaller.setValidation (false);
            unmarshaller.setMapping (mapping);        
            program = (ClassSeatingModel) unmarshaller.unmarshal (reader);
        } catch (MappingException e) {
            logger.log (Level.WARNING, MAPPING_FILE_ERROR, e);
            throw new PersistenceException (MAPPING_FILE_ERROR, e);
        } catch (ValidationException e) {
            logger.log (Level.WARNING, SEATING_FILE_ERROR, e);
            throw new PersistenceException (SEATING_FILE_ERROR, e);
        } catch (MarshalException e) {
            logger.log (Level.WARNING, MARSHALLING_ERROR, e);
            throw new PersistenceException (MARSHALLING_ERROR, e);
        } catch (IOException e) {
            logger.log (Level.WARNING, MARSHALLING_ERROR, e);
            throw new PersistenceException (MARSHALLING_ERROR, e);
        } catch (Exception e) {            
            logger.log (Level.WARNING, MARSHALLING_ERROR, e);            
            throw new PersistenceException (MARSHALLING_ERROR, e);
        } finally {
            // The caller's stream is closed here whether or not unmarshalling succeeded.
            try { in.close(); } catch (IOException e) {}
        }
        
        return program;
    }
}
