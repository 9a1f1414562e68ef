package com.ti.eps.nav.host.gui.utilities.stackPlot;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.ActivityCenterSettings;

import java.awt.AlphaComposite;
import java.awt.CardLayout;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * 
 * This is a graphical utility that will display a histogram from a list of user provided values.
 * <p>
 * The {@link StackPlot} visualizes the data from a {@link StackPlotModel}. It is composed of a data
 * viewing GUI compenent that realizes an actual visual output in contrast with the
 * {@link StackPlotModel} which can be usually be equated with a processing engine. For each plot
 * type this {@link StackPlot} will keep a corresponding {@link PlotPainter} that knows how to
 * visualize the data from the model. Note that there could be multiple painters to paint the same
 * data.
 * <p>
 * Each {@link PlotPainter} maybe different with the only common criteria being that this data is
 * primarily visualized on a 2D axis.
 * 
 */
@SuppressWarnings({ "serial" })
public class StackPlot extends JComponent implements StackPlotDataListener {

    /**
     * The {@link PlotType}s supported by this class and that have a corresponding
     * {@link PlotPainter} implementation.
     * 
     */
    public enum PlotType {
        /**
         * The {@link FrequencyPlotPainter}.
         */
        FREQUENCY(0, "stackPlot.plotType.frequency.text"),
        /**
         * The {@link HistogramPainter}.
         */
        HISTOGRAM(1, "stackPlot.plotType.histogram.text"),
        /**
         * The {@link LinePlotPainter}.
         */
        LINE(2, "stackPlot.plotType.line.text");

        private int index;
        private String messageKey;
        private String string;

        PlotType(int index, String messageKey) {
            this.index = index;
            this.messageKey = messageKey;
            // The display string is looked up once, when the enum is initialised. It is also the
            // CardLayout card name, so names must differ between types.
            string = MessageUtils.lookupMessage(messageKey);
        }

        public int index() {
            return index;
        }

        public String messageKey() {
            return messageKey;
        }

        @Override
        public String toString() {
            return string;
        }
    }

    /**
     * The timer delay for requested repaints.
     * <p>
     * The goal is to repaint often enough (at >3Hz) so that the user does not notice that the
     * display is out of date.
     */
    private static final int REPAINT_TIMER_SLEEP_MS = 300;

    /**
     * The current {@link PlotType} of this {@link StackPlot}.
     */
    private PlotType plotType = PlotType.HISTOGRAM;

    /**
     * The underlying data model for the visualization. It can be any object that implements the
     * {@link StackPlotModel} interface.
     */
    private StackPlotModel model;

    /**
     * A flag to switch between per column or total column counts in the tooltip.
     */
    private boolean showingCountPerColumn = true;

    /**
     * The {@link PlotIndicator} if any specified.
     */
    private PlotIndicator plotIndicator = null;

    /**
     * The card layout to support swapping {@link PlotPainter}s in and out.
     */
    private CardLayout layout;

    /**
     * The {@link StringBuffer} for creating tooltips.
     */
    private StringBuffer sb = new StringBuffer();

    /**
     * A Map of all of the supported {@link PlotType}s with thier corresponding {@link PlotPainter}s.
     */
    private Map<PlotType, PlotPainter> painters = new HashMap<PlotType, PlotPainter>();

