package com.ti.eps.nav.apptool;

import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.nav.host.LoggerUtils;

import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

/**
 * Main application class for the App Transfer Tool
 */
public class Application 
{
    // application properties
    private static final Logger LOGGER = Logger.getLogger("apptool");
    private static final String LOGFILENAME = "apptool.log";
    
    /**
     Creates a new instance of Application
     */
    public Application() throws SocketException
    {
    	// Builds the whole tool; any exception here reaches main and exits with status 1.
    	// The host starts the network stack at its own start; on its own the tool starts it here.
    	NavstackSocket.initialize();
    	new Gui();
    }
    
    /**
     Application entry point
     */
    public static void main(String args[]) 
    {       
        // set the look and feel
        String laf = UIManager.getSystemLookAndFeelClassName();
        try
        {
            // Failure is logged only; Swing keeps its default look and feel.
            UIManager.setLookAndFeel(laf);
        }
        catch(Throwable t)
        {
            LOGGER.log(Level.WARNING,"Unable to set system look & feel",t);
        }
        
        // initialize the logging
        try
        {
            // configure logging
            LoggerUtils.setupLogging(LOGFILENAME, Level.FINEST, Level.INFO);
        }
        catch(Throwable t)
        {
            LOGGER.log(Level.WARNING,"Unable to setup logging.",t);
        }
        
        try
        {
        	new Application();
        }
        catch(Throwable t)
        {
            LOGGER.log(Level.SEVERE,"Unhandled Exception",t);
        	System.exit(1);
        }      
    }
}
