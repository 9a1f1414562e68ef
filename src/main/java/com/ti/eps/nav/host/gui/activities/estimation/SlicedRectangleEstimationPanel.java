/*
 * Draws a grid of square cells centred in the shape area, filling each cell the current row/column
 * selection marks with the user's fill colour and outlining all cells. The cell size is the
 * largest whole-pixel size that lets the columns fit the width and the rows fit the height. The
 * grid is then centred in whatever space is left over.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class SlicedRectangleEstimationPanel extends EstimationPanel {

    SlicedRectangleEstimationPanel(EstimationUserData userData) {
        super(userData);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // call super for opaque painting
        super.paintComponent(graphics);

        // We'll paint using the graphics2d
        Graphics2D grahpics2d = (Graphics2D) graphics.create();
        setupPaint(grahpics2d);

        // Grab current selection
        EstimationUserData.SlicedRowColumnSelectionInfo selectionInfo = data.getSlicedRowColumnSelectionInfo();

        Rectangle shapeBounds = super.getShapeArea();

        // Find the cell size that fits
        int iCellSize = (int) Math.min((double) shapeBounds.width / (double) selectionInfo.getNumCols(),
                (double) shapeBounds.height / (double) selectionInfo.getNumRows());
        double cellSize_w = (double) iCellSize;
        double cellSize_h = (double) iCellSize;

        // How big is the whole thing?
        int puzzleWidth = (int) cellSize_w * selectionInfo.getNumCols();
        int puzzleHeight = (int) cellSize_h * selectionInfo.getNumRows();

        // Anchor in center
        Rectangle bounds = new Rectangle(
                shapeBounds.x + ((shapeBounds.width - puzzleWidth) / 2),
                shapeBounds.y + ((shapeBounds.height - puzzleHeight) / 2),
                puzzleWidth, puzzleHeight);

        // Start with a boundary rectangle
        grahpics2d.setColor(getShapeColor());
        grahpics2d.fill(bounds);
        grahpics2d.setColor(getBorderColor());
        grahpics2d.draw(bounds);

        for (int col = 0; col < selectionInfo.getNumCols(); col++) {
            for (int row = 0; row < selectionInfo.getNumRows(); row++) {
                // Cells are laid edge to edge from the grid origin, so neighbouring outlines and
                // the outer boundary share lines.
                Rectangle cellBounds = new Rectangle(
                        (int) (bounds.x + (col * cellSize_w)),
                        (int) (bounds.y + (row * cellSize_h)),
                        (int) cellSize_w,
                        (int) cellSize_h);
                if (selectionInfo.isCellSelected(col, row)) {
                    grahpics2d.setColor(getFillColor(data.getUser()));
                    grahpics2d.fill(cellBounds);
                }
                grahpics2d.setColor(getBorderColor());
                grahpics2d.draw(cellBounds);
            }
        }
    }
}