    /**
     * repaint requests will be ignored if this timer is running, for debouncing.
     * 
     * @see #repaintFuture()
     */
    private Timer repaintTimer = new Timer(REPAINT_TIMER_SLEEP_MS, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            repaint();
        }
    });

    /**
     * Request a repaint be done eventually.
     * <p>
     * This method adds a debouncing mechanism to redraws, by waiting a moment before actually
     * repainting so that if multiple redraw requests occur in a short time, we do not repaint (and
     * thus consume resources) multiple time; instead we will do redraws at most 3 times a second
     * (as specified in {@link #REPAINT_TIMER_SLEEP_MS}.
     */
    void repaintFuture() {
        // These settings make the timer fire once, 300 ms after the latest start. Calling start
        // while it is running restarts it, so repeated requests push the repaint back rather than
        // piling up.
        repaintTimer.setCoalesce(true);
        repaintTimer.setRepeats(false);
        repaintTimer.start();
    }

    /**
     * The Constructor for this class. At this time this will contain all of the available
     * implementations for all {@link PlotType}s.
     * 
     * @param model
     *            The {@link StackPlotModel} to plot.
     */
    public StackPlot(StackPlotModel model) {
        setModel(model);
        setForeground(ActivityCenterSettings.getForegroundColor());
        setBackground(ActivityCenterSettings.getBackgroundColor());
        painters.put(PlotType.FREQUENCY, new FrequencyPlotPainter(this));
        painters.put(PlotType.HISTOGRAM, new HistogramPainter(this));
        painters.put(PlotType.LINE, new LinePlotPainter(this));
        initUI();
    }

    /**
     * Initialize the user interface widgets for this class by setting its layout.
     */
    private void initUI() {
        layout = new CardLayout();
        setLayout(layout);
        for (PlotType pt : EnumSet.allOf(PlotType.class)) {
            // Each painter is added under its PlotType display string. setPlotType shows cards by
            // that same string, so the two must stay equal.
            add(painters.get(pt), pt.toString());
        }
        // The card shown at start is the one for the current plot type, not the first card added.
        layout.show(this, plotType.toString());
    }

    /**
     * Provide a reasonable minimum size for this component.
     */
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(50, 50);
    }

    /**
     * Return a reasonable preferred size for this component.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(300, 300);
    }

    /**
     * Sets the model for this plotter.
     * 
     * @param model
     * @throws IllegalArgumentException
     *             if the model is null.
     */
    private void setModel(StackPlotModel model) {
        if (model == null) {
            // A null model is rejected before any listener is moved, so the previous model stays
            // attached.
            throw new IllegalArgumentException("Null model");
        }

        // The listener is removed from the old model first, so that model no longer triggers
        // repaints here.
        if (this.model != null) {
            this.model.removeStackPlotDataListener(this);
        }

        this.model = model;

        this.model.addStackPlotDataListener(this);
    }

    /**
     * Get the current {@link StackPlotModel} for this class.
     * 
     * @return The current {@link StackPlotModel} for this class.
     */
    public StackPlotModel getModel() {
        return model;
    }

    /**
     * Sets the type of rendering for the plot. A valid {@link PlotPainter} must have already been
     * set for the {@link PlotType} requested.
     * 
     * @param plotType
     *            The desired {@link PlotType}.
     */
    public void setPlotType(PlotType plotType) {
        this.plotType = plotType;
        // The card must already exist. All types are added in initUI, and a type with no card
        // shows nothing new.
        layout.show(this, plotType.toString());
        repaint();
    }

    /**
     * Get the current {@link PlotType}.
     * 
     * @return The current {@link PlotType}.
     */
    public PlotType getPlotType() {
        return plotType;
    }

    /**
     * Set the {@link PlotIndicator} in use for this {@link StackPlot}.
     * 
     * @param plotIndicator
     *            The {@link PlotIndicator} to use on this {@link StackPlot}.
     */
    public void setPlotIndicator(PlotIndicator plotIndicator) {
        this.plotIndicator = plotIndicator;
        repaintFuture();
    }

    /**
     * Get the current {@link PlotIndicator} for this {@link StackPlot}.
     * 
     * @return The current {@link PlotIndicator} for this {@link StackPlot}.
     */
    public PlotIndicator getPlotIndicator() {
        return plotIndicator;
    }

    /**
     * Set the state of the flag in the tooltips for displaying per column totals.
     * 
     * @param showingCountPerColumn
     *            True if display the total number of of elements that fall into a specified column,
     *            and false if displaying the column total relative to all elements in the given
     *            range.
     */
    public void setShowingCountPerColumn(boolean showingCountPerColumn) {
        this.showingCountPerColumn = showingCountPerColumn;
        repaintFuture();
    }

    /**
     * Get the current per column viewing flag.
     * 
     * @return The current per column viewing flag.
     */
    public boolean isShowingCountPerColumn() {
        return showingCountPerColumn;
    }

    /**
     * Called when the data model changes; requests a repaint.
     * 
     * @param dme
     *            The model change event.
     */
    public void dataModelChanged(StackPlotDataEvent dme) {
        repaintFuture();
    }

    /**
     * Called when the plot window changes; requests a repaint.
     * 
     * @param sde
     *            The model change event.
     */
    public void windowChanged(StackPlotDataEvent sde) {
        repaintFuture();
    }

    /**
     * Return the {@link Composite} for the given element in order to fade out old elements. The
     * alpha is taken from the element's {@link StackPlotModel.Age}; while an element is still aging
     * another repaint is requested.
     */
    protected Composite getComposite(Object obj) {
        // The model's age sets the alpha, from 0.1 for newly added items up to 1 when fully aged.
        double percent = model.getAge(obj).getPercent();
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) percent);
        // if this one still aging, need to repaint again later
        if (percent < 1) {
            // Each paint of a still-fading element schedules another repaint, so the fade
            // continues until every element is fully aged.
            repaintFuture();
        }
        return ac;
    }

    /**
     * Get the HTML tooltip string for the given model objects.
     * 
     * @param objs
     *            The {@link List} of model objects to describe.
     * @param detailLevel
     *            the DetailLevel to use when getting info from the objects
     * @return The string that will compose this plotting objects tooltip.
     */
    public String getTooltipFromObjects(List<?> objs, StackPlotModel.DetailLevel detailLevel) {
        // early out
        if (objs == null) {
            return null;
        }

        // The shared buffer is cleared and reused, so this method is not reentrant.
        sb.setLength(0); // clear string for reuse

        StackPlotModel spm = getModel();

        // create the string for all of the data
        int count = 0;

        for (Object obj : objs) {
            // The check comes before appending, so up to MAX_TOOL_TIP_DATA_OBJECTS + 1 objects are
            // listed. The remainder is then reported as a count. Objects whose string is null are
            // skipped and not counted.
            if (count > ActivityCenterSettings.MAX_TOOL_TIP_DATA_OBJECTS) {
                sb.append(MessageUtils.formatMessage(
                        "activities.stackPlot.moreToolTips.text", objs.size() - count));
                break;
            }

            String objectStr = spm.getAsString(obj, detailLevel);
            if (objectStr != null) {
                sb.append(objectStr);
                count++;
            }
        }

        if (sb.length() > 0) {
            String titleStr = null;
            // This compares a MathNumber with an Integer 0, so the result depends on that type's
            // equals.
            if (spm.getFreqScale().equals(0)) {
                titleStr = MessageUtils.lookupMessage("activities.stackPlot.continuous.dataToolTipHeader.text")
                        + "<BR>";
            }
            else {
                titleStr = MessageUtils.lookupMessage("activities.stackPlot.histogram.dataToolTipHeader.text")
                        + "<BR>";
            }

            // An empty or all-null list returns null, which gives no tooltip.
            return "<HTML>" + titleStr + sb.toString() + "</HTML>";
        }
        else {
            return null;
        }
    }
}
