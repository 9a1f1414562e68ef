package com.ti.eps.nav.host.propertyManager;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.dialogs.DeviceFileSelection;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds application properties in appProperties.txt, layered over defaultProperties.txt in the
 * data directory. Per-class values are stored under "<classID>.<key>" and recent-file lists under
 * "<className>.recent.<kind>".
 */
public class PropertyManager {

    // Key for property for where host looks for files collected from the device
    private final static String UNSOL_LOC_KEY = "UnsolicitedLocation";

    // Key for property for default location of the student portfolio
    private final static String STUDENT_PORTFOLIO_LOC_KEY = "StudentPortfolioLocation";
    
    // Name of file for default properties
    private final static String DEFAULT_PROPERTIES_FILE = "defaultProperties.txt";
    
    // Name of file for application properties
    private final static String APP_PROPERTIES_FILE = "appProperties.txt";
    
    // Key for property to store default image format across the application.
    private final static String DEFAULT_IMAGE_FORMAT = "DefaultImageFormat";
    
    // Key for property to remember the user's last selection of
    // whether or not the host's default format is forced onto the device.
    // This value is either "true" or "false".
    private final static String DEFAULT_FORCE_FROM_HOST = "DefaultForceFromHost";
    
    // Key for property to keep track if teacher is in class view.
    // Value for this key is either "true" or "false".
    private final static String TEACHER_IN_CLASS_VIEW = "TeacherInClassView";
    
    //Keys for properties for the browse locations
    private final static String ACTIVITY_DATA_LOAD_DIRECTORY_KEY = "ActivityDataBrowseLocation";
    private final static String ACTIVITY_SETTINGS_LOAD_DIRECTORY_KEY = "ActivitySettingsBrowseLocation";
    private final static String ACTIVITY_IMAGES_LOAD_DIRECTORY_KEY = "ActivityImagesBrowseLocation";
    
    private final static String ACTIVITY_DATA_SAVE_DIRECTORY_KEY = "ActivityDataSaveLocation";
    private final static String ACTIVITY_SETTINGS_SAVE_DIRECTORY_KEY = "ActivitySettingsSaveLocation";
    private final static String ACTIVITY_IMAGES_SAVE_DIRECTORY_KEY = "ActivityImagesSaveLocation";
    private final static String SCREEN_SHOT_DATA_DIRECTORY_KEY = "ScreenShotDataBrowseLocation";            
    
    // The logger for this class.
    private final static Logger logger = Logger.getLogger(PropertyManager.class
            .getName());
    
    // object that holds defaultProperties.txt file contents
    private Properties defaultProps = null;
    
    // object that holds appProperties.txt file contents
    private Properties applicationProps = null;

    // List of PropertyManagerListeners.
    private final List<PropertyManagerListener> propertyManagerListeners =
        new ArrayList<PropertyManagerListener>(); 
    
    // Directory where properties file is saved and loaded.
    private final File tiDataDir;
    
    /**
     * Construct the Property Manager.
     * 
     * @param aTiDataDir The TI Data directory.
     * @throws IllegalArgumentException If specified tiDataDir is
     * not valid.
     */
    public PropertyManager (File aTiDataDir) {
        super();
        
        // The directory must already exist, because nothing here creates it.
        if (aTiDataDir == null
            || !aTiDataDir.exists() || !aTiDataDir.isDirectory()) {
            throw new IllegalArgumentException("data directory `"
                    + aTiDataDir + "' is invalid");            
        }
        tiDataDir = aTiDataDir;
        
        // applicationProps stays null until loadAllProps runs. Every getter and setter before that
        // call throws NullPointerException.
        defaultProps = new Properties();
    }    
    
    /**
     * Add a property change listener.
     * @param propertyManagerListener the listener to add.
     */
    public void addPropertyManagerListener(
            PropertyManagerListener propertyManagerListener) {
        propertyManagerListeners.add(propertyManagerListener);
    }

