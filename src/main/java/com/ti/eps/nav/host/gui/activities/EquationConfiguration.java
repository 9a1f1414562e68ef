package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A class used to hold Equation Activity specific configuration information.
 *
 */
public class EquationConfiguration extends Configuration {
    /** Version of the xml-file. */
    private String version = "1.0";

    /** The maximum number of seeding equation. */
    private static final int MAX_NUM_SEED_EQUATIONS = 10;

    /** Seeding type identifier for from device case. */
    public static final int SEEDING_FROM_DEVICE = 0;

    /** Seeding type identifier for from blanks case. */
    public static final int SEEDING_FROM_BLANKS = 1;

    /** Seeding type identifier for from host case. */
    public static final int SEEDING_FROM_HOST = 2;

    /**
     * One shared handler parsed from empty input fills every unset seed slot and every blank seed,
     * so all those entries are the same object.
     */
    private final EquationHandler BLANK_EQUATION =
        TiCalc.newEquationHandler(DBUSDeviceCode.JAVA,
                    new StringReader(""));

    /** The minimum value for the number of equations per student. */
    private final int minNumEquationsPerStudent = 1;
    /** The maximum value for number of equations per student. */
    private int maxNumEquationsPerStudent = MAX_NUM_SEED_EQUATIONS;
    /** Value of the number of equations per student setting. */
    private int numEquationsPerStudent;
    /** Setting value for allow student preview prior to submitting
     *  equation. */
    private boolean isAllowPreview;
    /** Setting value for resubmit equation after editing. */
    private boolean isResubmitEquations;
    /** Setting value for send back ground image to the device. */
    private boolean isSendBackgroundImage;
    /** Value of the background image data. */
    private byte[] backgroundImage;
    /** Setting value for how to seed equations. */
    private int seedingType;
    /** Storage for the seeding equations. */
    private List equations = new ArrayList(MAX_NUM_SEED_EQUATIONS);
    /** Setting value for the axis. */
    private boolean isAxisOn;
    /** Setting value for the grid. */
    private boolean isGridOn;
    /** Setting value for show label at the axis. */
    private boolean isShowLabel;
    /** Setting value for the X label. */
    private String xLabel;
    /** Setting value for the Y label. */
    private String yLabel;
    /** Setting value for minimum X value. */
    private double minX;
    /** Setting value for the maximum X value. */
    private double maxX;
    /** Setting value for the minimum Y value. */
    private double minY;
    /** Setting value for the maximum Y value. */
    private double  maxY;
    /** Setting value for the scale of the X-axis. */
    private double  xscl;
    /** Setting value for the scale of the Y-axis. */
    private double yscl;

    /**
     * Creates the default instance of equation configuration.
     */
    public EquationConfiguration() {
        // Passes null as the base configuration.
        this(null);
    }

    /**
     * Creates an instance of equation configuration using the specified
     * configuration as the base.
     *
     * @param activityConfiguration Activity configuration.
     */
    public EquationConfiguration(ActivityConfiguration activityConfiguration) {
        super(activityConfiguration);
    }

    /**
     * Gets the equation configuration version from the activity configuration.
     * @return version The equation configuration version.
     */
    public String getVersion() {
      return version;
    }

    /**
     * Sets the equation configuration veersion to the activity configuration.
     */
    public void setVersion(String numVersion) {
        version = numVersion;
    }

    /**
     * The method to start the activity, in this case it initializes the
     * settings.
     *
     */
    @Override
    public void startActivity() {

        initializeSettings();
    }

    /**
     * Initializes the settings from the main configuration
     * window settings.
     */
    void initializeSettings() {
        initializeSettings(true);
    }

    /**
     * Initializes the settings from the main configuration
     * window settings.
     */
    void initializeSettings(boolean isDefault) {
        // Window values come from the activity data's own configuration, reached through the
        // activity configuration, not from this object.
        WindowSettings settings =
            getActivityConfiguration().getActivityData().
            getActivityConfiguration().getWindowSettings();
        try {
            // Adjusting stays on while the axis, label and toggle values are copied, and the
            // finally block clears it even if a getter throws.
            settings.setAdjusting(true);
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
        }
        finally {
            settings.setAdjusting(false);
        }
        // Runs after adjusting is cleared, so the image is built from the values just copied.
        setBackgroundImage(ActivityConfigurationFormatter.getBackgroundImageData(this));
    }

