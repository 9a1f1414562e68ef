package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.InvalidDeviceFileException;
import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.estimation.CastorEstimationConfigMarshaller;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationConfiguration;
import com.ti.eps.nav.host.gui.activities.numberline.CastorNumberlineConfigMarshaller;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineConfiguration;
import com.ti.eps.nav.host.model.PersistenceException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

/**
 * This facade is for managing the marshalling of data and configurations for the
 * activity center.
 * 
 *
 */
public class ActivityConfigurationMarshaller {

	private static final String ACTCFG_FILE_SETTINGS =                    "ActivityCenter.act";
	private static final String ACTCFG_FILE_WINDOW_SETTINGS =             "Window.asc";
	private static final String ACTCFG_FILE_ACTIVITY_SPACE_CONFIGURATION ="ActivityConfig.asc";
	private static final String ACTCFG_FILE_ACTIVITY_EQUATION_CONFIGURATION = "EquationConfig.asc";
	private static final String ACTCFG_FILE_ACTIVITY_EQUATION_HOST_TEACHER_DATA = "EquationHostTeacherData.asc";
	private static final String ACTCFG_FILE_ACTIVITY_CURSOR_CONFIGURATION = "CursorConfig.asc";
	private static final String ACTCFG_FILE_ACTIVITY_CURSOR_PLOT_CONFIGURATION = "CursorPlotSettings.asc";
	private static final String ACTCFG_FILE_ACTIVITY_LIST_CONFIGURATION = "ListConfig.asc";
	private static final String ACTCFG_FILE_ACTIVITY_FORM_CONFIGURATION = "FormConfig.asc";
	private static final String ACTCFG_FILE_ACTIVITY_LIST_PLOT_CONFIGURATION = "ListPlotSettings.asc";
	private static final String LIST_SEED_KEY =                           "LIST_SEED";
	private static final String ACTCFG_FILE_ACTIVITY_NUMBERLINE_CONFIGURATION = "Numberline.asc";
	private static final String ACTCFG_FILE_ACTIVITY_ESTIMATION_CONFIGURATION = "VisualFractions.asc";

	private static final Logger log = 
		Logger.getLogger(ActivityConfigurationMarshaller.class.getName());

	private ActivityConfiguration config;
	private CastorActivitySpaceConfigMarshaller activitySpaceConfigMarshaller;
	private CastorWindowSettingsMarshaller windowSettingsMarshaller;
	private CastorCursorConfigMarshaller cursorConfigurationMarshaller;
	private CastorEquationConfigMarshaller equationConfigurationMarshaller;
	private CastorListConfigMarshaller listConfigurationMarshaller;
	private CastorFormConfigMarshaller formConfigurationMarshaller;
	private CastorPlotConfigMarshaller plotConfigurationMarshaller;
	private CastorPlotSettingsMarshaller plotSettingsMarshaller;
	private CastorNumberlineConfigMarshaller numberlineMarshaller;
	private CastorEstimationConfigMarshaller estimationMarshaller;

	/**
	 * Order of this array is the order entries are written to the archive; a name missing here is
	 * never written even if it is serialized below.
	 */
	private final String[] configfileNames = {
			ACTCFG_FILE_ACTIVITY_SPACE_CONFIGURATION,
			ACTCFG_FILE_ACTIVITY_CURSOR_CONFIGURATION,
			ACTCFG_FILE_ACTIVITY_EQUATION_CONFIGURATION,
			ACTCFG_FILE_ACTIVITY_LIST_CONFIGURATION,
			ACTCFG_FILE_ACTIVITY_FORM_CONFIGURATION,
			ACTCFG_FILE_ACTIVITY_LIST_PLOT_CONFIGURATION,
			ACTCFG_FILE_ACTIVITY_CURSOR_PLOT_CONFIGURATION,
			ACTCFG_FILE_ACTIVITY_NUMBERLINE_CONFIGURATION,
			ACTCFG_FILE_ACTIVITY_ESTIMATION_CONFIGURATION,
			ACTCFG_FILE_WINDOW_SETTINGS
	};

