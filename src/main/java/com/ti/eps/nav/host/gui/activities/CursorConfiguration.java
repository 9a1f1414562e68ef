package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent.EventType;

import java.util.logging.Logger;

public class CursorConfiguration extends Configuration {
	
	private Logger log = Logger.getLogger(CursorConfiguration.class.getName());
	
	private String version = "1.0";
	
	
	private static final int STEP_SIZE_INCREMENTS = 10;
	
	/**
	 * Valid X list names for cursor activity
	 */
	private final String[] validXListNames = { "X", "L1", "L2", "L3", "L4", "L5", "L6" };
	
	
	/**
	 * Valid Y list names for cursor activity
	 */
	private final String[] validYListNames = { "Y", "L1", "L2", "L3", "L4", "L5", "L6" };
	
	
	/**
	 * Minimum number of drops per student in a session
	 */
	private final int minDropsPerStudent = 0;

	
	/**
	 * Maximum number of drops per student in a session
	 */
	private final int maxDropsPerStudent = 10;
	
	
	/**
	 * The number of drops per student
	 */
	private int numDropsPerStudent;
	
	
	/**
	 * Whether or not the student is viewing coordinate pairs on the
	 * calculator.
	 */
	private boolean isViewingCoordPairs;
	
	
	/**
	 * Whether or not students are allowed to resubmit points
	 */
	private boolean isResubmitPoints;
	
	
	/**
	 * Whether or not the submission is done manually or
	 * not.
	 */
	private boolean isManualSubmission;
	
	
	/**
	 * If true, the teacher wants to send a background image to the
	 * students.
	 */
	private boolean isSendBackgroundImage;
	
	
	/**
	 * The image file as a byte array.
	 */
	private byte[] backgroundImage;
	
	
	
	

	/**
	 * Whether or not the step size is proportional for both
	 * the X axis and Y axis
	 */
	private boolean isDependentStepSize = true;
	
	
	/**
	 * The dependent cursor step size.
	 */
	private double cursorDependentStepSize = 1.0;
	
	
	/**
	 * The dependent cursor step size as a String
	 */
	private String cursorDependentStepSizeString = cursorDependentStepSize + "";

	
	/**
	 * The cursor X step size if the x/y step size is independent.
	 */
	private double cursorStepSizeX = 1.0;
	
	
	/**
	 * The cursor X step size as a String
	 */
	private String cursorStepSizeXString = cursorStepSizeX + "";
	
	
	/**
	 * The cursor Y step size if the x/y step size is independent.
	 */
	private double cursorStepSizeY = 1.0;
	
	
	/**
	 * The cursor Y step size as a String
	 */
	private String cursorStepSizeYString = cursorStepSizeY + "";
	
	/**
	 * Whether or not the cursor should start at the center of the screen.
	 */
	private boolean isStartAtScreenCenter = true;
	
	
	/**
	 * The beginning X position of the cursor.
	 * 
	 * Note: if cursorStartPositionX != 0 or
	 * cursorStartPositionY != 0, then isStartAtScreenCenter should
	 * be false.
	 */
	private double cursorStartPositionX = 0.0;
	
	
	/**
	 * The cursor X start position as a String
	 */
	private String cursorStartPositionXString = cursorStartPositionX + "";
	
	
	/**
	 * The beginning Y position of the cursor.
	 * 
	 * Note: if cursorStartPositionX != 0 or
	 * cursorStartPositionY != 0, then isStartAtScreenCenter should
	 * be false.
	 */
	private double cursorStartPositionY = 0.0;
	
	
	/**
	 * The cursor Y start position as a String
	 */
	private String cursorStartPositionYString = cursorStartPositionY + "";
	
	
	/**
	 * Whether or not the axis is on
	 */
	private boolean isAxisOn;
	
	
	/**
	 * Whether or not the grid is on
	 */
	private boolean isGridOn;
	
	
	/**
	 * True if labels are displayed next to the axes
	 */
	private boolean isShowLabel;
	
	
	/**
	 * The name of the x-axis list
	 */
	private String xListName;
	
	
	/**
	 * The label of the x-axis
	 */
	private String xLabel;
		
	
	/**
	 * The name of the y-axis list
	 */
	private String yListName;
	
	
	/**
	 * The label of the y-axis
	 */
	private String yLabel;
	
	
	/**
	 * The minimum x value of the window
	 */
	private double minX;
	
	
	/**
	 * The maximum x value of the window
	 */
	private double maxX;
	
	
	/**
	 * The minimum y value of the window
	 */
	private double minY;
	
	
	/**
	 * The maximum y value of the window
	 */
	private double maxY;
	
	
	/**
	 * The x unit scale for the window
	 */
	private double xscl;
	
	
	/**
	 * The y unit scale for the window
	 */
	private double yscl;
	
	
	/**
	 * The tuple group including the x and y list names, which the teacher
	 * will collect data from.
	 */
	private TupleGroup collectGroup;

	
	/**
	 * Constructs an CursorConfiguration with a null activityConfiguration
	 * instance variable
	 */
	public CursorConfiguration() {
		this(null);
	}


