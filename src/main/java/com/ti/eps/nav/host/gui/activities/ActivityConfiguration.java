package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationConfiguration;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineConfiguration;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * The configuration of the activities. The ActivityConfiguration owns an
 * ActivityData.
 */
public class ActivityConfiguration
{
	private static final Logger log = Logger.getLogger(ActivityConfiguration.class.getName());

	/**
	 * Listeners may be added more than once and are notified in the order they were added.
	 */
	private final List activityConfigurationListeners = new ArrayList();
	private final ActivityConfigurationMarshaller configurationMarshaller;

	// Current ClassPeriod and settings associated with it.
	private ClassPeriod classPeriod;

	// ActivityData.
	private ActivityData activityData;

	// Current Configuration settings.
	private ActivitySpaceConfiguration activitySpaceConfiguration;
	private CursorConfiguration cursorConfiguration;
	private EquationConfiguration equationConfiguration;
	private ListConfiguration listConfiguration;
	private FormConfiguration formConfiguration;
	private NumberlineConfiguration numberlineConfiguration;
	private EstimationConfiguration estimationConfiguration;

	// Settings independent of ClassPeriod.
	private WindowSettings graphSettings;
	private PlotConfiguration plotConfiguration;

	/**
	 * Creates a new configuration instance. Set the configuration object with
	 * a data object.
	 * 
	 * @param activityData data object to relate to the configuration.
	 */
	ActivityConfiguration(ActivityData activityData)
	{
		// Sub-configurations receive this instance while it is still being constructed, so their
		// constructors must not call back into fields set later.
		this.configurationMarshaller = new ActivityConfigurationMarshaller(this);
		this.activityData = activityData;
		graphSettings = new WindowSettings();
		graphSettings.setActivityConfiguration(this);
		activitySpaceConfiguration = new ActivitySpaceConfiguration(this);
		equationConfiguration = new EquationConfiguration(this);
		cursorConfiguration = new CursorConfiguration(this);
		listConfiguration = new ListConfiguration(this);
		formConfiguration = new FormConfiguration(this);
		// The plot configuration is built from the data object instead of this configuration.
		plotConfiguration = new PlotConfiguration(activityData);
		numberlineConfiguration = new NumberlineConfiguration(this);
		estimationConfiguration = new EstimationConfiguration(this);
	}

	/**
	 * Clears all the data from the plot configuration.
	 */
	void clearData()
	{
		plotConfiguration.clearData();
	}

	/**
	 * Accessor method for the activity data object.
	 * 
	 * @return the activity data object.
	 */
	public ActivityData getActivityData()
	{
		return activityData;
	}

	/**
	 * Accesor method for the activity type.
	 * 
	 * @return the activity type.
	 */
	public ActivityType getActivityType()
	{
		return getActivitySpaceConfiguration().getActivityType();
	}

	/**
	 * Sets the activity type.
	 * 
	 * @param type the activity type.
	 */
	public void setActivityType(final ActivityType type)
	{
		getActivitySpaceConfiguration().setActivityType(type);
	}

	/**
	 * Starts the current activity.
	 */
	void startActivity()
	{
		// An activity type with no matching case starts nothing.
		switch (activitySpaceConfiguration.getActivityType())
		{
			case EQUATION:
				equationConfiguration.startActivity();
				break;
			case CURSOR:
				cursorConfiguration.startActivity();
				break;
			case LIST:
				listConfiguration.startActivity();
				break;
			case FORM:
				formConfiguration.startActivity();
				break;
			case NUMBERLINE:
				numberlineConfiguration.startActivity();
				break;
			case ESTIMATION:
				estimationConfiguration.startActivity();
				break;
		}
	}

	/**
	 * Adds an <code>ActivityConfigurationListener</code>.
	 * 
	 * @param l the listener to be added.
	 */
	public void addActivityConfigurationListener(ActivityConfigurationListener l)
	{
		activityConfigurationListeners.add(l);
	}

	/**
	 * Removes an <code>ActivityConfigurationListener</code>.
	 * 
	 * @param l the listener to be removed.
	 */
	public void removeActivityConfigurationListener(ActivityConfigurationListener l)
	{
		activityConfigurationListeners.remove(l);
	}

	/**
	 * Fires a <code>backgroundImageChanged</code> event to all registered listeners.
	 * 
	 * @param source the activity configuration object that generated the event.
	 */
	void fireBackgroundImageChanged(Object source)
	{
		ActivityConfigurationEvent e = new ActivityConfigurationEvent(source);
		// Listeners are notified on the caller's thread, over a copy, so a listener may add or
		// remove listeners during notification.
		for (Iterator it = new ArrayList(activityConfigurationListeners).iterator(); it.hasNext();)
		{
			ActivityConfigurationListener activityConfigurationListener = (ActivityConfigurationListener) it.next();
			activityConfigurationListener.backgroundImageChanged(e);
		}
	}

