package com.ti.eps.nav.host.gui.activities.estimation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

/**
 * Panel which displays a rectangle in which you can shade part of it
 */
public class ShadeRectangleEstimationPanel extends EstimationPanel {
	ShadeRectangleEstimationPanel(EstimationUserData data) {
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

		EstimationUserData.ShadedHeightSelectionInfo heightInfo = data.getShadedHeightSelectionInfo();
        // Divides raw row counts, so 0 rows gives NaN or infinity.
        double percentFilled = (double) heightInfo.getSelectedRows() / (double) heightInfo.getNumRows();
		
		Rectangle shapeArea = super.getShapeArea();
		
		/* 
		 * Define a 3/2 rectangle using whichever of width and height is smaller for the width, and two thirds of it for the height
		 */
		Rectangle rectangle;
		rectangle = new Rectangle(shapeArea);
		// Padding to keep it within the parent bounds
		int min = rectangle.width < rectangle.height ? rectangle.width : rectangle.height;
		rectangle.width = min;
		// The rectangle is 3:2 and uses the smaller side of the area, so a 300x200 area gives
		// 200x133.
		rectangle.height = (int) (min * (2.0 / 3.0));		
		// Width equals min, so this offset is always 0; y moves down by half of (min - height) to
		// center the rectangle vertically.
		rectangle.x += (rectangle.width - min) / 2;
		rectangle.y -= (rectangle.height - min) / 2;
		
		g2.setColor(getShapeColor());
		g2.fill(rectangle);
		g2.setColor(getBorderColor());
		g2.draw(rectangle);
		
		/*
		 * Fill the area we're to fill
		 */
		Rectangle r = rectangle.getBounds();
		// Find the height of the area
		int h = r.height;
		// Find the number of pixels we want to be filled based on the percentage to filled
		int h1 = (int) (h * percentFilled);
		// Create a rectangle that is the area we want filled
		Rectangle filledRect = new Rectangle(r.x, r.y + (h - h1), r.width, h1);
		
		
		/*
		 * Now use the intersection tool to find the portion of the area we're wanting filled that lies within the shaded region
		 */
		// This will define the area of the biggest rectangle
		Area rectangleArea = new Area(rectangle);
		// Convert the rectangle we're wanting to be filled in to an area
		Area filledRectangle = new Area (filledRect);
		// Remove everything not in region desired
		filledRectangle.intersect(rectangleArea);
	
		// At zero height nothing is filled, which avoids drawing an empty outline.
		if(h1 > 0) {
			g2.setColor(getFillColor(data.getUser()));		
			g2.fill(filledRectangle);
			g2.setColor(getBorderColor());
			g2.draw(filledRectangle);
		}
	}

}
