package com.ti.eps.nav.host.gui.utilities.stackPlot;

import com.ti.eps.nav.host.gui.utilities.CustomCursors;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.logging.Logger;

/**
 * This class implements listener to respond to events to and from a JComponent contained by a
 * specific {@link PlotPainter} that handles mouse events such as clicks, drags, mouse moves,
 * etcetera. The main purpose of this class is to allow the JComponent to support the drag operations
 * as it is passed to the suitable {@link PlotPainter} that initializes the particular object
 * according to the mouse stated that was activated on it.
 * 
 * 
 */
public class StackPlotMouseListener extends MouseAdapter implements MouseMotionListener,
        MouseWheelListener {

    /**
     * The message logger for this class.
     */
    private static final Logger log = Logger.getLogger(StackPlotMouseListener.class.getName());

    /**
     * The {@link PlotPainter} bound to this listener.
     */
    private PlotPainter painter;

    /**
     * The point described by the mouse press action.
     */
    private Point mousePressedPoint = null;

    /**
     * The type of drag being performed.
     */
    private PlotPainter.GraphRegion dragType = null;

    /**
     * The constructor.
     * 
     * @param painter
     *            The painter that will initialize this object.
     */
    StackPlotMouseListener(PlotPainter painter) {
        this.painter = painter;
    }

    // **************************************************************************************
    // Event callbacks
    // **************************************************************************************

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        // Nothing to do here now
    }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent me) {
        updateCursor(me.getPoint());
    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent me) {
        // Nothing to do here now
    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(MouseEvent me) {
        // This takes keyboard focus on press, before the drag starts.
        painter.requestFocusInWindow();
        mousePressedPoint = me.getPoint();

        // The region is fixed at press time, so a drag keeps its pan, zoom or interval meaning
        // wherever the pointer moves.
        dragType = painter.getGraphRegion(me.getPoint());
        doDrag(me, true);
    }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseReleased(MouseEvent me) {
        // A release without a recorded press does not end a drag. Clearing the press point
        // afterwards makes later drag events ignored.
        if (mousePressedPoint != null) {
            endDrag();
        }
        mousePressedPoint = null;
    }

    /**
     * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseDragged(MouseEvent me) {
        if (mousePressedPoint != null) {
            doDrag(me, false);
        }
    }

    /**
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseMoved(MouseEvent me) {
        updateCursor(me.getPoint());
    }

    /**
     * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent me) {
        // Nothing to do here now
    }

    // **************************************************************************************
    // Specific behavior for this class
    // **************************************************************************************

    /**
     * Update the current painter {@link Cursor} based on the {@link PlotPainter.GraphRegion}
     * associated with the given {@link Point}.
     * 
     * @param p
     *            The {@link Point} that describes a {@link GraphRegion}.
     */
    private void updateCursor(Point p) {
        updateCursor(painter.getGraphRegion(p));
    }

    /**
     * Update the current painter {@link Cursor} based on the {@link PlotPainter.GraphRegion}
     * requested.
     * 
     * @param gr
     *            The associated {@link PlotPainter.GraphRegion}.
     */
    private void updateCursor(PlotPainter.GraphRegion gr) {
        switch (gr) {
        case COLUMN_LABELS:
            painter.setCursor(CustomCursors.panCursor);
            break;
        case X_AXIS_NON_TICK:
        case X_AXIS_TICK:
            painter.setCursor(CustomCursors.zoomCursor);
            break;
        case COLUMN_EDGE:
            painter.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            break;
        default:
            painter.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Do a drag operation by updating the mouse cursor according to the {@link GraphRegion} and
     * enabling the drag.
     * 
     * @param me
     *            The {@link MouseEvent}.
     * @param start
     *            The beginning of this drag operation.
     */
    private void doDrag(MouseEvent me, boolean start) {
        // The cursor follows the region where the drag began, not the region under the pointer
        // now.
        updateCursor(dragType);
        painter.drag(dragType, mousePressedPoint, me.getPoint(), start);
    }

    /**
     * Force an end of the current drag.
     */
    private void endDrag() {
        painter.endDrag();
    }

}