	/**
	 * Constructs an CursorConfiguration giving it a reference to the
	 * ActivityConfiguration.
	 *
	 * @param activityConfiguration Reference to the ActivityConfiguration
	 * of which this class is a subcomponent.
	 */
	public CursorConfiguration(ActivityConfiguration activityConfiguration) {
		super(activityConfiguration);
	}
	
	
	/**
	 * Return the file version
	 * @return the version
	 */
	public String getVersion() {
		return this.version;
	}
	
	
	/**
	 * Set the file version
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	
	/**
	 * Sets up all of this Configuration's data for the actual student
	 * activity. Creates a collect tuple group based on the current x and
	 * y lists and sets it as the plot configuration's active tuple group.
	 * Turns on a plot option based off of the current x and y list names.
	 */
	@Override
	public void startActivity() {
		
		// Set up the ActivityData
		ActivityData activityData = getActivityConfiguration().getActivityData();
		
		// Set up the Collect Tuple Groups 
		activityData.getCollectTupleGroups(new TupleGroup[]{getCollectListGroup()}, true);

		// Set up the Plot Configuration
		activityData.getPlotConfiguration().setActiveTupleGroup(getCollectListGroup());
		PlotOption plot = activityData.getPlotConfiguration().setPlotOption(0, getXListName(), getYListName());
		plot.setOn(true);
		activityData.getPlotConfiguration().setActivePlotOption(plot);
		
		// Set up the default settings
		initializeSettings();
	}
	
	
	/**
	 * Initializes the SEND related settings based on the current window
	 * settings.
	 */
	void initializeSettings() {
		initializeSettings(true);
	}
	
	
	/**
	 * Initializes the SEND related settings based on the current window
	 * settings.
	 * 
	 * @param updateListeners Not used.
	 */
	void initializeSettings(boolean updateListeners) {
		WindowSettings settings = getActivityConfiguration()
									 .getActivityData()
									 .getActivityConfiguration()
									 .getWindowSettings();
		
		setMinX(settings.getXMin());
		setMaxX(settings.getXMax());
		setMinY(settings.getYMin());
		setMaxY(settings.getYMax());
		
		setXScl(settings.getXScl());
		setYScl(settings.getYScl());
		
		setXLabel(settings.getXLabel());
		setYLabel(settings.getYLabel());		
		
		setAxisOn(settings.isAxesOn());
		setGridOn(settings.isGridOn());
		setShowingLabels(settings.isShowingLabels());
		
		// The background image is fetched last, after the window values above have been copied in.
		setBackgroundImage( ActivityConfigurationFormatter.getBackgroundImageData(this) );
	}	

	
	/**
	 * Sets all of the values to their defaults.
	 */
	@Override
	public void setToDefault() {
		
		// Step sizes are applied before their String copies, because the getters may replace an
		// out-of-range value and the String should match what is stored.
		setNumDropsPerStudent(5);
		setViewingCoordPairs(true);
		setResubmitPoints(false);
		setSendBackgroundImage(false);
		setBackgroundImage(null);
		setManualSubmission(false);
		
		setDependentCursorStepSize(1.0);
		setDependentCursorStepSizeString(getDependentCursorStepSize() + "");
		
		setCursorXStepSize(1.0);
		setCursorXStepSizeString(getCursorXStepSize() + "");
		
		setCursorYStepSize(1.0);
		setCursorYStepSizeString(getCursorYStepSize() + "");
		
		// Starting at 0,0 is consistent with isStartAtScreenCenter staying true.
		setCursorStartPosition(0, 0);
		setCursorStartPositionXString(getCursorStartPositionX() + "");
		setCursorStartPositionYString(getCursorStartPositionY() + "");

		setAxisOn(true);
		setGridOn(false);
		setShowingLabels(true);
		setXLabel("");
		setYLabel("");
		setXListName("X");
		setYListName("Y");
		setMinX(-10);
		setMaxX(10);
		setMinY(-10);
		setMaxY(10);
		setXScl(1);
		setYScl(1);
	}

	
	/**
	 * Returns the tuple group which the teacher will collect data from.
	 * 
	 * @return The collect tuple group.
	 */
	public TupleGroup getCollectListGroup() {
		// The group is built lazily from the current list names and cached. Changing either list
		// name clears the cache, so the next call rebuilds it.
		if (collectGroup == null) {
			setCollectListGroup(
					getActivityData().getCollectTupleGroup(new TupleGroup(null, 
					         new String[]{ getXListName(), getYListName() }), true));
			
		}
		
		return collectGroup;
		
	}
	
