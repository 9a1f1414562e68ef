package com.ti.eps.nav.host.gui.activities.estimation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

/**
 * Panel which displays a N sides regular polygon where you can shade by height
 */
public class ShadeRegularPolygonEstimationPanel extends EstimationPanel {
	ShadeRegularPolygonEstimationPanel(EstimationUserData data) {
		super(data);
	}

	@Override
	public void paintComponent (Graphics g) {            
		super.paintComponent (g);

		/*
		 * Get a modifiable version of the drawing context
		 */
		Graphics2D g2 = (Graphics2D) g.create();
		/*
		 * Set the drawing options
		 */		
		setupPaint(g2);

		/*
		 * What percent of the polygon to fill
		 */
		EstimationUserData.ShadedHeightSelectionInfo heightInfo = data.getShadedHeightSelectionInfo();
        double percentFilled = (double) heightInfo.getSelectedRows() / (double) heightInfo.getNumRows();
		Rectangle shapeArea = super.getShapeArea();
		
		// Only the area width is passed, so the polygon's size follows the width alone.
		Shape polygon = getRegularPolygon(data.getType().getNumSides(), shapeArea.width, shapeArea.x, shapeArea.y);
		
		g2.setColor(getShapeColor());
		g2.fill(polygon);
		g2.setColor(getBorderColor());
		g2.draw(polygon);
		
		/*
		 * Fill the area we're to fill
		 */
		Rectangle r = polygon.getBounds();
		// Find the height of the area
		int h = r.height;
		// Find the number of pixels we want to be filled based on the percentage to filled
		int h1 = (int) (h * percentFilled);
		// Create a rectangle that is the area we want filled
		Rectangle filledRect = new Rectangle(r.x, r.y + (h - h1), r.width, h1);
		
		
		/*
		 * Now use the intersection tool to find the portion of the area we're wanting filled that lies within the shaded region
		 */
		// This will define the area of the polygon
		Area polygonArea = new Area(polygon);
		// Convert the rectangle we're wanting to be filled in to an area
		Area filledRectangle = new Area (filledRect);
		// Remove everything not in region desired
		filledRectangle.intersect(polygonArea);
		
		if(h1 > 0) {
			g2.setColor(getFillColor(data.getUser()));		
			g2.fill(filledRectangle);
			g2.setColor(getBorderColor());
			g2.draw(filledRectangle);
		}
	}

}
