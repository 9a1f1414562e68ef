package com.ti.eps.nav.host.gui.utilities.preview;

import com.ti.eps.nav.host.gui.utilities.CustomFileFilter;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * FileView that supplies type names by extension and leaves name, description, traversal and icon
 * to the look and feel by returning null.
 */
public class ImageFileView extends FileView{

    ImageIcon jpgIcon = GuiUtils.createImageIcon("jpgIcon.png");
    ImageIcon bmpIcon;
    ImageIcon gifIcon;
    ImageIcon tiffIcon;
    ImageIcon pngIcon;
    ImageIcon ti83Icon;
    ImageIcon ti89Icon;
    ImageIcon ti92Icon;
    ImageIcon ti92PlusIcon;
    ImageIcon v200PlusIcon;
    
    public ImageFileView(){
    	
    	// Every setDescription call below targets jpgIcon, so each call replaces the previous text
    	// and jpgIcon ends up with the last value, "V2I"; the other icons get no description here.
    	jpgIcon.setDescription("JPEG");
    	
        bmpIcon = GuiUtils.createImageIcon("icons/bmpIcon.png");
    	
    	jpgIcon.setDescription("BMP");
    	
        gifIcon = GuiUtils.createImageIcon("icons/gifIcon.png");
    	
    	jpgIcon.setDescription("GIF");

        tiffIcon = GuiUtils.createImageIcon("icons/tiffIcon.png");
    	
    	jpgIcon.setDescription("TIFF");

        pngIcon = GuiUtils.createImageIcon("icons/pngIcon.png"); 
    	
    	jpgIcon.setDescription("PNG");
    	
        ti83Icon = GuiUtils.createImageIcon("icons/ti83ImageIcon.png");   
    	
    	jpgIcon.setDescription("83I");

        ti89Icon = GuiUtils.createImageIcon("icons/ti89ImageIcon.png");      
    	
    	jpgIcon.setDescription("89I");
        
        ti92Icon = GuiUtils.createImageIcon("icons/ti92ImageIcon.png");
    	
    	jpgIcon.setDescription("92I");

        ti92PlusIcon = GuiUtils.createImageIcon("icons/ti92PlusImageIcon.png");        
    	
    	jpgIcon.setDescription("9XI");

        v200PlusIcon = GuiUtils.createImageIcon("icons/v200ImageIcon.png");  
    	
    	jpgIcon.setDescription("V2I");
    	
    }
    
	/*
	 * (non-Javadoc)
	 * @see javax.swing.filechooser.FileView#getName(java.io.File)
	 */
	public String getName(File f) {
		
		return null; //let the L&F FileView figure this out		
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.filechooser.FileView#getDescription(java.io.File)
	 */
	public String getDescription(File f) {

		return null; //let the L&F FileView figure this out		
		
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.filechooser.FileView#isTraversable(java.io.File)
	 */
	public Boolean isTraversable(File f) {

		return null; // let the L&F FileView figure this out
		
	}

	public String getTypeDescription(File f) {
		// The extension comes in lower case, so "JPG" counts as "jpg" and the "ti92Plus" test
		// never matches; unknown extensions give null, which lets the look and feel decide.
		String extension = CustomFileFilter.getExtension(f);
		String type = null;

		if (extension != null) {
			if (extension.equals("jpeg") || extension.equals("jpg")) {
				type = "JPEG Image";
			} else if (extension.equals("bmp")) {
				type = "BMP Image";
			} else if (extension.equals("gif")) {
				type = "GIF Image";
			} else if (extension.equals("tiff") ||
					   extension.equals("tif")) {
				type = "TIFF Image";
			} else if (extension.equals("png")) {
				type = "PNG Image";
			} else if (extension.equals("ti83")){
				type = "TI83 Image"; 
			} else if (extension.equals("ti89")){
				type = "TI89 Image"; 
			} else if (extension.equals("ti92")){
				type = "TI92 Image"; 
			} else if (extension.equals("ti92Plus")){
				type = "TI92 Plus"; 
			} else if (extension.equals("v200")){
				type = "Voyage 200 Image"; 
		    }
		}
		
		return type;
	}

	public Icon getIcon(File f) {
		return null; //let the L&F FileView figure this out
	}
	
}