	/**
	 * Constructs a analyze configuration and is tied to an Activities container
	 * where various Castor marshallers are used to serialize to files and produce
	 * JAVA objects.
	 * @param config the activity configuration container.
	 */
	ActivityConfigurationMarshaller(ActivityConfiguration config) {
		activitySpaceConfigMarshaller = new CastorActivitySpaceConfigMarshaller();
		windowSettingsMarshaller = new CastorWindowSettingsMarshaller();
		cursorConfigurationMarshaller = new CastorCursorConfigMarshaller();
		equationConfigurationMarshaller = new CastorEquationConfigMarshaller();
		listConfigurationMarshaller = new CastorListConfigMarshaller();
		formConfigurationMarshaller = new CastorFormConfigMarshaller();
		plotConfigurationMarshaller = new CastorPlotConfigMarshaller();
		plotSettingsMarshaller = new CastorPlotSettingsMarshaller();
		numberlineMarshaller = new CastorNumberlineConfigMarshaller();
		estimationMarshaller = new CastorEstimationConfigMarshaller();
		this.config = config;

	}

	/**
	 * Saves all old information in a preset activity file or configuration file
	 * found in a class subdirectory.
	 * 
	 * @param period the period of the class which we are going to save data for.
	 * @return true the store was successful otherwise we estimate the data was lost
	 */
	boolean saveOldConfiguration(ClassPeriod period) {

		// A null period has nothing to save, so it reports success rather than failure.
		if (null == period) {
			return true;
		}

		// The class period's name is used as the subdirectory under the data directory.
		String subPath = period.getName().getName();
		File dataDirectory = new File(Application.getInstance().getDataDirectory(), subPath);

		return saveAllConfiguration(new File(dataDirectory, ACTCFG_FILE_SETTINGS));

	}