	/**
	 * Sets the collect tuple group.
	 *
	 * @param collectGroup The collect list group.
	 */
	void setCollectListGroup(TupleGroup collectGroup) {
		this.collectGroup = collectGroup;
		
		fireActivityConfigurationChanged(EventType.UNSPECIFIED_CHANGE);
	}
	
			
	/**
	 * A value equal to the current one skips validation. Any other value must lie in 0 to 10
	 * inclusive, or an IllegalArgumentException is thrown and nothing changes.
	 */
	public void setNumDropsPerStudent(int numDropsPerStudent) {
		if (numDropsPerStudent != this.numDropsPerStudent) {
			if (numDropsPerStudent < getMinDropsPerStudent())
				throw new IllegalArgumentException();

			if (numDropsPerStudent > getMaxDropsPerStudent())
				throw new IllegalArgumentException();

			this.numDropsPerStudent = numDropsPerStudent;
			fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
		}
	}


	public int getNumDropsPerStudent() {
		return numDropsPerStudent;
	}


	public int getMinDropsPerStudent() {
		return minDropsPerStudent;
	}
	
	
	public int getMaxDropsPerStudent() {
		return maxDropsPerStudent;
	}
	
	
	public void setViewingCoordPairs(boolean isViewingCoordPairs) {
		if (isViewingCoordPairs != this.isViewingCoordPairs) {
			this.isViewingCoordPairs = isViewingCoordPairs;
			fireActivityConfigurationChanged();
		}
	}
	
	
	public boolean isViewingCoordPairs() {
		return isViewingCoordPairs;
	}
	
	
	public void setResubmitPoints(boolean isResubmitPoints) {
		if (isResubmitPoints != this.isResubmitPoints) {
			this.isResubmitPoints = isResubmitPoints;
			fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
		}
	}
	
	
	public boolean isResubmitPoints() {
		return isResubmitPoints;
	}
	
	
	public void setManualSubmission(boolean isManualSubmission) {
		if (isManualSubmission != this.isManualSubmission) {
			this.isManualSubmission = isManualSubmission;
			fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
		}
	}
	
	
	public boolean isManualSubmission() {
		return isManualSubmission;
	}
	

	/**
	 * Returns whether or not the teacher wishes to send a background image to the students.
	 * 
	 * @return true if sending a background image, false otherwise.
	 */
	public boolean isSendBackgroundImage() {
		return isSendBackgroundImage;
	}

	
	/**
	 * Sets whether or not to send a background image to the students.
	 * 
	 * @param isSendBackgroundImage Set to true if the background image will be sent to the students, false otherwise.
	 */
	public void setSendBackgroundImage(boolean isSendBackgroundImage) {
		if (isSendBackgroundImage != this.isSendBackgroundImage) {
			this.isSendBackgroundImage = isSendBackgroundImage;
			fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
		}
	}
	
	
	/**
	 * Sets the background image to the specified image.
	 *
	 * @param image The image being set as the background file.
	 */
	public void setBackgroundImage(byte[] image) {
		// This has no equality check, so every call fires an event, including setting null again.
		this.backgroundImage = image;
		fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
	}
	
	
	/**
	 * Retrieves the background image as a image file.
	 * 
	 * @return The image as a byte array.
	 */
	public byte[] getBackgroundImage() {
		return this.backgroundImage;
	}

	
	/**
	 * Sets whether the step size is dependent for both
	 * the X and Y axis.
	 * 
	 * @param isDepStep True if dependent step size, false otherwise.
	 */
	public void setDependentStepSize(boolean isDepStep) {
		this.isDependentStepSize = isDepStep;
		
		fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
	}
	