	/**
	 * Fires an <code>activityConfigurationChanged</code> event to all registered listeners.
	 * The event type will be UNSPECIFIED_CHANGE
	 * 
	 * @param source the activity configuration object that generated the event.
	 */
	void fireActivityConfigurationChanged(Object source)
	{
		fireActivityConfigurationChanged(source, ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE);
	}

	/**
	 * Fires an <code>activityConfigurationChanged</code> event to all registered listeners.
	 * 
	 * @param source the activity configuration object that generated the event.
	 * @param changeType specific event type.
	 */
	void fireActivityConfigurationChanged(Object source, ActivityConfigurationEvent.EventType changeType)
	{
		ActivityConfigurationEvent e = new ActivityConfigurationEvent(source, changeType);
		// over a copy, so a listener may add or remove listeners during notification
		for (Iterator it = new ArrayList(activityConfigurationListeners).iterator(); it.hasNext();)
		{
			ActivityConfigurationListener activityConfigurationListener = (ActivityConfigurationListener) it.next();
			activityConfigurationListener.activityConfigurationChanged(e);
		}
	}

	/**
	 * Accessor method for the current activity space configuration.
	 * 
	 * @return the current activity space configuration.
	 */
	public ActivitySpaceConfiguration getActivitySpaceConfiguration()
	{
		return activitySpaceConfiguration;
	}

	/**
	 * Sets the current activity spaced configuration.
	 * 
	 * @param activitySpaceConfiguration the current activity space configuration.
	 */
	void setActivitySpaceConfiguration(
			ActivitySpaceConfiguration activitySpaceConfiguration)
	{
		// The new configuration is linked back before it replaces the current one.
		activitySpaceConfiguration.setActivityConfiguration(this);
		this.activitySpaceConfiguration = activitySpaceConfiguration;
	}

	/**
	 * Accessor method for the plot configuration.
	 * 
	 * @return the plot configuration.
	 */
	public PlotConfiguration getPlotConfiguration()
	{
		return plotConfiguration;
	}

	/**
	 * Accessor for the cursor configuration.
	 * 
	 * @return the cursor configuration.
	 */
	public CursorConfiguration getCursorConfiguration()
	{
		return cursorConfiguration;
	}

	/**
	 * Sets the current cursor configuration.
	 * 
	 * @param cursorConfiguration the new cursor configuration.
	 */
	void setCursorConfiguration(CursorConfiguration cursorConfiguration)
	{
		cursorConfiguration.setActivityConfiguration(this);
		this.cursorConfiguration = cursorConfiguration;
	}

	/**
	 * Accessor method for the equation configuration.
	 * 
	 * @return the equation configuration.
	 */
	public EquationConfiguration getEquationConfiguration()
	{
		return equationConfiguration;
	}

	/**
	 * Sets the equation configuration.
	 * 
	 * @param equationConfiguration the new equation configuration.
	 */
	void setEquationConfiguration(EquationConfiguration equationConfiguration)
	{
		equationConfiguration.setActivityConfiguration(this);
		this.equationConfiguration = equationConfiguration;
	}

	/**
	 * Accessor method for the list configuration.
	 * 
	 * @return the list configuration.
	 */
	public ListConfiguration getListConfiguration()
	{
		return listConfiguration;
	}

	/**
	 * Sets the list configuration.
	 * 
	 * @param listConfiguration the new list configuration.
	 */
	void setListConfiguration(ListConfiguration listConfiguration)
	{
		listConfiguration.setActivityConfiguration(this);
		this.listConfiguration = listConfiguration;
	}

	/**
	 * Accessor method for the form configuration.
	 * 
	 * @return the form configuration.
	 */
	public FormConfiguration getFormConfiguration()
	{
		return formConfiguration;
	}

	/**
	 * Sets the form configuration.
	 * 
	 * @param formConfiguration the new form configuration.
	 */
	void setFormConfiguration(FormConfiguration formConfiguration)
	{
		formConfiguration.setActivityConfiguration(this);
		this.formConfiguration = formConfiguration;
	}

	/**
	 * Accessor method for the number line configuration.
	 * 
	 * @return the number line configuration.
	 */
	public NumberlineConfiguration getNumberlineConfiguration()
	{
		return numberlineConfiguration;
	}

	/**
	 * Sets the number line configuration.
	 * 
	 * @param numberlineConfiguration the new number line configuration.
	 */
	void setNumberlineConfiguration(NumberlineConfiguration numberlineConfiguration)
	{
		numberlineConfiguration.setActivityConfiguration(this);
		this.numberlineConfiguration = numberlineConfiguration;
	}

	/**
	 * Accessor method for the estimation configuration.
	 * 
	 * @return the estimation configuration.
	 */
	public EstimationConfiguration getEstimationConfiguration()
	{
		return estimationConfiguration;
	}

	/**
	 * Sets the estimation configuration.
	 * 
	 * @param estimationConfiguration the new estimation configuration.
	 */
	void setEstimationConfiguration(EstimationConfiguration estimationConfiguration)
	{
		estimationConfiguration.setActivityConfiguration(this);
		this.estimationConfiguration = estimationConfiguration;
	}