	/**
	 * Function to save all ActivityData to a file specified <- originally xml version but
	 * becoming file format.
	 * 
	 * @param file the file to save ActivityData to.
	 * @return true if the save was successful, false if a problem occured.
	 * 
	 */
	boolean saveAllConfiguration(File file) {

		// Stays true unless a PersistenceException or IOException is caught; any other exception
		// propagates to the caller.
		boolean saved = true;

		//Create a byte stream for each configuration file
		Map<String, ByteArrayOutputStream> configByteStreams = 
			new HashMap<String, ByteArrayOutputStream>(configfileNames.length);

		// Every config name gets a stream up front so the get() calls below never return null for
		// a known name.
		for (int i = 0; i < configfileNames.length; i++) {
			configByteStreams.put(configfileNames[i], new ByteArrayOutputStream());
		}

		ZipOutputStream zipOutput = null;

		try {

			// Each configuration is initialized with false before serialization; the number line
			// configuration is the one that is not.
			CursorConfiguration cursorConfig = config.getCursorConfiguration();
			cursorConfig.initializeSettings(false);

			ListConfiguration listConfig    = config.getListConfiguration();
			listConfig.initializeSettings(false);

			EquationConfiguration equationConfig = config.getEquationConfiguration();
			equationConfig.initializeSettings(false);

			FormConfiguration formConfig = config.getFormConfiguration();
			formConfig.initializeSettings(false);

			NumberlineConfiguration numberlineConfig = config.getNumberlineConfiguration();

			EstimationConfiguration estimationConfig = config.getEstimationConfiguration();
			estimationConfig.initializeSettings(false);

			// All configurations are serialized to memory first, so a failure here leaves the
			// existing file on disk untouched.
			activitySpaceConfigMarshaller.serialize(
					config.getActivitySpaceConfiguration(), 
					configByteStreams.get(ACTCFG_FILE_ACTIVITY_SPACE_CONFIGURATION));

			windowSettingsMarshaller.serialize(config.getWindowSettings(), 
					configByteStreams.get(ACTCFG_FILE_WINDOW_SETTINGS));

			equationConfigurationMarshaller.serialize(equationConfig, 
					configByteStreams.get(ACTCFG_FILE_ACTIVITY_EQUATION_CONFIGURATION));

			cursorConfigurationMarshaller.serialize(cursorConfig, 
					configByteStreams.get(ACTCFG_FILE_ACTIVITY_CURSOR_CONFIGURATION));

			listConfigurationMarshaller.serialize(listConfig,	
					configByteStreams.get(ACTCFG_FILE_ACTIVITY_LIST_CONFIGURATION));

			formConfigurationMarshaller.serialize(formConfig,	
					configByteStreams.get(ACTCFG_FILE_ACTIVITY_FORM_CONFIGURATION));

			numberlineMarshaller.serialize(numberlineConfig, 
					configByteStreams.get(ACTCFG_FILE_ACTIVITY_NUMBERLINE_CONFIGURATION));

			estimationMarshaller.serialize(estimationConfig, 
					configByteStreams.get(ACTCFG_FILE_ACTIVITY_ESTIMATION_CONFIGURATION));

			// Check if the existing cursor/list configs have graphing settings
			// and add them if they exist.
			PlotSettings cursorSettings = config.getPlotConfiguration().getPlotSettings(cursorConfig.getCollectListGroup());
			// Plot settings are optional; when absent their stream stays empty and no entry is
			// written for it.
			if (cursorSettings != null) {
				plotSettingsMarshaller.serialize(cursorSettings, 
						configByteStreams.get(ACTCFG_FILE_ACTIVITY_CURSOR_PLOT_CONFIGURATION));
			}

			PlotSettings listSettings = config.getPlotConfiguration().getPlotSettings(listConfig.getCollectListGroup());
			if (listSettings != null) {
				plotSettingsMarshaller.serialize(listSettings, 
						configByteStreams.get(ACTCFG_FILE_ACTIVITY_LIST_PLOT_CONFIGURATION));
			}

			// The old file is removed only after every configuration serialized in memory without
			// error.
			if (file.exists()) {
				file.delete();
			}

			zipOutput = new ZipOutputStream(new FileOutputStream(file));

			ZipEntry entry;

			for (int i = 0; i < configfileNames.length; i++) {
				ByteArrayOutputStream configOut = configByteStreams.get(configfileNames[i]);
				if (configOut == null)
					continue;
				byte configBuffer[] = configOut.toByteArray();
				// Empty buffers are skipped, so an unwritten plot settings stream produces no zip
				// entry.
				if (configBuffer.length > 0) {
					entry       = new ZipEntry(configfileNames[i]);
					//Place the zip entry in the output stream
					zipOutput.putNextEntry(entry);
					zipOutput.write(configBuffer);
					//Complete the entry
					zipOutput.closeEntry(); 
				}
			}

			// Each list seed becomes its own entry named LIST_SEED plus the list name plus ".8xl";
			// the loader matches on that prefix.
			DeviceFile [] listDeviceFiles = ActivityConfigurationFormatter.getListSeedData(listConfig);

			for (int i = 0; i < listDeviceFiles.length; i++) {
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				listDeviceFiles[i].save(byteArray);
				zipOutput.putNextEntry(new ZipEntry(LIST_SEED_KEY + listDeviceFiles[i].getName().toAsciiSC()+ ".8xl"));
				zipOutput.write(byteArray.toByteArray());
				zipOutput.closeEntry();
			}

			List<UserEquation> equations = config.getActivityData().getEquations();
			List<UserEquation> userEquations = new ArrayList<UserEquation>();
			Iterator<UserEquation> it = equations.iterator();
			while (it.hasNext()) {
				UserEquation ue = it.next();
				// Only equations owned by a Teacher whose target is an Equation are stored as
				// teacher data.
				if ((ue.getUser() instanceof Teacher) && (ue.getTargetEquation() instanceof Equation)) {
					userEquations.add(ue);
				}
			}
			// The entry is written only when at least one teacher equation exists.
			if (userEquations.size() > 0) {
				zipOutput.putNextEntry(new ZipEntry(ACTCFG_FILE_ACTIVITY_EQUATION_HOST_TEACHER_DATA));
				// The writer wraps the zip stream, so it is flushed but not closed; closing it
				// would close the whole archive.
				BufferedWriter bos = new BufferedWriter(new OutputStreamWriter(zipOutput,"UTF-8"));
				Iterator<UserEquation> it2 = userEquations.iterator();
				while (it2.hasNext()) {
					UserEquation ue = it2.next();
					// One "name=expression" line per equation; the loader splits each line on "=".
					bos.write(ue.getEquationName() + "=" + ue.getAsString() + "\n");
				}
				bos.flush();
				zipOutput.closeEntry();
			}

			// Finished save all the configurations
			zipOutput.close();

		} catch (PersistenceException ex) {
			log.log(Level.WARNING,"Cannot persist configuration data, Unable to SaveAll",ex);
			saved = false;
		} catch (IOException ex) {
			log.log(Level.WARNING,"Cannot persist configuration data, Unable to SaveAll",ex);
			saved = false;
		}

		return saved;
	}


