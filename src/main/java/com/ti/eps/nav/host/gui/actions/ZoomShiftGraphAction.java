package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.TupleGroup;
import com.ti.eps.nav.host.gui.activities.UserTuple;
import com.ti.eps.nav.host.gui.activities.WindowSettings;
import com.ti.eps.nav.host.gui.activities.WindowSettingsException;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

/**
 * Zooms or shifts the activity graph's window. Each registered action is one of the shared
 * constants below; they differ by kind and factor.
 */
@SuppressWarnings("serial")
public class ZoomShiftGraphAction extends BaseAbstractAction {
    /**
     * These are the kinds of action; the switch in actionPerformed picks its behaviour by these
     * values.
     */
    private static final int ZOOM = 0;
    private static final int DEFAULT = 1;
    private static final int CUSTOM = 2;
    private static final int PAN = 3;
    private static final int STATS = 4;
    private static final int SQUARE = 5;

    /** A pan moves the window by this fraction of its width or height. */
    private static final double PAN_FRACTION = 0.1;

    /**
     * For ZOOM the factor scales width and height about the centre: below 1 zooms in, above 1
     * zooms out. For PAN, dx and dy give the direction in steps of PAN_FRACTION. Other kinds
     * ignore both.
     */
    public static final ZoomShiftGraphAction ZOOM_PLUS_2 = new ZoomShiftGraphAction("action.zoomPlus2", null, ZOOM, 0.5, 0, 0);
    public static final ZoomShiftGraphAction ZOOM_MINUS_2 = new ZoomShiftGraphAction("action.zoomMinus2", null, ZOOM, 2, 0, 0);
    public static final ZoomShiftGraphAction ZOOM_PLUS_5 = new ZoomShiftGraphAction("action.zoomPlus5", null, ZOOM, 0.2, 0, 0);
    public static final ZoomShiftGraphAction ZOOM_MINUS_5 = new ZoomShiftGraphAction("action.zoomMinus5", null, ZOOM, 5, 0, 0);
    public static final ZoomShiftGraphAction ZOOM_DEFAULT = new ZoomShiftGraphAction("action.zoomDefault", null, DEFAULT, 1, 0, 0);
    public static final ZoomShiftGraphAction ZOOM_DEFAULT_IN = new ZoomShiftGraphAction("action.zoomIn", null, ZOOM, 0.5, 0, 0);
    public static final ZoomShiftGraphAction ZOOM_DEFAULT_OUT = new ZoomShiftGraphAction("action.zoomOut", null, ZOOM, 2, 0, 0);
    public static final ZoomShiftGraphAction ZOOM_CUSTOM = new ZoomShiftGraphAction("action.zoomCustom", null, CUSTOM, 1, 0, 0);
    public static final ZoomShiftGraphAction PAN_NORTH = new ZoomShiftGraphAction("action.scrollNorth", "scrollNorth16.png", PAN, 1, 0, 1);
    public static final ZoomShiftGraphAction PAN_SOUTH = new ZoomShiftGraphAction("action.scrollSouth", "scrollSouth16.png", PAN, 1, 0, -1);
    public static final ZoomShiftGraphAction PAN_EAST = new ZoomShiftGraphAction("action.scrollEast", "scrollEast16.png", PAN, 1, 1, 0);
    public static final ZoomShiftGraphAction PAN_WEST = new ZoomShiftGraphAction("action.scrollWest", "scrollWest16.png", PAN, 1, -1, 0);
    public static final ZoomShiftGraphAction ZOOM_STATS = new ZoomShiftGraphAction("action.zoomStats", null, STATS, 1, 0, 0);
    public static final ZoomShiftGraphAction ZOOM_DEFAULT_SQUARE = new ZoomShiftGraphAction("action.zoomSquare", null, SQUARE, 1, 0, 0);

    private final int kind;
    private final double factor;
    private final int dx;
    private final int dy;

