package com.ti.eps.nav.host.gui.activities.estimation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

/**
 * Panel to display shading a circle.
 * The shaded slice starts at the top of the circle and progresses clockwise.
 *
 */
public class ShadeCircleEstimationPanel extends EstimationPanel {


	ShadeCircleEstimationPanel(EstimationUserData data) {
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

		Rectangle shapeArea = super.getShapeArea();
		
        /*
         * Display a pie
         */
		Arc2D pieChart = new Arc2D.Float (Arc2D.OPEN);
        // Fills the full circle with the shape color first, so any part the slice does not cover
        // still shows the shape.
        pieChart.setFrame (shapeArea);
        pieChart.setAngleStart (0);
        pieChart.setAngleExtent (360.0);

        // Fill the pie chart with the shape color in case the slice extent does not cover the full pie's extent
        g2.setColor(getShapeColor());
        g2.fill (pieChart);
        
        // Outline the pie chart
        g2.setColor(getBorderColor());
        g2.draw (pieChart);
        
        // Now the slice
        double extent = 360.0* data.getShadedArea().doubleValue();
        // Fill the slice with the user's fill color
		pieChart = new Arc2D.Float (Arc2D.PIE);
        pieChart.setFrame (shapeArea);
        // Starting at 90 degrees with a negative extent draws the slice from the top of the
        // circle, going clockwise.
        pieChart.setAngleStart (90);
        pieChart.setAngleExtent (-extent);
        
        // An empty slice is not drawn, so no zero-width border line appears.
        if(extent > 0.0) {
	        g2.setColor (getFillColor(data.getUser()));
	        g2.fill(pieChart);
	        
	        // A full slice gets no border, so no radius line is drawn from the center to the top.
	        if(extent < 360.0) {
		        // Display slice's border  
		        g2.setColor(getBorderColor());            
		        g2.draw (pieChart);            
	        }
        }
	}
}
