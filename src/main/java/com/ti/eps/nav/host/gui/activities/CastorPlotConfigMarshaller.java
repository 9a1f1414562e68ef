/*
 * Converts a PlotConfiguration to and from XML with Castor, driven by a mapping file loaded afresh
 * on every call. serialize and deserialize share no state beyond static constants, so calls need
 * no order and one instance can be reused. Each method takes ownership of the stream it is given
 * and closes it whether or not the call succeeds. Castor's checked failures are logged at WARNING
 * and rethrown as PersistenceException carrying the original cause.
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
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class CastorPlotConfigMarshaller {

    /**
     * Resolved relative to this class's package on the classpath, not the working directory.
     */
    private static final String MAPPING_FILE = "PlotConfigMapping.xml";
    private static final Logger logger = Logger.getLogger(CastorPlotConfigMarshaller.class.getName());
    private static final String MARSHALLING_ERROR = "Problem encountered in marshalling";
    /**
     * Same text as MARSHALLING_ERROR, so only the wrapped cause's type tells an I/O failure from a
     * marshal failure.
     */
    private static final String PERSISTENCE_ERROR = "Problem encountered in marshalling";
    private static final String MAPPING_FILE_ERROR = "Mapping file is not valid";
    private static final String ACTIVITY_PLOT_CONFIG_FILE_ERROR = "Plot config file format not valid";

    /**
     * writes activity plot configuration on output stream
     * 
     * @param activityPlotConfigX
     *            activity plot configuration to be marshalled
     * @param out
     *            stream to be marshalled on
     * 
     * @throws PersistenceException
     *             unable to marshall object
     */
    public void serialize(PlotConfiguration activityPlotConfigX, OutputStream out) throws PersistenceException {

        // OutputStreamWriter with no charset uses the platform default encoding, so files written
        // on one machine may read differently on another.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
        try {
            Marshaller marshaller = new Marshaller(writer);
            Mapping map = new Mapping(); // Create an empty mapping
            URL url = getClass().getResource(MAPPING_FILE);
            map.loadMapping(url);
            marshaller.setMapping(map); // Set the mapping to be used by the marshaller
            // Castor validation is turned off for this marshaller.
            marshaller.setValidation(false);
            marshaller.marshal(activityPlotConfigX); // Marshal the object
        }
        catch (MappingException e) {
            // Each catch logs and wraps, so callers handle only PersistenceException; unchecked
            // exceptions pass through unwrapped.
            logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
            throw new PersistenceException(MAPPING_FILE_ERROR, e);
        }
        catch (ValidationException e) {
            logger.log(Level.WARNING, ACTIVITY_PLOT_CONFIG_FILE_ERROR, e);
            throw new PersistenceException(ACTIVITY_PLOT_CONFIG_FILE_ERROR, e);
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
                // Closing the BufferedWriter flushes buffered XML to out and closes out as well;
                // without it the written output can be incomplete.
                writer.close();
            }
            catch (IOException ioe) {
                // do nothing
            }
        }
    }

    /**
     * reads activity plot configuration from an input stream
     * 
     * @param in
     *            inputstream on to be unmarshalled
     * @return the unmarshalled plot configuration
     * 
     * @throws PersistenceException
     *             unable to unmarshal object
     */
    public PlotConfiguration deserialize(InputStream in) throws PersistenceException {
        // Stays null only if an exception escapes, because every catch branch rethrows.
        PlotConfiguration activityPlotConfigX = null;
        try {
            // Decodes with the platform default charset, which must match the encoding serialize
            // used.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            // Tells Castor which root class to build; the result is still cast below, and a
            // ClassCastException would propagate unwrapped after the finally closes in.
            Unmarshaller unmarshaller = new Unmarshaller(PlotConfiguration.class);
            unmarshaller.setValidation(false);
            Mapping map = new Mapping();
            URL url = getClass().getResource(MAPPING_FILE);
            map.loadMapping(url);
            unmarshaller.setMapping(map);

            // at this point map is ready

            activityPlotConfigX = (PlotConfiguration) unmarshaller.unmarshal(reader);
        }
        catch (MappingException e) {
            // re-throw as PersistenceException
            logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
            throw new PersistenceException(MAPPING_FILE_ERROR, e);
        }
        catch (ValidationException e) {
            // re-throw as PersistenceException
            logger.log(Level.WARNING, ACTIVITY_PLOT_CONFIG_FILE_ERROR, e);
            throw new PersistenceException(ACTIVITY_PLOT_CONFIG_FILE_ERROR, e);
        }
        catch (MarshalException e) {
            // re-throw as PersistenceException
            logger.log(Level.WARNING, MARSHALLING_ERROR, e);
            throw new PersistenceException(MARSHALLING_ERROR, e);
        }
        catch (IOException e) {
            // re-throw as PersistenceException
            logger.log(Level.WARNING, PERSISTENCE_ERROR, e);
            throw new PersistenceException(PERSISTENCE_ERROR, e);
        }
        finally {
            try {
                // Closes the caller's stream even on failure, so callers must not read from it
                // afterwards.
                in.close();
            }
            catch (IOException ioe) {
                // do nothing
            }
        }

        // Reached only after a successful unmarshal, so the value comes from unmarshal rather than
        // the initial null.
        return activityPlotConfigX;

    }
}
