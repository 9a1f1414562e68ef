package com.ti.eps.nav.host.gui.utilities.stackPlot;

import com.ti.eps.calc.math.MathNumber;

import java.util.EnumSet;
import java.util.List;

/**
 * The model for the {@link StackPlot} utility that enables clients to specify their special needs
 * and have a stack plot conforming to those needs.
 * <p>
 * A {@link StackPlot} supports only model objects (display elements) that inherit from the model
 * interface. This way the plot is not bound to a particular display element yet it contains the
 * functionality that will allow its elements to be rendered in different ways.
 * 
 */
public interface StackPlotModel {

    /**
     * The age labels assigned to data objects for graphical fade outs.
     * 
     * 
     */
    public enum Age {
        /**
         * Younger than 75 ms, 10% presence.
         */
        AGE1(75, .1),
        /**
         * Younger than 150 ms, 20% presence.
         */
        AGE2(150, .2),
        /**
         * Younger than 225 ms, 30% presence.
         */
        AGE3(225, .3),
        /**
         * Younger than 300 ms, 40% presence.
         */
        AGE4(300, .4),
        /**
         * Younger than 375 ms, 50% presence.
         */
        AGE5(375, .5),
        /**
         * Younger than 450 ms, 60% presence.
         */
        AGE6(450, .6),
        /**
         * Younger than 525 ms, 70% presence.
         */
        AGE7(525, .7),
        /**
         * Younger than 600 ms, 80% presence.
         */
        AGE8(600, .8),
        /**
         * Younger than 675 ms, 90% presence.
         */
        AGE9(675, .9),
        /**
         * Fully aged, 100% presence.
         */
        AGE10(Long.MAX_VALUE, 1);

        /**
         * The thresholds are exclusive upper bounds in milliseconds and must increase in
         * declaration order for getAge to work.
         */
        private long timeDelta; // time until aged out, milliseconds
        /**
         * The percent is used directly as the alpha of the fade composite, so it must lie between
         * 0 and 1.
         */
        private double percent; // percent presence

        Age(long timeDelta, double percent) {
            this.timeDelta = timeDelta;
            this.percent = percent;
        }

        public long getTimeDelta() {
            return timeDelta;
        }

        public double getPercent() {
            return percent;
        }

        /**
         * Get the age object based on the elapsed time from when an object was added to the plot
         * window.
         * 
         * @param time
         *            The elapsed time since the object was added.
         * @return The {@link Age} object based on shelf life rules.
         */
        public static Age getAge(long time) {
            // The ages are checked in declaration order, so the first threshold above the elapsed
            // time wins. For example, 100 ms gives AGE2 at 20%.
            for (Age a : EnumSet.allOf(Age.class)) {
                if (time < a.timeDelta) {
                    return a;
                }
            }

            // This is never reached, because AGE10's Long.MAX_VALUE threshold accepts every time
            // below it. Exactly Long.MAX_VALUE still falls through to the last, fully aged entry.
            return values()[values().length - 1];
        }
    }

    /**
     * An indention for the level of detail to use when creating a string representation for an
     * object.
     * 
     * 
     */
    public enum DetailLevel {
        /**
         * An indicator for the highest level of detail when creating the string representation for
         * an object.
         */
        HIGH,
        /**
         * An indicator for the lowest level of detail when creating the string representation for
         * an object.
         */
        LOW
    }

    /**
     * Adds the given {@link StackPlotDataListener}.
     * 
     * @param l
     *            The {@link StackPlotDataListener} to be added
     */
    public void addStackPlotDataListener(StackPlotDataListener l);

    /**
     * Removes the given {@link StackPlotDataListener} if it exists. In the case that the
     * {@link StackPlotDataListener} does not exist, then do nothing.
     * 
     * @param l
     *            The {@link StackPlotDataListener} to be removed.
     */
    public void removeStackPlotDataListener(StackPlotDataListener l);

    /**
     * Return the minimum frequency in the range this model utility has been set up to act upon.
     * 
     * @return The minimum frequency for this data model.
     */
    public MathNumber getMinFreqVal();

    /**
     * Return the maximum frequency in the range this model utility has been set up to act upon.
     * 
     * @return The maximum frequency for this data model.
     */
    public MathNumber getMaxFreqVal();

    /**
     * Return the bin scale this model utility has been set up to act upon.
     * 
     * @return The bin scale for this data model.
     */
    public MathNumber getFreqScale();

    /**
     * Sets up the new min value, max value and freqScale.
     * 
     * @param minFreq
     *            The minimum value for this plot.
     * @param maxFreq
     *            The maximum value for this plot.
     * @param mathNumber
     *            The scale that will be used for this plot.
     */
    public void setupFrequency(MathNumber minFreq, MathNumber maxFreq, MathNumber mathNumber);

    public Number getValueOfModelElement(Object modelElement);

    /**
     * Get the size of the model that contains all of the elements to be plotted.
     * 
     * @return The size of the model that contains all of the elements to be plotted.
     */
    public int getSize();

    /**
     * Return a list of the elements to be binned for the histogram
     * 
     * @param onlyMarked
     *            A flag to determine whether to return all Elements in the model, or only the
     *            elements that are marked.
     * @return The list of elements that will be binned into the histogram
     */
    public List<?> getElements(boolean onlyMarked);

    /**
     * Get the element in the model list of elements at the specified index.
     * 
     * @param index
     *            The model element index.
     * @return The element at the given index.
     */
    public Object getElementAt(int index);

    /**
     * This function gives the data objects of every bin.
     * 
     * @return The binned data objects, one list per bin.
     */
    public List<List> getBinedData();

    /**
     * Get the string representation of an elements object.
     * 
     * @param obj
     *            The object to create the string from.
     * @param dl
     *            The level of detail the string will contain.
     * @return The string representation of the object.
     */
    public String getAsString(Object obj, DetailLevel dl);

    /**
     * Get all of the objects not in the binned range.
     * 
     * @return Get all of the objects not in the binned range.
     */
    public List<?> getUnbinned();

    /**
     * Get the age of the given object according to how long it has been active since it was added
     * to the model
     * 
     * @param object
     *            the object to query
     * @return the age of the object
     */
    public StackPlotModel.Age getAge(Object object);

    /**
     * Do any closing actions necessary for this {@link StackPlot}.
     */
    void close();
}