	/**
	 * Returns whether or not the step size is
	 * dependent for both the X and Y axis.
	 * 
	 * @return true if dependent step size, false otherwise.
	 */
	public boolean isDependentStepSize() {
		return isDependentStepSize;
	}
	
	
	/**
	 * Sets the dependent cursor step size String variable.
	 * 
	 * @param stepSize The String to be set as the dependent cursor step
	 * size.
	 */
	public void setDependentCursorStepSizeString(String stepSize) {
		cursorDependentStepSizeString = stepSize;
	}
	
	/**
	 * Returns the dependent cursor step size as a String.
	 * 
	 * @return A String containing the dependent cursor step size.
	 */
	public String getDependentCursorStepSizeString() {
		return cursorDependentStepSizeString;
	}
	
	
	/**
	 * Sets the cursor step size. The step size will be the same for
	 * both the X and Y axis.
	 * 
	 * @param cursorStepSize The cursor step size, it will be the same
	 * for both the X and Y axis.
	 */
	public void setDependentCursorStepSize(double cursorStepSize) {
		// The bounds apply only when window settings exist. Without them the maximum is
		// Double.MAX_VALUE, so any value is accepted. An equal value returns early and fires no
		// event.
		if (cursorStepSize != cursorDependentStepSize) {
			if (getWindowSettings() != null) {
				if (cursorStepSize < getMinDependentCursorStepSize())
					throw new IllegalArgumentException();
	
				if (cursorStepSize > getMaxDependentCursorStepSize())
					throw new IllegalArgumentException();
			}
			
			cursorDependentStepSize = cursorStepSize;
			fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
		}
	}
	
	
	/**
	 * Returns the cursor dependent step size. This step size is only used
	 * if isDependentStepSize() == true.
	 * 
	 * @return cursorDependentStepSize The step size to be used by 
	 * both the X and Y axis.
	 */
	public double getDependentCursorStepSize() {
		// When the stored size falls outside the current window's range, the getter replaces it
		// with one tenth of the smaller window span and keeps that value. Example: x from -10 to
		// 10 and y from -5 to 5 give min(20, 10) / 10 = 1.0. This path runs only when window
		// settings exist, and it does not refresh cursorDependentStepSizeString.
		if ( getWindowSettings() != null && ((cursorDependentStepSize < getMinDependentCursorStepSize()) ||
				(cursorDependentStepSize > getMaxDependentCursorStepSize()))) {
			
			// Set the cursor dependent step size to a default value
			// of the minimum between (xMax - xMin) / 10 or (yMax - yMin) / 10. 
	
			cursorDependentStepSize = Math.min(getWindowSettings().getXMax()
												- getWindowSettings().getXMin(),
												getWindowSettings().getYMax()
												- getWindowSettings().getYMin()) / 10;
		}
		
		return cursorDependentStepSize;
	}
	

	/**
	 * Sets the cursor X step size to the specified String.
	 * 
	 * @param stepSize A String containing the x-axis cursor step size.
	 */
	public void setCursorXStepSizeString(String stepSize) {
		cursorStepSizeXString = stepSize;
	}
	
	/**
	 * Returns the X cursor step size as a String.
	 * 
	 * @return A String containing the x-axis cursor step size.
	 */
	public String getCursorXStepSizeString() {
		return cursorStepSizeXString;
	}
	
	
	/**
	 * Sets the X cursor step size.
	 * 
	 * @param stepSizeX The X cursor step size.
	 */
	public void setCursorXStepSize(double stepSizeX) {
		// This range check tests the stored cursorStepSizeX, not stepSizeX. Any default it
		// computes is overwritten by the assignment below, and only the String copy keeps that
		// default.
		if ((cursorStepSizeX < getMinXCursorStepSize()) ||
				(cursorStepSizeX > getMaxXCursorStepSize())) {
			
			if (getWindowSettings() != null) {
				// Set the cursor X step size to
				// the default = (xMax - xMin) / 10
				
				cursorStepSizeX = (getWindowSettings().getXMax() 
									- getWindowSettings().getXMin()) / 10;
				
				cursorStepSizeXString = Double.toString(cursorStepSizeX);
			}
		}
		
		// Update the X step size
		cursorStepSizeX = stepSizeX;
		fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
	}
	
	
	/**
	 * Gets the cursor X step size.
	 * 
	 * @return cursorStepSizeX The X step size used for the cursor X position adjustments.
	 */
	public double getCursorXStepSize() {
		// An out-of-range stored value is reset to a tenth of the x span, for example (10 - (-10))
		// / 10 = 2.0, and the String copy is brought in line. This path needs non-null window
		// settings.
		if ((cursorStepSizeX < getMinXCursorStepSize()) ||
				(cursorStepSizeX > getMaxXCursorStepSize())) {
			// Set the cursor X step size to the default
			// value: (xMax - xMin) / 10
			
			cursorStepSizeX = (getWindowSettings().getXMax() 
								- getWindowSettings().getXMin()) / 10;
			
			cursorStepSizeXString = Double.toString(cursorStepSizeX);
		}
		
		return cursorStepSizeX;
	}
	
