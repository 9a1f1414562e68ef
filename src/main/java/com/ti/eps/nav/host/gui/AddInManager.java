/*
 * Builds the list of Swing actions that launch external tools, one per .properties file in the
 * external tools directory. Construction first points the static EXT_TOOLS_DIRECTORY at the
 * ext-apps folder under the platform's common files directory, keeping the default path when that
 * directory is not reported, does not exist or is not a directory. It then loads each matching
 * file into a Properties object and turns it into an action. Because the directory is a public
 * static field, each new instance may overwrite the value that other code reads.
 */
package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.actions.LaunchExternalAppAction;
import com.ti.eps.nav.host.util.PlatformManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.Action;

public class AddInManager {
	
	private static final Logger LOGGER = Logger.getLogger(AddInManager.class.getSimpleName());
	private static final String EXTTOOLS_SUFFIX = "\\TI Shared\\TI Navigator\\ext-apps";
	
	private static final File DEFAULT_EXTTOOLS = new File("\\Program Files\\Common Files"+EXTTOOLS_SUFFIX);
	/** Directory containing Property files for external tools.
	 * Defaults to
	 * $COMMON_FILES_DIR\TI Shared\TI Navigator\ext-apps
	 * but is then set from the common files directory reported by PlatformManagement. */
	public static File EXT_TOOLS_DIRECTORY = DEFAULT_EXTTOOLS;

	
	private final List<Action> actionList = new ArrayList<Action>();

	
	public AddInManager() {
		init();
	}
	
	private void init() {
		String commonFilesDirSysProp = PlatformManagement.getCommonFilesDir();
		if (commonFilesDirSysProp != null) {
			File commonFilesDir = new File(commonFilesDirSysProp);
			LOGGER.warning(Integer.toString(commonFilesDirSysProp.length()));
			if (commonFilesDir.exists()) {
				if (commonFilesDir.isDirectory()) {			
					EXT_TOOLS_DIRECTORY = new File(commonFilesDir, EXTTOOLS_SUFFIX);
				} else {
					LOGGER.warning(commonFilesDirSysProp+" is not a directory");
				}			
			} else {
				LOGGER.warning(commonFilesDirSysProp+" does not exist");	
			}
		} else {
			LOGGER.warning("System Property 'commonFilesDir' was not set");
		}
		
		LOGGER.info("EXT_TOOLS_DIRECTORY="+EXT_TOOLS_DIRECTORY.getAbsolutePath());
		try {
			// If the directory cannot be listed, findPropertyFiles throws, the outer catch logs a
			// warning and the action list stays empty.
			File[] propertyFiles = findPropertyFiles(EXT_TOOLS_DIRECTORY);
			for (int i = 0; i < propertyFiles.length; i++) {
				Properties props = new Properties();
				// Failures are caught per file, Errors included through Throwable, so one
				// unreadable file or one that cannot become an action is logged and skipped while
				// the remaining files still load.
				try {
					try (FileInputStream in = new FileInputStream(propertyFiles[i])) {
						props.load(in);
					}
					actionList.add(createAction(props));
					LOGGER.finest("Added external tool:"+props.getProperty("Application.name"));
				} catch (Throwable th) {
					LOGGER.severe("Could not create action for:"+propertyFiles[i].getName());
				}
			}
		} catch (Exception e) {
			LOGGER.warning("Error loading external tools from dir:"+EXT_TOOLS_DIRECTORY+"\n"+e.getMessage());
		}
	}
	
	/**
	 * Finds files ending in .properties in the specified directory.
	 * @param directory to look in
	 * @return File[] of File objects corresponding to .properties files
	 * @throws FileNotFoundException
	 */
	private File[] findPropertyFiles(File directory) throws FileNotFoundException {
		if (!directory.isDirectory()) {
			throw new IllegalArgumentException("Directory specified is not a directory");
		} else {
			if (!directory.exists()) {
				throw new FileNotFoundException("Directory:"+directory.getAbsolutePath());
			}
		}
		// The extension test ignores case, so both a.properties and B.PROPERTIES match; the array
		// order, and so the order of the actions, is whatever listFiles returns.
		return directory.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
            	return name.toLowerCase().endsWith(".properties");
		}});
	}
	
	private Action createAction(Properties launchConfig) {
		Action newAction = new LaunchExternalAppAction(launchConfig);
		// An action whose Name is Network Manager is also registered with the application's action
		// manager under that name, besides going into the list; a missing Name makes equals throw,
		// which init catches, skipping that file.
		if(((String)newAction.getValue("Name")).equals("Network Manager"))
		{
			Application.getInstance().getActionManager().addAction("Network Manager", newAction);
		}
		return newAction;
	}

	/**
	 * Returns the internal list itself rather than a copy, so changes made by a caller are seen by
	 * this manager.
	 */
	public List getActionList() {
		return actionList;
	}

}