	/**
	 * Function to load from a new activity file. If a subdirectory labeled after this particular
	 * period is found then we will load files from that file.
	 * 
	 * @param period the name of the classPeriod which we would associate with subdirectory
	 * @return A marshaller status containing any errors we experience which is useful for
	 *          reporting information to the user.
	 * 
	 */
	ActivityConfigurationMarshallerStatus loadNewConfiguration(ClassPeriod period) {

		// A null period yields an empty status, meaning no error.
		if (null == period) {
			return new ActivityConfigurationMarshallerStatus();
		}

		String subPath = period.getName().getName();
		File dataDirectory = new File(Application.getInstance().getDataDirectory(), subPath);

		// Passing false skips every entry that is not core configuration, so teacher equations,
		// list seeds and plot settings are not loaded here.
		return loadAllConfiguration(new File(dataDirectory, ACTCFG_FILE_SETTINGS),
				false /*is optional*/);
	}


	/**
	 * Function to load all ActivityData from a single file comprising of
	 * each ActivityData component.
	 * 
	 * @param file of directory containing all of the configurations <- becoming file format
	 * @return A marshaller status containing any errors we experience.
	 * 
	 */
	ActivityConfigurationMarshallerStatus loadAllConfiguration(File file) {
		// Loading a file directly always includes the optional data.
		return loadAllConfiguration(file, true);
	}

