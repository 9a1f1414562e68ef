/*
 * Draws a circle split into equal pie wedges for an estimation activity. It fills each wedge the
 * current selection marks with the user's fill colour and outlines every wedge. The selection is
 * read from the shared user data on each repaint, and all drawing goes through a copied Graphics2D
 * prepared by setupPaint.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public class SlicedCircleEstimationPanel extends EstimationPanel {

    SlicedCircleEstimationPanel(EstimationUserData userData) {
        super(userData);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // call super for opaque painting
        super.paintComponent(graphics);

        // Grab current selection
        EstimationUserData.SlicedWedgesSelectionInfo selectionInfo = data.getSlicedWedgesSelectionInfo();

        // We'll paint using the graphics2d
        Graphics2D grahpics2d = (Graphics2D) graphics.create();
        setupPaint(grahpics2d);

        Rectangle bounds = super.getShapeArea();

        // Start with a boundary circle
        Arc2D circle = new Arc2D.Float(Arc2D.OPEN);
        circle.setFrame(bounds);
        circle.setAngleStart(0.0);
        circle.setAngleExtent(360);
        grahpics2d.setColor(getShapeColor());
        grahpics2d.fill(circle);
        grahpics2d.setColor(getBorderColor());
        grahpics2d.draw(circle);

        // With zero wedges the loop is skipped and only the plain circle is drawn.
        for (int w = 0; w < selectionInfo.getNumWedges(); w++) {
            Arc2D wedge = new Arc2D.Float(Arc2D.PIE);
            wedge.setFrame(bounds);
            // Wedges start at 12 o'clock and the negative extent sweeps each one clockwise; with 4
            // wedges, wedge 1 starts at 0 degrees (3 o'clock) and ends at -90 (6 o'clock).
            wedge.setAngleStart(getAngle(w, selectionInfo.getNumWedges()));
            wedge.setAngleExtent(-360.0 / selectionInfo.getNumWedges());
            if (selectionInfo.isWedgeSelected(w)) {
                grahpics2d.setColor(getFillColor(data.getUser()));
                grahpics2d.fill(wedge);
            }
            grahpics2d.setColor(getBorderColor());
            grahpics2d.draw(wedge);
        }
    }

    private double getAngle(int wedge, int numWedges) {
        // Java 2D angles run counter-clockwise from 3 o'clock, so 90 is the top; for wedge 3 of 8
        // this gives 90 - 135 = -45.
        return 90 - (360 * ((double) wedge / (double) numWedges));
    }
}