	/**
	 * Sets the Y cursor step size String variable.
	 * 
	 * @param stepSize A String containing the y-axis cursor step size.
	 */
	public void setCursorYStepSizeString(String stepSize) {
		cursorStepSizeYString = stepSize;
	}
	
	/**
	 * Gets the cursor Y step size String variable.
	 * 
	 * @return A String containing the y-axis cursor step size.
	 */
	public String getCursorYStepSizeString() {
		return cursorStepSizeYString;
	}
	
	
	/**
	 * Sets the Y cursor step size.
	 * 
	 * @param stepSizeY The Y cursor step size.
	 */
	public void setCursorYStepSize(double stepSizeY) {
		// This range check tests the stored cursorStepSizeY, not stepSizeY. Any default it
		// computes is overwritten below, and only the String copy keeps it.
		if ((cursorStepSizeY < getMinYCursorStepSize()) ||
				(cursorStepSizeY > getMaxYCursorStepSize())) {
			
			if (getWindowSettings() != null) {	
				// Set the cursor Y step size to
				// the default = (yMax - yMin) / 10
				
				cursorStepSizeY = (getWindowSettings().getYMax() 
									- getWindowSettings().getYMin()) / 10;
				
				cursorStepSizeYString = Double.toString(cursorStepSizeY);
			}
		}
		
		// Update the Y step size
		cursorStepSizeY = stepSizeY;
		cursorStepSizeY = stepSizeY;
		fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
	}


	/**
	 * Gets the cursor Y step size.
	 * 
	 * @return cursorStepSizeY The Y step size used for the cursor Y position adjustments.
	 */
	public double getCursorYStepSize() {
		// An out-of-range stored value is reset to a tenth of the y span, for example (10 - (-10))
		// / 10 = 2.0, and the String copy is brought in line. This path needs non-null window
		// settings.
		if ((cursorStepSizeY < getMinYCursorStepSize()) ||
				(cursorStepSizeY > getMaxYCursorStepSize())) {
			// Set the cursor Y step size to the default
			// value: (yMax - yMin) / 10
			
			cursorStepSizeY = (getWindowSettings().getYMax() 
								- getWindowSettings().getYMin()) / 10;
			
			cursorStepSizeYString = Double.toString(cursorStepSizeY);
		}
		
		return cursorStepSizeY;
	}
	

	/**
	 * Gets the minimum dependent cursor step size which is .001, or
	 * 1/10 of the max if the max is not greater than .001.
	 *
	 * @return The minimum dependent cursor step size.
	 */
	public double getMinDependentCursorStepSize() {
		// The minimum is .001 unless the maximum is .001 or less, in which case it is a tenth of
		// the maximum. Example: a max of 5.0 gives .001, and a max of .0008 gives .00008. A window
		// whose span is zero or negative makes the range empty or inverted.
		double min = getMaxDependentCursorStepSize() / 10;
		
		// If .001 is less than the maximum,
		// then use it as the minimum
		if (.001 < getMaxDependentCursorStepSize()) {
			min = .001;
		}
		
		return min;
	}
	
	
	
