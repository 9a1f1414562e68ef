package com.ti.eps.nav.host.gui.utilities.stackPlot;

import java.awt.Dimension;
import java.awt.Graphics;

/** 
 * Painter for a frequency stackPlot.
 */
class FrequencyPlotPainter extends PlotPainter {
	
	//inside edges (start of labels and plot region)
	private static final int BORDER_SIZE = 5;
	
	//spacing between bars
	private static final int INTER_ITEM_SPACING = 5;

	//scrolled dimensions size. 
    private Dimension stackPlotSize;
    
    private int numBins;
    
    //width of 1 column. same for labels and bars;
    private int colWidth;
    
    private double widthPerBin;
    
    private int bin0Y = 0; //start y of bin0
    	
	//height of 1 row. same for labels and plot.
    private int rowHeight;
    
    //number of items that can be seen at one time.
    private int maxItemsOnScreen;
    
	public FrequencyPlotPainter(StackPlot plot) {
		super(plot);
	} 

	public Dimension getMinimumSize(){
		// Width is the bin count times the width per bin, truncated; the height of 1 leaves the
		// vertical size to the layout.
		return new Dimension((int)(numBins*widthPerBin),1);
	}
	public Dimension getPreferredSize(){
		return new Dimension((int)(numBins*widthPerBin),1);
	}

    public void paintComponent(Graphics g) {
    	;
    }

    
    
    private int getFreqItemY(int index, int y, int height){
    	
    	// Rows stack upward from y, one pixel apart: index 2 with height 10 at y 100 gives 78.
    	int itemY = y - index * (height+1);
    	// Rejects a row whose top would fall below its index, which would put it off the top of
    	// the plot.
    	if (itemY < index){
    		throw new IllegalArgumentException("Off screen");
    	}
    	
    	return itemY;
    }
}
