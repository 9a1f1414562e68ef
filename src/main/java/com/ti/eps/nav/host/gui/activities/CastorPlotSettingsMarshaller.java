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
 * This class is a marshaller/unmarshaller for the plot Settings
 * It turns a plot Settings into a XML file when persisting it.
 * And unmarshalls the file into a plot Settings object when loading.
 * 
 */
public class CastorPlotSettingsMarshaller {

    /**
     * Each marshaller keeps its own logger, so warnings can be filtered per configuration type.
     */
    private static final Logger logger = Logger.getLogger(CastorPlotSettingsMarshaller.class.getName());
    // the mapping file used by castor
    private static final String MAPPING_FILE = "PlotSettingsMapping.xml";
    // error message in case of marshalling error
    private static final String MARSHALLING_ERROR = "Problem encountered in marshalling";
    // message if something went wrong while storing the settings
    private static final String PERSISTENCE_ERROR = "Problem encountered in marshalling";
    // message if the Mapping file isn't valid
    private static final String MAPPING_FILE_ERROR = "Mapping file is not valid";
    // message if the plot file has wrong format
    private static final String ACTIVITY_PLOT_SETTINGS_FILE_ERROR = "Plot config file format not valid";

    /**
     * writes plot Settings into an XML file
     * 
     * @param activityPlotConfigX
     *            activity plot Settings to be marshalled
     * @param out
     *            output stream for the settings
     * 
     * @throws PersistenceException
     *             unable to marshall object
     */
    public void serialize(PlotSettings activityPlotConfigX, OutputStream out) throws PersistenceException {

        // The writer uses the platform default charset, and deserialize reads with the same
        // default, so both must run under the same setting.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
        try {
            Marshaller marshaller = new Marshaller(writer);
			// create an empty mapping
            Mapping map = new Mapping();
			// loads the mapping file into the mapping
            URL url = getClass().getResource(MAPPING_FILE);
            // The mapping is looked up relative to this package. If the resource is missing, the
            // null URL makes this call fail.
            map.loadMapping(url);
			// Set the mapping to be used by the marshaller
            marshaller.setMapping(map);
            // Validation is off, so settings are written even if they break the mapping's
            // constraints.
            marshaller.setValidation(false);
			// Marshal the object
            marshaller.marshal(activityPlotConfigX);
        }
        catch (MappingException e) {
			// re-throw as PersistenceException
            logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
            throw new PersistenceException(MAPPING_FILE_ERROR, e);
        }
        catch (ValidationException e) {
			// re-throw as PersistenceException
            logger.log(Level.WARNING, ACTIVITY_PLOT_SETTINGS_FILE_ERROR, e);
            throw new PersistenceException(ACTIVITY_PLOT_SETTINGS_FILE_ERROR, e);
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
			// close the output stream
            try {
                // Closing the writer flushes pending XML and closes the caller's stream. A close
                // failure is ignored, so data lost in that last flush goes unreported.
                writer.close();
            }
            catch (IOException ioe) {
                // do nothing
            }
        }
    }

    /**
     * reads plot Settings from an XML file
     * 
     * @param in
     *            input stream for the plot settings file
     * @return the unmarshalled plot settings
     * 
     * @throws PersistenceException
     *             unable to unmarshal object
     */
    public PlotSettings deserialize(InputStream in) throws PersistenceException {
        // This ends up non-null on return, because init() is called on it and every failure path
        // throws.
        PlotSettings activityPlotConfigX = null;
        try {
			// wraps the input stream in a reader
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			// initialize the unmarshaller
            Unmarshaller unmarshaller = new Unmarshaller(PlotSettings.class);
            // With validation off, missing values reach init() unchecked, so init() has to cope
            // with partially filled settings.
            unmarshaller.setValidation(false);
            Mapping map = new Mapping();
			// load the mapping file
            URL url = getClass().getResource(MAPPING_FILE);
            map.loadMapping(url);
            // The mapping must be set before unmarshal, otherwise Castor would fall back to
            // introspecting PlotSettings.
            unmarshaller.setMapping(map);

			// at this point map is ready

			// unmarshalls the XML
            activityPlotConfigX = (PlotSettings) unmarshaller.unmarshal(reader);
			// initializes the unmarshalled plot Settings
            activityPlotConfigX.init();
        }
        catch (MappingException e) {
			// re-throw as PersistenceException
            logger.log(Level.WARNING, MAPPING_FILE_ERROR, e);
            throw new PersistenceException(MAPPING_FILE_ERROR, e);
        }
        catch (ValidationException e) {
			// re-throw as PersistenceException
            logger.log(Level.WARNING, ACTIVITY_PLOT_SETTINGS_FILE_ERROR, e);
            throw new PersistenceException(ACTIVITY_PLOT_SETTINGS_FILE_ERROR, e);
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
			// close the input stream
            try {
                // The caller's stream is always closed here, on success and on failure.
                in.close();
            }
            catch (IOException ioe) {
                // do nothing
            }
        }
        return activityPlotConfigX;

    }
}