    /**
     * The constructor is private, so only the shared constants exist and every menu or toolbar
     * entry for one action uses the same instance.
     */
    private ZoomShiftGraphAction(String key, String icon, int kind, double factor, int dx, int dy) {
        super(key, icon == null ? null : GuiUtils.createImageIcon(icon), null);
        this.kind = kind;
        this.factor = factor;
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * For the custom zoom the event's source is the new window as a Rectangle2D.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ActivityData data = Application.getInstance().getGui().getActivities().getActivityData();
        WindowSettings ws = data.getActivityConfiguration().getWindowSettings();
        // Width, height and centre are taken from the window before any change.
        double w = ws.getXMax() - ws.getXMin();
        double h = ws.getYMax() - ws.getYMin();
        double cx = ws.getXMin() + w / 2;
        double cy = ws.getYMin() + h / 2;
        switch (kind) {
            case ZOOM:
                // An x window of 0..20 with factor 0.5 becomes 5..15, keeping the centre at 10.
                updateWindowBounds(ws, cx - w * factor / 2, cx + w * factor / 2,
                        cy - h * factor / 2, cy + h * factor / 2, false);
                break;
            case DEFAULT:
                ws.setWindowBoundsToDefault();
                break;
            case CUSTOM:
                // Any other source leaves the window as it is.
                if (e.getSource() instanceof Rectangle2D) {
                    Rectangle2D r = (Rectangle2D) e.getSource();
                    updateWindowBounds(ws, r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY(), false);
                }
                break;
            case PAN:
                // Both ends move by the same amount, so the size is kept: a window of 0..20 panned
                // east becomes 2..22.
                updateWindowBounds(ws, ws.getXMin() + dx * w * PAN_FRACTION, ws.getXMax() + dx * w * PAN_FRACTION,
                        ws.getYMin() + dy * h * PAN_FRACTION, ws.getYMax() + dy * h * PAN_FRACTION, false);
                break;
            case STATS:
                zoomToData(data, ws);
                break;
            case SQUARE:
                // Same units per pixel on both axes, keeping the centre: the larger scale wins.
                double pw = ws.getGraphWidth();
                double ph = ws.getGraphHeight();
                // A graph with no pixel size leaves the window unchanged, which also keeps the
                // divisions from being by zero.
                if (pw > 0 && ph > 0) {
                    // Take a window of 20 by 10 units on 400 by 100 pixels: the scales are 0.05
                    // and 0.1. With 0.1 the window becomes 40 by 10 units, so neither axis
                    // shrinks.
                    double scale = Math.max(w / pw, h / ph);
                    updateWindowBounds(ws, cx - scale * pw / 2, cx + scale * pw / 2,
                            cy - scale * ph / 2, cy + scale * ph / 2, false);
                }
                break;
            default:
        }
    }

    /**
     * Fits the window around the first two coordinates of every tuple, with a tenth of the span as
     * margin on each side. Without data the window is left alone.
     */
    private void zoomToData(ActivityData data, WindowSettings ws) {
        double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
        TupleGroup[] groups = data.getTupleGroups();
        for (int g = 0; groups != null && g < groups.length; g++) {
            for (Object o : data.getUserTuples(groups[g], true)) {
                UserTuple t = (UserTuple) o;
                // Groups with fewer than two coordinates, and tuples missing x or y, are skipped.
                if (groups[g].getCoords().length < 2 || t.getValue(0) == null || t.getValue(1) == null) {
                    continue;
                }
                double x = t.getValue(0).doubleValue();
                double y = t.getValue(1).doubleValue();
                xMin = Math.min(xMin, x);
                xMax = Math.max(xMax, x);
                yMin = Math.min(yMin, y);
                yMax = Math.max(yMax, y);
            }
        }
        // This is true only when no tuple was counted, since the bounds start at opposite
        // extremes.
        if (xMin > xMax) {
            return;
        }
        // The margin is a tenth of the range, or 1 unit when all values are equal. X values of
        // 0..50 give -5..55, and all x at 3 gives 2..4.
        double mx = xMax > xMin ? (xMax - xMin) / 10 : 1;
        double my = yMax > yMin ? (yMax - yMin) / 10 : 1;
        updateWindowBounds(ws, xMin - mx, xMax + mx, yMin - my, yMax + my, false);
    }

    /**
     * Sets the window bounds; adjusting marks a change in the middle of a drag. Invalid bounds
     * (min not below max) leave the window unchanged.
     */
    public void updateWindowBounds(WindowSettings ws, double xMin, double xMax, double yMin, double yMax,
                                   boolean adjusting) {
        // The finally clears adjusting even when the bounds are refused, so a failed update never
        // leaves the window marked as mid-drag.
        ws.setAdjusting(adjusting);
        try {
            ws.setWindowBounds(xMin, xMax, yMin, yMax);
        } catch (WindowSettingsException e) {
            // keep the old window
        } finally {
            ws.setAdjusting(false);
        }
    }

    /**
     * Every variant is available at all times.
     */
    @Override
    public void updateEnableState() {
        setEnabled(true);
    }
}
