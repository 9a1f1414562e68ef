/*
 * Shows a scaled preview of the image file picked in a file chooser. Each selection change starts
 * a low-priority loader thread that clears the current thumbnail, reads the file, and then posts
 * scaling and display to the Swing event thread. Before starting, a new loader raises the previous
 * loader's stop flag, and the loader checks that flag between steps. The loader and paintComponent
 * share the thumbnail field.
 */
package com.ti.eps.nav.host.gui.utilities.preview;

import com.ti.eps.awt.imageFilters.BoundedSizeFilter;
import com.ti.eps.awt.imageFilters.FilterUtilities;
import com.ti.eps.awt.imageIO.ImageReaderWriter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public class FilePreview extends JComponent implements PropertyChangeListener{

	ImageIcon thumbnail = null;
	/**
	 * The chooser's latest selection, which the loader compares against its own file before it
	 * shows a result.
	 */
	File m_file = null;	
	
	static final int PREVIEW_WIDTH = 200;
	static final int MAX_IMG_WIDTH = PREVIEW_WIDTH - 10;
	static final int PREVIEW_HEIGHT = 200;
	static final int MAX_IMG_HEIGHT = PREVIEW_HEIGHT - 10;
	
    public FilePreview(JFileChooser fc) {
        setPreferredSize(new Dimension(PREVIEW_WIDTH, PREVIEW_HEIGHT));
        fc.addPropertyChangeListener(this);
    }

    ImageLoaderThread m_lastThread;
	
	
	
    class ImageLoaderThread extends Thread
    {
    	boolean m_interrupt = false;
    	
    	/**
    	 * Only sets the flag and does not call Thread.interrupt, so a read that is already running
    	 * finishes before the loader notices.
    	 */
    	public void interrupt(){
    		m_interrupt = true;
    	}
    };
    
	public void loadPreview(final File file) {
 
		// The old loader is not joined, so it may still be running next to the new one until it
		// reaches a check.
		if (m_lastThread != null)
			m_lastThread.m_interrupt = true;
	
	
		m_lastThread = new ImageLoaderThread(){
		
			public void run(){

				if (m_interrupt)
					return;

				//clean up current
				thumbnail = null;

				//paint the leftovers
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                    	FilePreview.this.repaint();
                    }
                });

                if (m_interrupt)
    				return;
                
				if (file == null)
					return;

				final Image fbi = getImagePreview(file);
				
				if (m_interrupt)
    				return;
				
				if (fbi == null)
					return;
				
				final BoundedSizeFilter f = new BoundedSizeFilter(MAX_IMG_WIDTH, MAX_IMG_HEIGHT);
				
				// Compares by identity, so the result is dropped if the selection changed while
				// the file was being read.
				if (file != m_file)
					return;

				if (m_interrupt)
    				return;
				
				//Set icon
		        SwingUtilities.invokeLater(new Runnable() {

		            public void run() {
						final ImageIcon icon = new ImageIcon(FilterUtilities.applyFilter(FilePreview.this, fbi, f).getDestinationImage());
						
						thumbnail = icon;
						repaint();
		            }
		        });
			}
		};
			
		m_lastThread.setPriority(Thread.MIN_PRIORITY);
		m_lastThread.start();
		
	}
	
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        
        if(prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
        	m_file = (File) e.getNewValue();
        	
        	// The selection is still recorded when the component is hidden, but nothing is loaded
        	// then.
        	if (isShowing())
        		loadPreview(m_file);
        }
    }
    
 
    public void paintComponent(Graphics g) {
        if(thumbnail != null) {
            // This centres the icon and keeps it inside the top and left edges: a 250-wide icon in
            // a 200-wide component gives x = 100 - 125 = -25, which is raised to 5.
            int x = getWidth()/2 - thumbnail.getIconWidth()/2;
            int y = getHeight()/2 - thumbnail.getIconHeight()/2;
            if(y < 0) {
                y = 0;
            }
            
            if(x < 5) {
                x = 5;
            }
            thumbnail.paintIcon(this, g, x, y);
        }
    }

    protected Image getImagePreview(File file){
    	Image i = null;
    	try{
    		// Any read failure leaves the result null, so the loader stops without showing a
    		// thumbnail.
    		i = ImageReaderWriter.read(new FileInputStream(file));
    	}catch(Exception e){
    		
    	}
    	
	       	return i;
    }
}