	/**
	 * Accessor method for the window settings used for the different
	 * activities.
	 * 
	 * @return the window settings.
	 */
	public WindowSettings getWindowSettings()
	{
		return graphSettings;
	}

	/**
	 * Saves the current configuration for the current class period.
	 */
	void saveSettings()
	{
		// Saving and loading lock on this instance so that a class change cannot swap
		// configurations during a save or load.
		synchronized (this)
		{
			configurationMarshaller.saveOldConfiguration(classPeriod);
		}
	}

	/**
	 * Saves all the configuration settings to the specified file.
	 * 
	 * @param file the file to save the configuration information in.
	 * @return whether the settings have been saved or not.
	 */
	public boolean saveSettingsToFile(File file)
	{
		synchronized (this)
		{
			return configurationMarshaller.saveAllConfiguration(file);
		}
	}

	/**
	 * Loads the configuration information from the specified file.
	 * 
	 * @param file the file to load the configuration information from.
	 * @return the configuration status instance reporting the status of the load.
	 */
	ActivityConfigurationMarshallerStatus loadSettingsFromFile(File file)
	{
		ActivityConfigurationMarshallerStatus status;
		synchronized (this)
		{
			status = configurationMarshaller.loadAllConfiguration(file);
			// Device limits are applied after every load, including failed ones; listeners are
			// notified only on success.
			modifyPerDevice(status);
			if (status.getSuccess())
			{
				fireActivityConfigurationChanged(this);
			}
		}

		return status;
	}

	/**
	 * If the specified class period is different than the current period, save
	 * the current configuration and switch to the new period.
	 * 
	 * @param classPeriod the new period.
	 * @return the configuration active status.
	 */
	ActivityConfigurationMarshallerStatus classChanged(ClassPeriod classPeriod)
	{
		ActivityConfigurationMarshallerStatus status = new ActivityConfigurationMarshallerStatus();

		// The period check runs outside the lock, so two concurrent calls with the same new period
		// could both save and reload.
		if (hasClassChanged(classPeriod, this.classPeriod))
		{
			synchronized (this)
			{
				// The outgoing period's settings are saved before the new period's are loaded;
				// reversing this would store the new settings under the old period.
				configurationMarshaller.saveOldConfiguration(this.classPeriod);
				status = configurationMarshaller.loadNewConfiguration(classPeriod);
				modifyPerDevice(status);
				this.classPeriod = classPeriod;
			}

			// Listeners are notified outside the lock, so their callbacks may call back into this
			// configuration.
			fireActivityConfigurationChanged(this);
		}

		return status;
	}

	/**
	 * Modifies the configuration per the specified device code.
	 * 
	 * @param status the status instance reporting the status of the load.
	 * @return the configuration status instance reporting the status of the load.
	 */
	public ActivityConfigurationMarshallerStatus modifyPerDevice(ActivityConfigurationMarshallerStatus status)
	{
		DBUSDeviceCode deviceCode = Application.getDeviceCode();
		// The returned handler is not used; only the call's side effects, if any, matter here.
		TiCalc.getDeviceHandler(deviceCode);

		// If the EQ type isn't supported, clear it from the configuration.
		EquationConfiguration config = getEquationConfiguration();
		List<EquationHandler> seedEquations = config.getSeedEquations();
		// Iterating backwards lets entries be nulled in place without shifting indices;
		// unsupported equations are nulled rather than removed, so slot positions remain the same.
		for (int i = seedEquations.size() - 1; i >= 0; i--)
		{
			EquationHandler equation = seedEquations.get(i);
			try
			{
				equation.getAsString();
				equation.getAsNative(deviceCode);
			}
			catch (Exception e)
			{
				status.addUnsupportedEquation(equation);
				seedEquations.set(i, null);
			}
		}

		int maxNumEquationTypes = TiCalc.findDataType(deviceCode, "Equation")
				.getNumberBuiltinVariables();
		// The status records the requested count against the device maximum before the limit is
		// applied.
		status.setNumEquations(config.getNumEquationsPerStudent(), maxNumEquationTypes);

		// Limit the number of equations per student to the device's number of
		// built-in equation variables.
		config.setMaxNumEquationsPerStudent(maxNumEquationTypes);

		return status;
	}

	/**
	 * Checks whether a different ClassPeriod has been selected.
	 * 
	 * @param newPeriod the new class period.
	 * @param oldPeriod the old class period.
	 * @return whether the class period changed or not.
	 */
	private boolean hasClassChanged(ClassPeriod newPeriod, ClassPeriod oldPeriod)
	{
		// Two null periods count as unchanged; exactly one null counts as changed.
		if (oldPeriod != null || newPeriod != null)
		{
			if (oldPeriod == null || newPeriod == null)
			{
				return true;
			}

			return !newPeriod.equals(oldPeriod);
		}

		return false;
	}

	static class StartActivityConfigurationException extends RuntimeException
	{
	}
}
