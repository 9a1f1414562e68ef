package com.ti.eps.nav.host.gui.utilities.stackPlot;

import static com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityViewsTest;
import com.ti.eps.nav.host.gui.activities.TupleGroup;
import com.ti.eps.nav.host.gui.activities.UserList;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.selection.UserListSelection;
import com.ti.eps.nav.host.gui.utilities.stackPlot.StackPlot.PlotType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stack plot window as the Activity Center's Stack Plot action opens it. Runs under Xvfb. */
public class StackPlotTest {

    @BeforeClass
    public static void installApplication() throws Exception {
        // Shares NumberlineTest's application setup, so the Activities and the action manager
        // exist before any plot opens.
        NumberlineTest.installApplication();
    }

    /**
     * Returns the plot's first visible child, which is the painter for the current plot type.
     * Returns null if no child is visible.
     */
    private static Component shown(StackPlot plot) {
        for (Component painter : plot.getComponents()) {
            if (painter.isVisible()) {
                return painter;
            }
        }
        return null;
    }

    /** Opens the stack plot of one student list of the values, through the Stack Plot action. */
    private Window open(String name, double... values) throws Exception {
        ActivityData data = Activities.getInstance().getActivityData();
        TupleGroup group = data.addUserDataSets(new TupleGroup[] { new TupleGroup(name, new String[] { "L1" }) }, true)[0];
        for (int i = 0; i < values.length; i++) {
            data.addUserTuple(ActivityViewsTest.tuple("student" + i, group, values[i]));
        }
        // The selection is set first and the action runs after it, both on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            SelectionManager.getActivitySelectionManager().setSelection(
                    new UserListSelection(new UserList[] { new UserList(group, "L1") }));
            Application.getInstance().getActionManager().getAction(ActionManager.SHOW_STACK_PLOT_ACTION)
                    .actionPerformed(new ActionEvent(this, 0, ""));
        });
        Window window = null;
        for (Window w : Window.getWindows()) {
            // The last showing window that holds a StackPlot wins; the result is null if none
            // does.
            window = w.isShowing() && find(w, StackPlot.class) != null ? w : window;
        }
        return window;
    }

    @Test
    public void histogramCountsEachValueInItsOwnInterval() throws Exception {
        Window dialog = open("binned", 2, 3.5, 6, 6);
        StackPlot plot = find(dialog, StackPlot.class);
        HistogramPainter histogram = (HistogramPainter) shown(plot);
        // The plot is painted into an off-screen image so its pixels can still be read after the
        // dialog is disposed.
        BufferedImage image = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            histogram.paint(image.getGraphics());
            dialog.dispose();
        });
        // the range is 1..10 by 1: 2 lies in the interval 1, 3.5 in 2 and both sixes in 5
        int bottom = histogram.plotInfo.bottomOfColumnsY;
        StringBuilder low = new StringBuilder();
        StringBuilder high = new StringBuilder();
        for (int bin = 0; bin < 7; bin++) {
            // Samples the middle of each bin's column.
            int x = histogram.plotInfo.getXFromBinNumber(bin) + histogram.plotInfo.binPixelWidth / 2;
            low.append(image.getRGB(x, bottom - 2) == Color.lightGray.getRGB() ? '#' : '.');
            high.append(image.getRGB(x, bottom / 4) == Color.lightGray.getRGB() ? '#' : '.');
        }
        assertEquals(".##..#.", low.toString());
        assertEquals(".....#.", high.toString());
    }

    @Test
    public void chosenTypeIsShownAndADragAlongTheXAxisZooms() throws Exception {
        Window dialog = open("plotted", 2, 4, 7);
        StackPlot plot = find(dialog, StackPlot.class);
        JComboBox<?> types = find(dialog, JComboBox.class);
        assertEquals(plot.getPlotType(), types.getSelectedItem());
        assertTrue(shown(plot) instanceof HistogramPainter);
        // Choosing a type in the combo box swaps which painter is visible.
        SwingUtilities.invokeAndWait(() -> types.setSelectedItem(PlotType.LINE));
        assertTrue(shown(plot) instanceof LinePlotPainter);
        SwingUtilities.invokeAndWait(() -> types.setSelectedItem(PlotType.HISTOGRAM));
        assertEquals(PlotType.HISTOGRAM, plot.getPlotType());

        // a drag to the left along the x axis, the row below the column labels, zooms out
        Component histogram = shown(plot);
        StackPlotModel model = plot.getModel();
        double max = model.getMaxFreqVal().doubleValue();
        int y = plot.getHeight() - 8;
        SwingUtilities.invokeAndWait(() -> {
            // Painted once before the drag, as a shown painter would be.
            histogram.paint(new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            // Press at x 150, drag to 100 with button 1 held, release at 100.
            histogram.dispatchEvent(new MouseEvent(histogram, MouseEvent.MOUSE_PRESSED, 0, 0, 150, y, 1, false, MouseEvent.BUTTON1));
            histogram.dispatchEvent(new MouseEvent(histogram, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, y, 1, false, MouseEvent.BUTTON1));
            histogram.dispatchEvent(new MouseEvent(histogram, MouseEvent.MOUSE_RELEASED, 0, 0, 100, y, 1, false, MouseEvent.BUTTON1));
            dialog.dispose();
        });
        // The zoom changes the largest frequency value on the axis.
        assertNotEquals(max, model.getMaxFreqVal().doubleValue(), 1e-9);
    }
}