	/**
	 * Function to load all ActivityData from a single archive comprising of
	 * each ActivityData component.
	 * 
	 * @param file archive that we are going to load everything from
	 * @param isOptional if set an ignore exceptions found if they are related to optional data
	 *                   (such as the existence of plot information, teacher equations).
	 * @return A marshaller status containing any errors we experience.
	 * 
	 */
	ActivityConfigurationMarshallerStatus loadAllConfiguration(File file, boolean isOptional) {

		ActivityConfigurationMarshallerStatus result = new ActivityConfigurationMarshallerStatus();

		try {

			ZipFile zipFile = new ZipFile(file);
			Enumeration<?> enumeration = zipFile.entries();

			Map<String, DeviceFile> userListSeed = null;
			PlotSettings cursorGraphingSettings = null;
			PlotSettings listGraphingSettings   = null;

			// The entries enumeration is fetched again, replacing the one obtained above.
			enumeration = zipFile.entries();

			while (enumeration.hasMoreElements()) {

				ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();
				InputStream in = zipFile.getInputStream(zipEntry);
				String name = zipEntry.getName();

				// Entry names are matched case-insensitively; unknown names are read past and
				// ignored.
				if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_SPACE_CONFIGURATION)) {

					ActivitySpaceConfiguration activitySpaceConfig = 
						activitySpaceConfigMarshaller.deserialize(in); 

					//We set because the new config is really newer than the old
					config.setActivitySpaceConfiguration(activitySpaceConfig);

				} else if (name.equalsIgnoreCase(ACTCFG_FILE_WINDOW_SETTINGS)) {

					// Window settings are copied into the existing object rather than replacing
					// it, unlike the other configurations.
					WindowSettings windowSettings = 
						windowSettingsMarshaller.deserialize(in); 

					//We set because the new config is really newer than the old
					config.getWindowSettings().copyWindowSettings(windowSettings);

				} else if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_CURSOR_CONFIGURATION)) {

					CursorConfiguration cursorConfig = 
						cursorConfigurationMarshaller.deserialize(in);

					//We set because the new config is really newer than the old
					config.setCursorConfiguration(cursorConfig);

				} else if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_EQUATION_CONFIGURATION)) {

					EquationConfiguration equationConfig = 
						equationConfigurationMarshaller.deserialize(in);
					config.setEquationConfiguration(equationConfig);

				} else if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_LIST_CONFIGURATION)) {

					ListConfiguration listConfig = 
						listConfigurationMarshaller.deserialize(in);
					config.setListConfiguration(listConfig);

				} else if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_FORM_CONFIGURATION)) {
					
					FormConfiguration formConfig = 
							formConfigurationMarshaller.deserialize(in);     
					config.setFormConfiguration(formConfig);
					
				} else if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_NUMBERLINE_CONFIGURATION)) {

					NumberlineConfiguration numberlineConfig = 
						numberlineMarshaller.deserialize(in);     
					config.setNumberlineConfiguration(numberlineConfig);

				} else if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_ESTIMATION_CONFIGURATION)) {

					EstimationConfiguration estimationConfig = 
						estimationMarshaller.deserialize(in);     
					config.setEstimationConfiguration(estimationConfig);

				} else if (isOptional) {

					// OPTIONAL DATA NOT CONFIGURATION
					try {
						// Any exception in this block is logged at FINEST and only that entry is
						// skipped; the rest of the archive still loads.
						if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_EQUATION_HOST_TEACHER_DATA)) {

							Teacher teacher = Application.getInstance().getHostModelManager().getRoster().getTeacher();
							// Without a roster teacher, the teacher equation lines are not read.
							if (teacher != null) {
								BufferedReader reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));

								String line;
								while ((line = reader.readLine()) != null) {
									// Only vals[0] and vals[1] are used, so an expression that
									// itself contains "=" loses everything after its first "=".
									String[] vals = line.split("=");
									UserEquation eq = new UserEquation(teacher,vals[0],new Equation(vals[1]));
									config.getActivityData().addEquation(eq);
								}
							}
						} else if (name.startsWith(LIST_SEED_KEY)) {

							// A bad device file is logged and skipped, leaving the other list
							// seeds in place.
							try {
								DeviceFile deviceFile = TiCalc.parseDeviceFile(in);

								String listName = deviceFile.getObjectName();

								// Read each list as a DeviceFile
								if (userListSeed == null) {
									// The map is created lazily so that null tells
									// setupOptionalData that no list seeds were found.
									userListSeed = new HashMap<String, DeviceFile>();
								}
								// A later seed with the same object name replaces an earlier one.
								userListSeed.put(listName,deviceFile);

							} catch (InvalidDeviceFileException ide) {
								log.warning("Tried to load invalid device file:" + name);
							} catch (IOException iox) {
								log.warning("Tried to load invalid device file:" + name);
							}

						} else if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_CURSOR_PLOT_CONFIGURATION)) {
							// Load older cursor graphing setting is available
							cursorGraphingSettings = plotSettingsMarshaller.deserialize(in);
						} else if (name.equalsIgnoreCase(ACTCFG_FILE_ACTIVITY_LIST_PLOT_CONFIGURATION)) {
							// Load older list graphing setting is available
							listGraphingSettings = plotSettingsMarshaller.deserialize(in);
						}
					} catch (Exception ex) { // Should ignore non-fatal exceptions
						// The exception is not attached to this log record.
						log.log(Level.FINEST, "Cannot load optional data " + file + " : " + name);
					}
				}

				// A deserializer exception that escapes skips this close; only
				// PersistenceException and IOException are caught below.
				in.close();
			}

			//If we experience exceptions reading from the optional archive then what do we do?
			zipFile.close();
			// Optional data is applied after every entry has been read, so the configurations it
			// updates are already replaced by the loaded ones.
			setupOptionalData(file.getName(), cursorGraphingSettings, listGraphingSettings, userListSeed);

		} catch (PersistenceException ex) {
			// On failure the exception is stored in the status instead of being thrown;
			// configurations loaded before the failing entry remain set.
			log.log(Level.FINEST,"Cannot load configuration data, Unable to LoadAll using " + file);
			result.setException(ex);
		} catch (IOException ex) {
			log.log(Level.FINEST,"Cannot load configuration data, Unable to LoadAll using " + file);
			result.setException(ex);
		}

		return result;
	}

	/**
	 * Sets up optional data such as lists and plot/graphing settings where data
	 * could exist but in fact not be careful of data that already exists.
	 * @param seedName the name of the activity file where the data we're dealing with is
	 *                 coming from (can be used for error messages).
	 * @param cursorGraphingSettings the setting related to our cursor and tracing
	 * @param listGraphingSettings the settings related to our list graphing data
	 * @param userListSeed the user seeds that appear to have been tuples when before
	 *                     they were really part of the list seed data (so we change that
	 *                     now)
	 */
	private void setupOptionalData(String seedName, 
			PlotSettings cursorGraphingSettings, PlotSettings listGraphingSettings,
			Map userListSeed) {

		// Only the first two coordinates of the saved cursor group are kept in the new group.
		if (cursorGraphingSettings != null) {
			ActivityData activityData = config.getActivityData();
			CursorConfiguration cursorConfig = config.getCursorConfiguration();

			// Create a separate/new collect list group if needed.
			TupleGroup groupTuples = new TupleGroup(null, new String[]{cursorGraphingSettings.getTupleGroup().getCoords()[0], cursorGraphingSettings.getTupleGroup().getCoords()[1]});
			//Update cursor settings with the saved data sets.
			TupleGroup existingCollectListGroup = activityData.addUserDataSets(
					new TupleGroup[]{groupTuples},
					true
			)[0];

			// The cursor configuration and the plot settings are pointed at the group returned by
			// addUserDataSets, so all three refer to the same instance.
			cursorConfig.setCollectListGroup(existingCollectListGroup);
			cursorGraphingSettings.setTupleGroup(existingCollectListGroup);
			
			// Register the plot settings for the group
			config.getPlotConfiguration().setPlotSettings(existingCollectListGroup, cursorGraphingSettings);
		}

		if (listGraphingSettings != null) {
			ActivityData activityData = config.getActivityData();
			ListConfiguration listConfig = config.getListConfiguration();

			TupleGroup listGroup = listGraphingSettings.getTupleGroup();
			//Update list settings with the saved data sets.
			TupleGroup existingListGroup = activityData.addUserDataSets(
					new TupleGroup[]{listGroup},
					true
			)[0];
			// The loaded list group becomes the data set group, while the seed tuples below go
			// into the collect list group.
			listConfig.setDataSetListGroup(existingListGroup);
			listGraphingSettings.setTupleGroup(existingListGroup);

			config.getPlotConfiguration().setPlotSettings(existingListGroup, listGraphingSettings);

		}

		// Each DeviceFile in the map is replaced by a CoordinateList under the same key, so the
		// map's value type changes here.
		if (userListSeed != null) {

			ActivityData activityData = config.getActivityData();
			ListConfiguration listConfig = config.getListConfiguration();

			int maxUserTuples = 0;
			Teacher teacher = Application.getInstance().getHostModelManager().getRoster().getTeacher();

			// Convert each list as a CoordinateList
			for (String listName : (Set<String>) userListSeed.keySet()){
				DeviceFile userList = (DeviceFile) userListSeed.get(listName);

				List listData = (List) userList.getData();
				userListSeed.put(listName, new UserTuple.CoordinateList(listName, listData) );
				// The longest list decides how many tuples are created; for lists of 3 and 5
				// values, 5 tuples are created.
				if (listData.size() > maxUserTuples) {
					maxUserTuples = listData.size();
				}
			}

			TupleGroup collectList = listConfig.getCollectListGroup();
			// Prompt for overwriting of any existing data
			if (shouldCreateSeedData(seedName, collectList)) {
				// Clear the existing seed data before add and new.
				activityData.clearData(collectList);
				// create the UserTuples from the Coordinate lists
				for (int i = 0; i < maxUserTuples; i++) {
					UserTuple userTuple = UserTuple.createUserTuple(i, collectList, teacher, userListSeed);
					activityData.addUserTuple(userTuple);
				}
			}


		}
	}

	/**
	 * Returns true when the collect list group has no tuples; otherwise it asks the user and
	 * returns true only on Yes.
	 */
	private boolean shouldCreateSeedData(String seedName, TupleGroup collectList) {
		ActivityData activityData = config.getActivityData();
		List<UserTuple>  userTuples = activityData.getUserTuples(collectList, false);

		boolean createUserTuples  = true; // Default is yes create them
		if (userTuples != null && userTuples.size() > 0) { //Existing User Tuples (prompt)
			String msg = MessageUtils.formatMessage("action.loadActivitySettings.seedDataSetCollision.text", //$NON-NLS-1$
					collectList.getAsUserString(),
					seedName);

			String title = MessageUtils.lookupMessage("action.loadActivitySettings.seedDataSetCollision.title"); //$NON-NLS-1$
			// This modal dialog blocks the calling thread until the user answers.
			createUserTuples = ( JOptionPane.showConfirmDialog(Activities.getFrame(),
					msg, title, 
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == 
						JOptionPane.YES_OPTION);
		}

		return createUserTuples;
	}


}