    /**
     * Sets this configuration to its default values.
     *
     */
    @Override
    public void setToDefault() {
        // The maximum is set before the count, so the count of 4 is checked against a limit of 10
        // and not against a lower leftover maximum.
        setMaxNumEquationsPerStudent(10);
        setNumEquationsPerStudent(4);
        setAllowPreview(true);
        setResubmitEquations(false);
        setSendBackgroundImage(false);
        setBackgroundImage(null);
        setSeedingType(SEEDING_FROM_BLANKS);

        setAxisOn(true);
        setGridOn(false);
        setShowingLabels(true);
        setXLabel("");
        setYLabel("");

        // A new list replaces the old one, so a caller still holding the list from
        // getSeedEquations keeps the old entries.
        equations = new ArrayList(MAX_NUM_SEED_EQUATIONS);

        setMinX(-10.0);
        setMaxX(10.0);
        setMinY(-10.0);
        setMaxY(10.0);
        setXScl(1.0);
        setYScl(1.0);
    }

    /**
     * Gets the number of equations per student value.
     * @return The number of equations per student.
     */
    public int getNumEquationsPerStudent() {
        return numEquationsPerStudent;
    }

    /**
     * Sets the number of equations per student.
     * @param numEq The number of equations per student.
     */
    public void setNumEquationsPerStudent(int numEq) {
        // An unchanged value returns before the range check, so a count left outside a later range
        // is not rejected again.
        if (numEq != numEquationsPerStudent) {
            // Accepted range runs from 1 to the current maximum, both ends included; a value
            // outside it throws and leaves the field and listeners untouched.
            if (numEq < getMinNumEquationsPerStudent()) {
                throw new IllegalArgumentException();
            }
            if (numEq > getMaxNumEquationsPerStudent()) {
                throw new IllegalArgumentException();
            }
            this.numEquationsPerStudent = numEq;
            // Fires only when the value really changes.
            fireActivityConfigurationChanged(ActivityConfigurationEvent
            .EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    /**
     * Gets the minimum number of equations per student value.
     * @return The minimum number of equations per student.
     */
    public int getMinNumEquationsPerStudent() {
        return minNumEquationsPerStudent;
    }

    /**
     * Gets the maximum number of equationsper student value.
     * @return The maximum number of equations per student.
     */
    public int getMaxNumEquationsPerStudent() {
        return maxNumEquationsPerStudent;
    }

    /**
     * Sets the maximum number of equations per student.
     * @param numEq The maximum number of equations per student.
     */
    public void setMaxNumEquationsPerStudent(int numEq) {
        // The maximum itself is not checked, and lowering it clamps the current count down to it,
        // which fires a change event through the setter.
        this.maxNumEquationsPerStudent = numEq;
        if (getNumEquationsPerStudent() > numEq) {
            setNumEquationsPerStudent(numEq);
        }
    }

    /**
     * Gets the isAllowPreview value.
     * @return True if pre viewing the equation is allowed;
     * otherwise false.
     */
    public boolean isAllowPreview() {
        return isAllowPreview;
    }

    /**
     * Sets the isAllowPreview value.
     * @param value True if pre viewing the equation is allowed;
     * otherwise false.
     */
    public void setAllowPreview(boolean value) {
        if (value != this.isAllowPreview) {
            this.isAllowPreview = value;
            fireActivityConfigurationChanged(ActivityConfigurationEvent
            .EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    /**
     * Gets the isResubmitEquations value.
     * @return True if student can resubmit equations after editing them;
     * otherwise false.
     */
    public boolean isResubmitEquations() {
        return isResubmitEquations;
    }

    /**
     * Sets the isResubmitEquations value.
     * @param value True if student can resubmit equations after editing them;
     * otherwise false.
     */
    public void setResubmitEquations(boolean value) {
        if (value != this.isResubmitEquations) {
            this.isResubmitEquations = value;
            fireActivityConfigurationChanged(ActivityConfigurationEvent
            .EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    /**
     * Gets the isSendBackgroundImage value.
     * @return True if send the background image; otherwise false.
     */
    public boolean isSendBackgroundImage() {
        return isSendBackgroundImage;
    }

    /**
     * Sets the isSendBackgroundImage value.
     * @param value True if send the background image; otherwise false.
     */
    public void setSendBackgroundImage(boolean value) {
        if (value != this.isSendBackgroundImage) {
            this.isSendBackgroundImage = value;
            fireActivityConfigurationChanged(ActivityConfigurationEvent
            .EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    /**
     * Sets background image.
     * @param value the background image as byte array.
     */
    public void setBackgroundImage(byte[] value) {
        // Stores the array as given, with no change event fired.
        this.backgroundImage = value;
    }

    /**
     * Gets background image.
     * @return the background image as byte array.
     */
    public byte[] getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Gets the seeding type value.
     * @return The value of seeding type.
     */
    public int getSeedingType() {
        return seedingType;
    }

    /**
     * Sets the seeding type value.
     * @param type The seeding type.
     */
    public void setSeedingType(int type) {
        if (type != this.seedingType) {
            // Only the three SEEDING constants are accepted; any other value throws before the
            // field changes.
            if (type != SEEDING_FROM_DEVICE
                    && type != SEEDING_FROM_BLANKS
                    && type != SEEDING_FROM_HOST) {
                throw new IllegalArgumentException();
            }
            this.seedingType = type;
            fireActivityConfigurationChanged(ActivityConfigurationEvent
                    .EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    /**
     * Gets the equation at the specified index.
     * @param index The index of the equation to get.
     * @return The specified equation.
     */
    public EquationHandler getSeedEquation(int index) {
        // Reading past the end first pads the list with blank equations, so a read can grow it;
        // this call takes the list lock but the get after it does not.
        ensureSeedEquationCapacity(index);

        return (EquationHandler) equations.get(index);
    }

    /**
     * Sets the equation at the specified index.
     * @param index The index of the equation to set.
     * @param eq The equation to set.
     */
    public void setSeedEquation(int index, EquationHandler eq) {
        // Lock held across padding and set so no other thread can shrink or pad the list in
        // between; the change event fires after the lock is released.
        synchronized (equations) {
            ensureSeedEquationCapacity(index);

            equations.set(index, eq);
        }

        this.fireActivityConfigurationChanged(ActivityConfigurationEvent
                .EventType.DEVICE_INFORMATION_CHANGE);
    }

    /**
     * Ensures the equation capacity.
     * @param index The max index of the seeding equation.
     */
    private void ensureSeedEquationCapacity(int index) {
        synchronized (equations) {
            // Pads up to and including index; for example size 2 and index 4 adds three blanks, at
            // indexes 2, 3 and 4. A negative index adds nothing.
            for (int i = equations.size(); i <= index; i++) {
                equations.add(BLANK_EQUATION);
            }
        }
    }

    /**
     * Gets a list of the seeding configuration equations.
     * @return A List of equations.
     */
    public List getSeedEquations() {
        // Returns the live list, not a copy, so caller edits change this configuration.
        return this.equations;
    }

    /**
     * Gets the valid equations that can be used for the activity.
     * Equations will be wrapped as necessary to fit the number of
     * equations per student and whether they come from the device.
     * @return The appropriate seed equations depending on the config.
     */
    public EquationHandler[] getValidSeedEquations() {
        switch (this.getSeedingType()) {
        case SEEDING_FROM_BLANKS:
            EquationHandler[] eqs =
                new EquationHandler[getNumEquationsPerStudent()];
            // Result length always equals the count per student, every entry the shared blank
            // handler.
            for (int i = 0; i < getNumEquationsPerStudent(); i++) {
                eqs[i] = BLANK_EQUATION;
            }
            return eqs;
        case SEEDING_FROM_HOST:
            eqs = new EquationHandler[getNumEquationsPerStudent()];
            for (int i = 0; i < getNumEquationsPerStudent(); i++) {
                // Reads the entry at i, starting from slot 0; when i would reach 10 it wraps
                // to 0. For example with 10 per student, i from 0 to 9 read slots 0 to 9.
                int next = i > MAX_NUM_SEED_EQUATIONS - 1 ? 0 : i;
                // No padding happens here, so the list must already hold every index read, or get
                // throws.
                eqs[i] = (EquationHandler) this.equations.get(next);
            }
            return eqs;
        case SEEDING_FROM_DEVICE:
            // Device seeding returns an empty array, not null.
            return new EquationHandler[0];
        default:
            throw new RuntimeException("Illegal seeding type");
        }
    }

    /**
     * Sets the axis to be on or off.
     *
     * @param value The axis to be on or off.
     */
    public void setAxisOn(boolean value) {
        if (value != this.isAxisOn) {
            this.isAxisOn = value;

            // Plot window and axis setters fire the no-argument event, unlike the device
            // information event of the student settings.
            fireActivityConfigurationChanged();
        }
    }

    /**
     * Gets the isAxisOn value.
     * @return The axis to be on or off.
     */
    public boolean isAxisOn() {
      return isAxisOn;
    }

    /**
     * Sets the grid to be on or off.
     *
     * @param value The grid to be on or off.
     */
    public void setGridOn(boolean value) {
        if (value != this.isGridOn) {
            this.isGridOn = value;

            fireActivityConfigurationChanged();
        }
    }

    /**
     * Gets the isGridOn value.
     * @return The grid to be on or off.
     */
    public boolean isGridOn() {
      return isGridOn;
    }

    /**
     * Gets showing labels value.
     *
     * @return The labels to be shown or not.
     */
    public boolean isShowingLabels() {
        return isShowLabel;
    }

    /**
     * Sets the showing labels to be on or off.
     *
     * @param value The labels to be shown or not.
     */
    public void setShowingLabels(boolean value) {
        if (value != this.isShowLabel) {
            this.isShowLabel = value;

            fireActivityConfigurationChanged();
        }
    }

    /**
     * Gets the X label.
     *
     * @return The X label.
     */
    public String getXLabel() {
        return xLabel;
    }

    /**
     * Sets the X label.
     *
     * @param label The X label.
     */
    public void setXLabel(String label) {
        // A null label always counts as a change; anything else is compared after trimming, so
        // text differing only in outer spaces fires nothing.
        if (label == null || !label.trim().equals(this.xLabel)) {
            this.xLabel = label == null ? null : label.trim();
            fireActivityConfigurationChanged();
        }
    }

    /**
     * Gets the Y-axis label.
     *
     * @return The Y-axis label.
     */
    public String getYLabel() {
        return this.yLabel;
    }

    /**
     * Sets the Y-axis label.
     *
     * @param label Y-axis label.
     */
    public void setYLabel(String label) {
        if (label == null || !label.trim().equals(this.yLabel)) {
            this.yLabel = label == null ? null : label.trim();
            fireActivityConfigurationChanged();
        }
    }

    /**
     * Sets the minimum X value.
     *
     * @param value The minimum value for the X-axis.
     */
    public void setMinX(double value) {
        // Plain double comparison: NaN never equals itself, so setting NaN always fires an event.
        if (value != this.minX) {
            this.minX = value;

            fireActivityConfigurationChanged();
        }
    }

    /**
     * Gets the minimum value of X-axis.
     *
     * @return The minimum value of X-axis.
     */
    public double getMinX() {
        return this.minX;
    }

    /**
     * Sets the maximum value of X-xis.
     *
     * @param value The maximum value of X-axis.
     */
    public void setMaxX(double value) {
      if (value != this.maxX) {
        this.maxX = value;
        fireActivityConfigurationChanged();
      }
    }

    /**
     * Gets the maximum value of X-axis.
     *
     * @return The maximum value of the X-axis.
     */
    public double getMaxX() {
        return this.maxX;
    }

    /**
     * Sets the minimum value of Y-axis.
     *
     * @param value The minimum value of Y-axis.
     */
    public void setMinY(double value) {
        if (value != this.minY) {
            this.minY = value;
            fireActivityConfigurationChanged();
        }
    }

    /**
     * Gets the minimum value of Y-axis.
     *
     * @return The minimum value of Y-axis.
     */
    public double getMinY() {
        return this.minY;
    }

    /**
     * Sets the maximum value of Y-axis.
     *
     * @param value The maximum value of Y-axis.
     */
    public void setMaxY(double value) {
        if (value != this.maxY) {
            this.maxY = value;
            fireActivityConfigurationChanged();
        }
    }

    /**
     * Gets the maximum value of Y-axis.
     *
     * @return The maximum value of Y-axis.
     */
    public double getMaxY() {
        return this.maxY;
    }

    /**
     * Sets the x scale.
     *
     * @param value The x scale.
     */
    public void setXScl(double value) {
        if (value != this.xscl) {
            this.xscl = value;

            fireActivityConfigurationChanged();
        }
    }

    /**
     * Gets the x scale.
     *
     * @return The x scale value.
     */
    public double getXScl() {
        return this.xscl;
    }

    /**
     * Sets the y scale.
     *
     * @param value The y scale value.
     */
    public void setYScl(double value) {
        if (value != this.yscl) {
            this.yscl = value;

            fireActivityConfigurationChanged();
        }
    }

    /**
     * Gets the y scale.
     * @return The y scale valeu.
     */
    public double getYScl() {
        return this.yscl;
    }


}
