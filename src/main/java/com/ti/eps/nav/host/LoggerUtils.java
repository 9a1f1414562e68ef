package com.ti.eps.nav.host;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/**
 * The LoggerUtils is a utility class to setup the 
 * java.util.logger associated with the application.
 * 
 * 
 *
 */
public class LoggerUtils {
	
	// the default log level
	public static final Level DEFAULT_LOG_LEVEL = Level.INFO;
	
	/**
	 * A limit of 0 means no size limit, so each handler writes a single file per run.
	 */
	private static final int LOG_LIMIT = 0;
	private static final int LOG_COUNT = 3;
	/**
	 * Not appending, so each run starts a fresh log.
	 */
	private static final boolean LOG_APPEND = false;
	
	/**
     * Setup logging for NAV Host
     * 
     * @param logFilePath log file location and prefix
     */
	public static void setupLogging(String logFilePath) throws IOException {
		//Determine the log levels
		Level fileLevel;
		try {
			// A missing or invalid property makes Level.parse throw, which falls back to INFO for
			// the file and OFF for the console.
			fileLevel = Level.parse(System.getProperty("fileLogLevel"));
		} catch (Exception e) {
			fileLevel = DEFAULT_LOG_LEVEL;
		}

		Level stdLevel;
		try {
			stdLevel = Level.parse(System.getProperty("consoleLogLevel"));
		} catch (Exception e) {
			stdLevel = Level.OFF;
		}
		setupLogging(logFilePath, fileLevel, stdLevel);
	}
	
	/**
	 * Setup logging for NAV Host
	 * 
	 * @param logFilePath log file location and prefix
	 * @param logFileLevel log file logging level
	 * @param consoleLevel console logging level
	 */
	public static void setupLogging(String logFilePath, Level logFileLevel, Level consoleLevel) throws IOException {
		
		
		FileHandler nav_fh;
        
        // get the Apps base java.util.logging.Logger
		Logger root = Logger.getLogger("");
		// The root level caps every handler, so a console level finer than the file level still
		// shows nothing below the file level.
		root.setLevel(logFileLevel);
        
		// remove all handlers from previous settings
        Handler[] hs = root.getHandlers();
        for (int h=0; h<hs.length; h++) {
        	// Dropping old handlers keeps repeated setup calls from doubling output.
        	root.removeHandler(hs[h]);
        	hs[h].close();
        }
        
        // setup message logging to a file
        if(!Boolean.getBoolean("nav.nolog")) {
            // Determine the log file name
        	File fh_file = new File(logFilePath);
        	if (fh_file.exists() == true) {
        		fh_file.delete(); // delete prior log file for a fresh start
            }

            nav_fh = new FileHandler(logFilePath, LOG_LIMIT,LOG_COUNT, LOG_APPEND);	
            //set file formatter to be a subclass
            nav_fh.setFormatter(new AppLogFormatter());
            root.addHandler(nav_fh);
            
           	// create file handler for navstack log file in same location and with same name base
            File navstack_jni_name = new File(new File(logFilePath).getParentFile(), "%g-navstack_jni.log");
           	// These handlers are opened and closed at once; with the %g pattern this shifts the
           	// numbered files for those logs.
           	new FileHandler(navstack_jni_name.getAbsolutePath(), LOG_LIMIT,LOG_COUNT, LOG_APPEND).close();
            
            File navhost_name = new File(new File(logFilePath).getParentFile(), "%g-navhost.log");
            new FileHandler(navhost_name.getAbsolutePath(), LOG_LIMIT,LOG_COUNT, LOG_APPEND).close();
        }
        
		// setup message logging to the console/stdout (a StreamHandler)
		if(consoleLevel != null && (!(Level.OFF.equals(consoleLevel)))) {
			// Console output is added only for a level other than OFF.
			StreamHandler std_sh = new ConsoleHandler();
			std_sh.setLevel(consoleLevel);
			std_sh.setFormatter(new AppLogFormatter());
			root.addHandler(std_sh);
		}

		//Trap stdout and stderr messages & log them
		//this routes output that went to stdout and stderr and has not
		// already been converted to java.util.logging messages to the
		// app log
		System.setOut(new LoggerPrintStream("STDOUT", Level.INFO));
		// Redirected after the handlers are set up, so console handler output, which goes to
		// System.err, does not feed back into this stream.
		System.setErr(new LoggerPrintStream("STDERR", Level.WARNING));

		// set levels to avoid java loggers flooding console with information
		Logger awt = Logger.getLogger("java.awt");
		if (awt != null) {
			awt.setLevel(Level.INFO);
		}
		
		Logger sun_awt = Logger.getLogger("sun.awt");
		if (sun_awt != null) {
			sun_awt.setLevel(Level.INFO);
		}
		
		Logger swing = Logger.getLogger("javax.swing");
		if (swing != null) {
			swing.setLevel(Level.INFO);
		}
		
		
		// limit the datamodel adapter loggers to info level
		Logger realmodelMB = Logger.getLogger("com.ti.datamodel.usefile.v1.adapter");
		if (realmodelMB != null) {
			realmodelMB.setLevel(Level.INFO);
		}
		
		Logger asi = Logger.getLogger("com.ti.datamodel.asi.v1.adapter");
		if (asi != null) {
			asi.setLevel(Level.INFO);
		}
		
		Logger aa = Logger.getLogger("com.ti.datamodel.aa.v1.adapter");
		if (aa != null) {
			aa.setLevel(Level.INFO);
		}
		
		// Lower log level for classes in the content/dataModel/analysis package
		Logger analysis = Logger.getLogger("com.ti.eps.content.dataModel.analysis");
		if(analysis != null) {
			analysis.setLevel(Level.INFO);
		}
	}
}