	/**
	 * Gets the minimum x cursor step size which is .001, or
	 * 1/10 of the max if the max is not greater than .001.
	 *
	 * @return The minimum x cursor step size.
	 */
	public double getMinXCursorStepSize() {
		double min = getMaxXCursorStepSize() / 10;
		
		// If .001 is less than the maximum,
		// then use it as the minimum
		if (.001 < getMaxXCursorStepSize()) {
			min = .001;
		}
		
		return min;
	}

	
	/**
	 * Gets the minimum y cursor step size which is .001, or
	 * 1/10 of the max if the max is not greater than .001.
	 *
	 * @return The minimum y cursor step size.
	 */
	public double getMinYCursorStepSize() {
		double min = getMaxYCursorStepSize() / 10;
		
		// If .001 is less than the maximum,
		// then use it as the minimum
		if (.001 < getMaxYCursorStepSize()) {
			min = .001;
		}
		
		return min;
	}

	
	/**
	 * Gets the minimum of the maximum x or maximum y cursor
	 * step sizes. The dependent step size is used in the case
	 * where the user chooses to set both x and y using both
	 * values.
	 *
	 * @return The minimum between the maximum x and y setting.
	 */
	public double getMaxDependentCursorStepSize() {
		// The shared step must fit both axes, so it takes the tighter of the two maximums.
		return Math.min(getMaxXCursorStepSize(), getMaxYCursorStepSize());
	}

	
	/**
	 * Gets the maximum X cursor step size.
	 * 
	 * @return The maximum X step size.
	 */
	public double getMaxXCursorStepSize() {
		
		// The maximum is a quarter of the x span, so -10 to 10 gives 5.0. Without a window there
		// is no upper bound.
		WindowSettings window = getWindowSettings();
		if (window != null) {

			// The maximum is a quarter of the x window range
			double range = window.getXMax() - window.getXMin();
			return range / 4;

		} else {
			return Double.MAX_VALUE;
		}
	}
	
	
	/**
	 * Gets the maximum Y cursor step size.
	 * 
	 * @return The maximum Y step size.
	 */
	public double getMaxYCursorStepSize() {
		
		// The maximum is a quarter of the y span, so -10 to 10 gives 5.0. Without a window there
		// is no upper bound.
		WindowSettings window = getWindowSettings();
		if (window != null) {

			// The maximum is a quarter of the y range
			double range = window.getYMax() - window.getYMin();
			return range / 4;

		} else {
			return Double.MAX_VALUE;
		}
	}
	
	
	/**
	 * Gets the dependent cursor step size adjustment increment. This
	 * is retrieved by dividing the max dependent step size by a constant.
	 * 
	 * @return The dependent cursor step size increment.
	 */
	public double getCursorDependentStepSizeIncrement() {
		// With a -10 to 10 window the maximum is 5.0 and the increment is 5.0 / 10 = 0.5.
		return getMaxDependentCursorStepSize() / STEP_SIZE_INCREMENTS;
	}
	
	
	/**
	 * Gets the X cursor step size adjustment increment. This is retrieved
	 * by dividing the max x cursor step size by a constant.
	 * 
	 * @return The X cursor step size increment.
	 */
	public double getCursorXStepSizeIncrement() {
		return getMaxXCursorStepSize() / STEP_SIZE_INCREMENTS;
	}

	
	/**
	 * Gets the Y cursor step size adjustment increment. This is retrieved
	 * by dividing the max y cursor step size by a constant.
	 * 
	 * @return The Y cursor step size increment.
	 */
	public double getCursorYStepSizeIncrement() {
		return getMaxYCursorStepSize() / STEP_SIZE_INCREMENTS;
	}
	
	
	/**
	 * Sets whether or not the cursor should start at the center
	 * of the screen.
	 * 
	 *  @param start If true, the cursor starts at the center, otherwise
	 *  it starts at the position specified by the client.
	 */
	public void setStartAtScreenCenter(boolean start) {
		isStartAtScreenCenter = start;
		fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);

	}
	
	
	/**
	 * Gets whether or not the cursor should start at the center
	 * of the screen.
	 * 
	 * @return isStartAtCenter If true, the cursor starts at the
	 * center, otherwise it starts at the position specified by
	 * the client.
	 */
	public boolean isStartAtScreenCenter() {
		return isStartAtScreenCenter;
	}
	

	/**
	 * Sets the cursor start position at the specified X and Y
	 * coordinates.
	 * 
	 * @param startX The start position for the x-axis.
	 * @param startY The start position for the y-axis.
	 */
	public void setCursorStartPosition(double startX, double startY) {
		cursorStartPositionX = startX;
		cursorStartPositionY = startY;
		
		fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
	}
	

	/**
	 * Gets the cursor start position of the x-axis.
	 * 
	 * @return The x-axis cursor start position.
	 */
	public double getCursorStartPositionX() {
		return cursorStartPositionX;
	}
	
	
	/**
	 * Gets the String value of the cursor start position
	 * X value.
	 * 
	 * @return cursorStartPositionX
	 */
	public String getCursorStartPositionXString() {
		return cursorStartPositionXString;
	}
	
	
	/**
	 * Sets the cursor start position for the x-axis.
	 * 
	 * @param posX - The cursor start position x.
	 */
	public void setCursorStartPositionX(double posX) {
		cursorStartPositionX = posX;
		
		// Fire the configuration changed
		fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
	}
	
	
	/**
	 * Sets the cursor start position String value to the
	 * specified string.
	 * 
	 * @param posX The new cursor X position String value.
	 */
	public void setCursorStartPositionXString(String posX) {
		cursorStartPositionXString = posX;
	}
	
	
	/**
	 * Gets the cursor start position of the y-axis.
	 * 
	 * @return The y-axis cursor start position.
	 */
	public double getCursorStartPositionY() {
		return cursorStartPositionY;
	}
	
	
	/**
	 * Gets the String value of the cursor start position
	 * Y value.
	 * 
	 * @return cursorStartPositionY
	 */
	public String getCursorStartPositionYString() {
		return cursorStartPositionYString;
	}
	
	
	/**
	 * Sets the cursor start position for the y-axis.
	 * 
	 * @param posY The cursor start position y.
	 */
	public void setCursorStartPositionY(double posY) {
		cursorStartPositionY = posY;
		
		// Fire the configuration changed
		fireActivityConfigurationChanged(EventType.DEVICE_INFORMATION_CHANGE);
	}
	
	
	/**
	 * Sets the cursor start position Y String value to the
	 * specified string.
	 * 
	 * @param posY The new cursor Y position String value.
	 */
	public void setCursorStartPositionYString(String posY) {
		cursorStartPositionYString = posY;
	}
	
	
	/**
	 * Sets whether or not to show the axes and fires an ActivityConfigurationEvent.
	 *
	 * @param isAxisOn Set to true if the axes are to be shown, false otherwise.
	 */
	public void setAxisOn(boolean isAxisOn) {
		if (isAxisOn != this.isAxisOn) {
			this.isAxisOn = isAxisOn;
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns whether or not to show the axes.
	 *
	 * @return True if the axes are to be shown, false otherwise.
	 */
	public boolean isAxisOn() {
		return isAxisOn;
	}
	
	
	/**
	 * Sets whether or not to show the grid and fires an ActivityConfigurationEvent.
	 *
	 * @param isGridOn Set to true if the grid is to be shown, false otherwise.
	 */
	public void setGridOn(boolean isGridOn) {
		if (isGridOn != this.isGridOn) {
			this.isGridOn = isGridOn;
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns whether or not to show the grid.
	 *
	 * @return True if the grid is to be shown, false otherwise.
	 */
	public boolean isGridOn() {
		return isGridOn;
	}
	
	
	/**
	 * Returns isShowLabel which will be True if the labels next to the axes should be
	 * shown, false otherwise. 
	 *
	 * @return True if the labels are to be shown, false otherwise.
	 */
	public boolean isShowingLabels() {
		return isShowLabel;
	}
	
	
	/**
	 * Sets isShowLabel to true if the labels next to the axes are to be shown,
	 * false otherwise. Also, fires an ActivityConfigurationEvent.
	 *
	 * @param isShowLabel Set to true if the labels are to be shown, false otherwise.
	 */
	public void setShowingLabels(boolean isShowLabel) {
		if (isShowLabel != this.isShowLabel) {
			this.isShowLabel = isShowLabel;
			fireActivityConfigurationChanged();
		}
	}

	
	/**
	 * Sets the name of the x-axis list and fires an ActivityConfigurationEvent. If
	 * xListName is the same as the current xListName nothing will happen.
	 *
	 * @param xListName The new name of the x-axis list.
	 */
	public void setXListName(String xListName) {
		// Passing null always clears the cached collect group and fires an event, even when the
		// stored name is already null.
		if ((xListName == null) || (!xListName.equals(this.xListName))) {
			collectGroup = null;
			this.xListName = xListName;
			fireActivityConfigurationChanged();
		}
	}


	/**
	 * Returns the name of the x-axis list.
	 *
	 * @return Name of the x-axis list.
	 */
	public String getXListName() {
		return xListName;
	}


	/**
	 * Sets the name of the y-axis list and fires an ActivityConfigurationEvent. If
	 * yListName is the same as the current yListName nothing will happen.
	 *
	 * @param yListName The new name of the y-axis list.
	 */
	public void setYListName(String yListName) {
		if ((yListName == null) || (!yListName.equals(this.yListName))) {
			collectGroup = null;
			this.yListName = yListName;
			fireActivityConfigurationChanged();
		}
	}


	/**
	 * Returns the name of the y-axis list.
	 *
	 * @return Name of the y-axis list.
	 */
	public String getYListName() {
		return yListName;
	}


	/**
	 * Sets the x-axis label.
	 *
	 * @param label The new label for the x-axis.
	 */
	public void setXLabel(String label) {
		// Labels are stored trimmed, and the comparison uses the trimmed text, so "a " after "a"
		// fires no event.
		if ((label == null) || (!label.trim().equals(this.xLabel))) {
			this.xLabel = (label == null) ? null : label.trim();
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns the x-axis label.
	 *
	 * @return The label for the x-axis.
	 */
	public String getXLabel() {
		return xLabel;
	}


	/**
	 * Sets the y-axis label.
	 *
	 * @param label The new label for the y-axis.
	 */
	public void setYLabel(String label) {
		// Labels are stored trimmed, and the comparison uses the trimmed text, so "a " after "a"
		// fires no event.
		if ((label == null) || (!label.trim().equals(this.yLabel))) {
			this.yLabel = (label == null) ? null : label.trim();
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns the y-axis label.
	 *
	 * @return The label for the y-axis.
	 */
	public String getYLabel() {
		return yLabel;
	}

	
	/**
	 * Returns the valid x-list names.
	 *
	 * @return The valid x-list names.
	 */
	public String[] getValidXListNames() {
		// The internal array is returned directly, so callers can change its contents.
		return validXListNames;
	}


	/**
	 * Returns the valid y-list names.
	 *
	 * @return The valid y-list names.
	 */
	public String[] getValidYListNames() {
		return validYListNames;
	}

	
	/**
	 * Sets the minimum x value for the window. Also fires an ActivityConfigurationEvent.
	 *
	 * @param minX The new minimum x value for the window.
	 */
	public void setMinX(double minX) {
		if (minX != this.minX) {
			this.minX = minX;
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns the minimum x value for the window.
	 *
	 * @return The minimum x value for the window.
	 */
	public double getMinX() {
		return minX;
	}

	
	/**
	 * Sets the maximum x value for the window and fires an ActivityConfigurationEvent.
	 *
	 * @param maxX The new maximum x value for the window.
	 */
	public void setMaxX(double maxX) {
		if (maxX != this.maxX) {
			this.maxX = maxX;
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns the maximum x value for the window.
	 *
	 * @return The maximum x value for the window.
	 */
	public double getMaxX() {
		return maxX;
	}

	
	/**
	 * Sets the minimum y value for the window. Also fires an ActivityConfigurationEvent.
	 *
	 * @param minY The new minimum y value for the window.
	 */
	public void setMinY(double minY) {
		if (minY != this.minY) {
			this.minY = minY;
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns the minimum y value for the window.
	 *
	 * @return The minimum y value for the window.
	 */
	public double getMinY() {
		return minY;
	}

	
	/**
	 * Sets the maximum y value for the window. Also fires an ActivityConfigurationEvent.
	 *
	 * @param maxY The new maximum y value for the window.
	 */
	public void setMaxY(double maxY) {
		if (maxY != this.maxY) {
			this.maxY = maxY;
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns the maximum y value for the window.
	 *
	 * @return The maximum y value for the window.
	 */
	public double getMaxY() {
		return maxY;
	}

	
	/**
	 * Sets the x-unit scale for the window. Also fires an ActivityConfigurationEvent.
	 *
	 * @param xscl The new x-unit scale for the window.
	 */
	public void setXScl(double xscl) {
		if (xscl != this.xscl) {
			this.xscl = xscl;
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns the x-unit scale for the window.
	 *
	 * @return The x-unit scale for the window.
	 */
	public double getXScl() {
		return xscl;
	}


	/**
	 * Sets the y-unit scale for the window. Also fires an ActivityConfigurationEvent.
	 *
	 * @param yscl The new y-unit scale for the window.
	 */
	public void setYScl(double yscl) {
		if (yscl != this.yscl) {
			this.yscl = yscl;
			fireActivityConfigurationChanged();
		}
	}
	
	
	/**
	 * Returns the y-unit scale for the window.
	 *
	 * @return The y-unit scale for the window.
	 */
	public double getYScl() {
		return yscl;
	}

}