    /**
     * Remove a property change listener.
     * @param propertyManagerListener the listener to remove.
     */
    public void removePropertyManagerListener(
            PropertyManagerListener propertyManagerListener) {
        propertyManagerListeners.remove(propertyManagerListener);
    }
    
    /*****************************************************************************
     * Description of Method: Notify listeners that the teacher-in-class-view
     * setting changed.
     *****************************************************************************/
    void fireTeacherInClassViewChanged() {
    	// Listeners are called synchronously on the caller's thread, in the order they were added.
    	PropertyManagerEvent evt = new PropertyManagerEvent(this);
    	for (PropertyManagerListener ptl : propertyManagerListeners) {
    		ptl.teacherInClassViewChanged(evt);
    	}
    }
    
    /*****************************************************************************
     * Description of Method: Loads all property files into memory. Precondition:
     * This version of the function should be executed before any save operations.
     *****************************************************************************/
    public void loadAllProps() {
        // Default properties must load first, since createAndLoadAppProps chains them as the
        // fallback layer.
        loadDefaultProps();
        createAndLoadAppProps();
    }
    
    /*****************************************************************************
     * Description of Method: only loads properties from defaultProperties.txt
     * into memory Called by loadAllProps().
     *****************************************************************************/
    private void loadDefaultProps() {

        File defaultPropsFile = new File(tiDataDir, DEFAULT_PROPERTIES_FILE);
        FileInputStream in = null;

        // A missing file leaves the defaults empty. Read errors are only logged.
        if (!defaultPropsFile.exists()) {
            return;
        }
        
        try {
            in = new FileInputStream(defaultPropsFile);
            defaultProps.load(in);

        } catch (IOException e) {
        	logger.log(Level.WARNING, "error string", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }
    
    /*****************************************************************************
     * Description of Method: Only loads properties from appProperties.txt into
     * memory Called by loadAllProps().
     *****************************************************************************/
    private void createAndLoadAppProps() {        
        // Calling this again discards unsaved in-memory changes.
        applicationProps = new Properties(defaultProps);
        
        File appPropsFile = new File(tiDataDir , APP_PROPERTIES_FILE);
        if (!appPropsFile.exists()) {
            return;
        }
        
        FileInputStream in = null;
        try {
        	
            in = new FileInputStream(appPropsFile);
            applicationProps.load(in);
            
        } catch (IOException e2) {
        	logger.log(Level.WARNING, "app error string", e2);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e3) {
            }
        }
    }
        
    /*****************************************************************************
     * Description of Method: Creates appProperties.txt (if needed), and
     * saves the application properties to it.
     *****************************************************************************/
    public void saveAppProperties() {
        // Get the current classperiod and store it in the property as the initial
        // classperiod for faster loading.
        String classPeriod = applicationProps.getProperty("classperiod");
        // The current "classperiod" value is copied to "classperiod.initial" before storing. If it
        // is unset, the old initial value is kept.
        if (classPeriod != null)
            applicationProps.setProperty("classperiod.initial", classPeriod);
        logger.fine("Setting classperiod.initial to " + (classPeriod != null ? classPeriod : "null"));

        // Get an output stream and save the application properties.
        FileOutputStream out = null;
        File appPropertiesFile = new File(tiDataDir, APP_PROPERTIES_FILE);
        try {
            // if appPropertiesFile exists, delete and recreate
            if (appPropertiesFile.exists()) {
                // The old file is deleted before writing. A failed write therefore loses the
                // previous settings.
                appPropertiesFile.delete();
            }
            out = new FileOutputStream(appPropertiesFile);
            // Only the application layer is written, so defaults are never copied into the file.
            applicationProps.store(out, "-----Comments-----");
        } catch (IOException e) {
            logger.log(Level.WARNING, "Error saving App Properties", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        logger.fine("finished saving app properties");
    }
        
    /*****************************************************************************
     * Description of Method: Getter for the application properties.
     *****************************************************************************/
    public Properties getApplicationProps() {
        return applicationProps;
    }
    
    /*****************************************************************************
     * Description of Method: Sets the default image format.
     * 
     * @param aFormat The format to store.
     *****************************************************************************/
    public void setDefaultImageFormat (final String aFormat) {
        // Do nothing if setting to the same value.
        if (!aFormat.equals (getDefaultImageFormat())) {
            applicationProps.setProperty(DEFAULT_IMAGE_FORMAT, aFormat);        
        }
    }
    
    /*****************************************************************************
     * Description of Method: Get the default image format.
     * 
     * @return The stored default image format.
     *****************************************************************************/
    public String getDefaultImageFormat () {
        return applicationProps.getProperty(DEFAULT_IMAGE_FORMAT);
    }
    
    /*****************************************************************************
     * Description of Method: Set wheter or not we should force our default format
     * regardless of the device's current default format.
     * 
     * @param forceFromHost True if yes, false otherwise.
     *****************************************************************************/
    public void setDefaultForceFromHost (final boolean forceFromHost) {
        // Do nothing if setting to the same value.
        if (isDefaultForceFromHost() != forceFromHost) {
            applicationProps.setProperty(DEFAULT_FORCE_FROM_HOST, Boolean
                    .toString(forceFromHost));
        }
    }
    
    /*****************************************************************************
     * Description of Method: Get wheter or not we should force our default format
     * regardless of the device's curernt default formant.
     * 
     * @return true if yes, false otherwise.
     *****************************************************************************/
    public boolean isDefaultForceFromHost () {
        // A missing or empty value reads as true. Any text other than "true", case-insensitive,
        // reads as false.
        return booleanFromRaw(applicationProps.
                getProperty(DEFAULT_FORCE_FROM_HOST), true);
    }
    
    /**************************************************************************
     * Sets whether or not the teacher is in the class view.
     * @param teacherInClassView True if teacher is in class view. False otherwise.    
     *************************************************************************/
   public void setTeacherInClassView (final boolean teacherInClassView) {
       // Do nothing if setting to the same value.
       if (isTeacherInClassView() != teacherInClassView) {
           applicationProps.setProperty(TEACHER_IN_CLASS_VIEW,
					Boolean.toString(teacherInClassView));
    	   // Listeners fire only on an actual change, after the new value is set.
    	   fireTeacherInClassViewChanged();
       }
   }
   
    /**************************************************************************
     * Method checks if the teacher is in the class view.
     * @return True if teacher is in class view.
     *************************************************************************/
   public boolean isTeacherInClassView () {
	   // A missing or empty value defaults to true.
	   return booleanFromRaw(applicationProps.getProperty(
			   TEACHER_IN_CLASS_VIEW), true);
   }
    
    /*****************************************************************************
     * Description of Method: Store the last order the user set for showing the
     * columns.
     * 
     * @param prefix Prefix to add to the property key name.
     * @param columnOrder The column order to store.
     *****************************************************************************/
    public void setFilesColumnOrder (String prefix,
            					     int [] columnOrder) {
        // Same value is OK value here.
        for (int i = 0; i < columnOrder.length; i++) {
            if (prefix != null) {
                // The key is the column ID and the value is its position. For example, {2,0}
                // stores prefix2=0 and prefix0=1.
                applicationProps.setProperty(prefix + Integer.toString(
						     columnOrder [i]), 
					     Integer.toString(i));
            }
        }
    }
    
    /*****************************************************************************
     * Description of Method: Store the last widths the user set for showing the
     * columns.
     * 
     * @param prefix Prefix to add to the property key name.
     * @param columnWidth The column widths to store.
     *****************************************************************************/
    public void setFilesColumnWidth (String prefix,
            			     int [] columnWidth) {
        // Same value is OK value here.
        for (int i = 0; i < columnWidth.length; i++) {
            if (prefix != null) {
                // The key is the position and the value is the width. For example, {80,40} stores
                // prefix0=80 and prefix1=40. A shorter array leaves older higher keys in place.
                applicationProps.setProperty(prefix + Integer.toString(i),
                                      	  Integer.toString(columnWidth [i]));
            }
        }
    }
    
    /*****************************************************************************
     * Description of Method: Store the last order the user set for sorting the
     * columns.
     * 
     * @param prefix Prefix to add to the property key name.
     * @param sortOrderList The sort order list to store.
     *****************************************************************************/
    public void setFilesSortOrder (String prefix, 
                                   List sortOrderList) {
        // Same value is OK value here.
        for (int i = 0; i < sortOrderList.size(); i++) {
            if (prefix != null) {
                // Entries must be Strings, or this throws ClassCastException.
                applicationProps.setProperty(prefix + 
                        Integer.toString(i), (String)sortOrderList.get(i));
            }
        }
    }
    
    /**
     * Set the location that unsolicted files from the device will be
     * retrieved from.
     * @param cp The ClassPeriod in which the file should be read from
     * @param location The location where the file should be read from
     */
    public void setUnsolicitedFileLocation(ClassPeriod cp, File location) {
        // Passing null removes the override, so the getter falls back to the default.
        setClassProperty(cp, UNSOL_LOC_KEY, location != null ? location.getPath() : null);
    }

    /**
     * Get the location that unsolicted files from the device will be
     * retrieved from.
     * @param cp The ClassPeriod in which the file should be read from
     * @return location Where the unsolicited files are located
     */
    public File getUnsolicitedFileLocation(ClassPeriod cp) {
        // Default file location
        File unsolicitedLocation = new File(tiDataDir, cp.getID() + "/Collect");
        // User-selected file location
        String unsolicitedFileLocation = getClassProperty(cp, UNSOL_LOC_KEY);
        // An empty override is treated like none. The default is <dataDir>/<classID>/Collect.
        if (unsolicitedFileLocation != null &&
            unsolicitedFileLocation.length() > 0) {
            unsolicitedLocation = new File(unsolicitedFileLocation);
        }
        return unsolicitedLocation;
    }
    
    /**
     * Set the location where student portfolio files are located.  If the portfolio
     * location is set to null, it will revert back to it's default location.
     * @param cp The ClassPeriod for the student portfolio
     * @param portfolioLocation The location where the student portfolio files are
     * located
     */
    public void setStudentPortfolioFileLocation(ClassPeriod cp,
            File portfolioLocation) {
        setClassProperty(cp, STUDENT_PORTFOLIO_LOC_KEY, portfolioLocation != null ?
                portfolioLocation.getPath() : null);
    }
    
    /**
     * Get the location where the student portfolio files are located
     * @param cp The ClassPeriod for the student portfolio
     * @return File The location where the student portfolio files are located
     */
    public File getStudentPortfolioFileLocation(ClassPeriod cp) {
        // Default file location
        File portfolioLocation = new File(tiDataDir, cp.getID() +
                "/Student Portfolio");
        // User-selected file location
        String portfolioFileLocation = getClassProperty(cp, STUDENT_PORTFOLIO_LOC_KEY);
        if (portfolioFileLocation != null &&
                portfolioFileLocation.length() > 0) {
            portfolioLocation = new File(portfolioFileLocation);
        }
        
        // Portfolio location should exist
        if (portfolioLocation != null) {
            try {
                // Directory creation is best effort. A failure still returns the path.
                portfolioLocation.mkdirs();
            } catch (Throwable t) {
            }
        }
        
        return portfolioLocation;
    }
    
    public void setDefaultScreenShotDataDirectory (final ClassPeriod cp, final File anLoadDirectory) {
    	setDefaultDataDirectory (SCREEN_SHOT_DATA_DIRECTORY_KEY, cp, anLoadDirectory);    	
    }
    
    public File getDefaultScreenShotDataDirectory (final ClassPeriod cp) {    	
    	return getDefaultDataDirectory (SCREEN_SHOT_DATA_DIRECTORY_KEY, cp);
    }
	
    /*****************************************************************************
     * Description of Method: Sets the default activity data directory.
     * @param anLoadDirectory The default activity load data directory.
     *****************************************************************************/
    public void setDefaultLoadActivityDataDirectory (ClassPeriod cp, final File anLoadDirectory) {
    	setDefaultDataDirectory (ACTIVITY_DATA_LOAD_DIRECTORY_KEY, cp, anLoadDirectory);
    }
    
    /*****************************************************************************
     * Description of Method: Gets the default activity data directory.
     * @return The default activity load data directory.
     *****************************************************************************/
    public File getDefaultLoadActivityDataDirectory (ClassPeriod cp) {
    	return getDefaultDataDirectory (ACTIVITY_DATA_LOAD_DIRECTORY_KEY, cp);
    }
    
    /*****************************************************************************
     * Description of Method: Sets the default activity settings directory.
     * @param anLoadDirectory The default activity load settings directory.
     *****************************************************************************/
    public void setDefaultLoadActivitySettingsDirectory (ClassPeriod cp, final File anLoadDirectory) {
    	setDefaultDataDirectory (ACTIVITY_SETTINGS_LOAD_DIRECTORY_KEY, cp, anLoadDirectory);
    }
    
    /*****************************************************************************
     * Description of Method: Gets the default activity settings directory.
     * @return The default activity load settings directory.
     *****************************************************************************/
    public File getDefaultLoadActivitySettingsDirectory (ClassPeriod cp) {
    	return getDefaultDataDirectory (ACTIVITY_SETTINGS_LOAD_DIRECTORY_KEY, cp);
    }
    
    /*****************************************************************************
     * Description of Method: Sets the default activity image directory.
     * @param anLoadDirectory The default activity load image directory.
     *****************************************************************************/
    public void setDefaultLoadActivityImageDirectory (ClassPeriod cp, final File anLoadDirectory) {
    	setDefaultDataDirectory (ACTIVITY_IMAGES_LOAD_DIRECTORY_KEY, cp, anLoadDirectory);
    }
        
    /*****************************************************************************
     * Description of Method: Gets the default activity image directory.
     * @return The default activity load image directory.
     *****************************************************************************/
    public File getDefaultLoadActivityImageDirectory (ClassPeriod cp) {
    	return getDefaultDataDirectory (ACTIVITY_IMAGES_LOAD_DIRECTORY_KEY, cp);
    }
	    
    /*****************************************************************************
     * Description of Method: Sets the default activity data save directory.
     * @param anSaveDirectory The default activity save data directory.
     *****************************************************************************/
    public void setDefaultSaveActivityDataDirectory (ClassPeriod cp, final File anSaveDirectory) {
    	setDefaultDataDirectory (ACTIVITY_DATA_SAVE_DIRECTORY_KEY, cp, anSaveDirectory);
    }
    
    /*****************************************************************************
     * Description of Method: Gets the default activity data save directory.
     * @return The default activity save data directory.
     *****************************************************************************/
    public File getDefaultSaveActivityDataDirectory (ClassPeriod cp) {
    	return getDefaultDataDirectory (ACTIVITY_DATA_SAVE_DIRECTORY_KEY, cp);
    }
    
    /*****************************************************************************
     * Description of Method: Sets the default activity settings save directory.
     * @param anSaveDirectory The default activity save settings directory.
     *****************************************************************************/
    public void setDefaultSaveActivitySettingsDirectory (ClassPeriod cp, final File anSaveDirectory) {
    	setDefaultDataDirectory (ACTIVITY_SETTINGS_SAVE_DIRECTORY_KEY, cp, anSaveDirectory);
    }
    
    /*****************************************************************************
     * Description of Method: Gets the default activity settings save directory.
     * @return The default activity save settings directory.
     *****************************************************************************/
    public File getDefaultSaveActivitySettingsDirectory (ClassPeriod cp) {
    	return getDefaultDataDirectory (ACTIVITY_SETTINGS_SAVE_DIRECTORY_KEY, cp);
    }
    
    /*****************************************************************************
     * Description of Method: Sets the default activity image save directory.
     * @param anSaveDirectory The default activity save image directory.
     *****************************************************************************/
    public void setDefaultSaveActivityImageDirectory (ClassPeriod cp, final File anSaveDirectory) {
    	setDefaultDataDirectory (ACTIVITY_IMAGES_SAVE_DIRECTORY_KEY, cp, anSaveDirectory);
    }
    
    /*****************************************************************************
     * Description of Method: Gets the default activity image save directory.
     * @return The default activity save image directory.
     *****************************************************************************/
    public File getDefaultSaveActivityImageDirectory (ClassPeriod cp) {
    	return getDefaultDataDirectory (ACTIVITY_IMAGES_SAVE_DIRECTORY_KEY, cp);
    }
    
    public void setDefaultDataDirectory (final String directoryPrefKey, ClassPeriod cp, final File anDirectory) {
    	// Throws NullPointerException on a null directory. Clearing the value is not supported
    	// here.
    	setClassProperty (cp, directoryPrefKey, anDirectory.getPath());
    }
    
    public File getDefaultDataDirectory (final String directoryPrefKey, ClassPeriod cp) {
    	File directory = null;
    	
    	if (cp != null) {
	    	// Reads through the Application singleton's manager rather than this instance.
	    	String s = Application.getInstance().getPropertyManager().getClassProperty(cp, directoryPrefKey);
	    	if (s != null) {
	    		directory = new File (s);
	    	}
	    	else {
	    		// With no stored path, this falls back to a directory named after the class and
	    		// creates it.
	    		directory = new File(Application.getInstance().getDataDirectory(),
	    				cp.getName().getName());
	    		if (!directory.exists()) {
	    			directory.mkdirs();
	    		}
	    	}
    	}
    	    	
    	// Returns null when cp is null.
    	return directory;
    }
    
    /*****************************************************************************
     * Description of Method: Add a property for the given class period
     * @param cp The class period
     * @param property Name of the property
     * @param value Value of the property
     *****************************************************************************/
    public void setClassProperty (final ClassPeriod cp, final String property, final String value) {
        // This requires a named class period, but the key itself uses the class ID.
        if (cp != null && cp.getName() != null) {
            final String propName = MessageFormat.format(CLASS_PROP_MSG,
                    new Object [] {cp.getID(), property });
            if (value != null) {
                applicationProps.setProperty(propName, value);
            } else {
                applicationProps.remove(propName);
            }
        } else { 
            throw new IllegalArgumentException (
            "class period name must not be null");        	
        }
    }
    
    /*****************************************************************************
     * Description of Method: Get the value of a property for the given class
     * period
     * @param cp The class period
     * @param property Name of the property
     * @return value Value of the property
     *****************************************************************************/
    public String getClassProperty (final ClassPeriod cp, final String property) {
        // There is no null guard here, so a null cp throws NullPointerException.
        final String propName = MessageFormat.format(CLASS_PROP_MSG,
                new Object [] {cp.getID(), property });
        return applicationProps.getProperty(propName);
    }

    /**
     * The shared MessageFormat is not thread-safe, so concurrent calls to addRecentFile may
     * corrupt keys.
     */
    private static final MessageFormat PROP_FMT =
        new MessageFormat("{0}.recent.{1}");

    public static final int MAX_RECENT_LEN = 10;

    /*****************************************************************************
     * Description of Method: Add a recent file.
     * @param period The class period for which to track the recent files.
     * @param kind The kind of recent file (i.e. sent, collect, delete).
     * @param file The recent file.
     *****************************************************************************/
    public void addRecentFile(ClassPeriod period, int kind, File file) {
        final String name = file.getName();
        // The extension is everything after the first dot. Names with no dot, or that start with a
        // dot, are ignored.
        final int extInd = name.indexOf('.');
        if (extInd <= 0) {
            return;
        }
        final String fname = name.substring(0, extInd);
        final DBUSDataType [] dts =
            DBUSDataType.findByExtension(name.substring(extInd + 1));
        if (dts != null) {
            // The first data type that matches the extension is used.
            addRecentFile(period, kind,
                          new DeviceFileSelection(dts[0], fname));
        }
    }
    
    /*****************************************************************************
     * Description of Method: Add a recent file.
     * @param period The class period for which to track the recent files.
     * @param kind The kind of recent file (0 = sent, 1 = collected, 2 = deleted).
     * @param dsl The recent file.
     *****************************************************************************/
    public void addRecentFile(ClassPeriod period, int kind, DeviceFileSelection dsl) {
        // Recent file key.
        final String pk;
        // Any kind outside 0–2 is silently ignored.
        switch (kind) {
        case 0 :
            pk = PROP_FMT.format(new Object [] { period.getName(), "sent" });
            break;
        case 1 :
            pk = PROP_FMT.format(new Object [] { period.getName(), "collected" });
            break;
        case 2 :
            pk = PROP_FMT.format(new Object [] { period.getName(), "deleted" });
            break;
        default :
            return;
        }

        // List of recent files.
        final List<String> rl = (List<String>)listFromRaw(applicationProps.getProperty(pk));
        // Add the activity file selection item as most recent.
        final String rae = dsl.getName().toAsciiSC() + "." + dsl.getDataType();
        // Removing first and then inserting at 0 moves a repeat entry to the front without
        // duplicating it.
        rl.remove(rae);
        rl.add(0, rae);
        // Rebuild up to the max number of recent files recording them in their original
        // comma separated format.
        final StringBuffer sb = new StringBuffer();
        // Only the newest MAX_RECENT_LEN entries are stored. Names that contain commas would split
        // on reload.
        for (int i = 0; i < Math.min(rl.size(), MAX_RECENT_LEN); i++) {
            if (i != 0) {
                sb.append(',');
            }
            sb.append(String.valueOf(rl.get(i)));
        }
        applicationProps.setProperty(pk, sb.toString());
    }

    /*****************************************************************************
     * Description of Method: Add a recent file to the host.
     * @param period The class period for which to track the recent files.
     * @param kind The kind of recent file (0 = sent, 1 = collected, 2 = deleted).
     * @param absFile The recent file.
     *****************************************************************************/
    public void addRecentHostFile(ClassPeriod period, int kind, String absFile) {
        // Null input is ignored rather than rejected.
        if (period == null || absFile == null) {
            return;
        }

        // Recent file key.
        final String pk;
        switch (kind) {
        case 0 :
            pk = PROP_FMT.format(new Object [] { period.getName(), "sent" });
            break;
        case 1 :
            pk = PROP_FMT.format(new Object [] { period.getName(), "collected" });
            break;
        case 2 :
            pk = PROP_FMT.format(new Object [] { period.getName(), "deleted" });
            break;
        default :
            return;
        }

        // List of recent files.
        final List<String> rl = (List<String>)listFromRaw(applicationProps.getProperty(pk));
        // Add the host file selection item as most recent.
        rl.remove(absFile);
        rl.add(0, absFile);
        // Rebuild up to the max number of recent files recording them in their original
        // comma separated format.
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < Math.min(rl.size(), MAX_RECENT_LEN); i++) {
            if (i != 0) {
                sb.append(',');
            }
            sb.append(String.valueOf(rl.get(i)));
        }
        applicationProps.setProperty(pk, sb.toString());
    }

    private final static List listFromRaw (final String aRaw) {
        final List<String> oList = new ArrayList<String>();
        
        if (aRaw != null) {
            // Splitting "a,,b" gives an empty middle entry. Trailing empty entries are dropped by
            // split.
            oList.addAll (Arrays.asList(aRaw.split(",")));            
        }
        
        return oList;        
    }
    
    private final static boolean booleanFromRaw (final String aRaw, final boolean aDefaultValue) {
        boolean oBoolean = aDefaultValue;
        
        // Boolean.valueOf returns true only for "true", ignoring case.
        if (aRaw != null && !aRaw.equals ("")) {
            oBoolean = Boolean.valueOf(aRaw);
        }
        
        return oBoolean;        
    }
	
    /**
     * For example, class ID 7 with key UnsolicitedLocation gives "7.UnsolicitedLocation".
     */
    private final static String CLASS_PROP_MSG = "{0}.{1}";
}
