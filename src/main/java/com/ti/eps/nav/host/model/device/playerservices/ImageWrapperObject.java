/*
 * Wraps a source image together with the filter chosen for its component. Once setImageData has
 * been called with a device code, it holds the image data produced by that device's filter
 * settings. transformPoint maps author coordinates through that data's transform, and returns the
 * point unchanged when no data is present. Equality and hashing use the image reference and the
 * filter type, so two wrappers of the same image object and filter are equal.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.awt.imageFilters.FilterUtilities;
import com.ti.eps.awt.imageFilters.ImageData;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.device.DeviceSettings;
import com.ti.eps.device.TI83Plus.TI83PlusDevice;
import com.ti.eps.device.TI89.TI89Device;
import com.ti.eps.device.TI92Plus.TI92PlusDevice;
import com.ti.eps.device.Voyage200.Voyage200Device;

import java.awt.Image;
import java.awt.Point;
import java.util.logging.Logger;

public class ImageWrapperObject {
    Image srcImage;
    int filtertype; // image filter chosen for the component
    ImageData iData;
    public static final Logger mLogger = Logger.getLogger("Player Services");
    
    
    public  ImageWrapperObject() {
        srcImage = null;
        filtertype=0;
        iData = null;
    }
    
    public ImageWrapperObject(Image rhs, int filter_type) {
        srcImage=rhs;
        filtertype=filter_type;
        iData=null;
    }
    /**
     * Images are compared by reference, not by content.
     */
    public boolean equals(Object rhs){
        return (rhs != null &&
           (this.getClass() == rhs.getClass()) &&
           ( srcImage == ((ImageWrapperObject)rhs).srcImage) &&
           (filtertype == ((ImageWrapperObject)rhs).filtertype));
    }
    
    public int hashCode() {
        return (srcImage.hashCode()+filtertype);
    }
    
    public void setImageData(DBUSDeviceCode dc){
        DeviceSettings dSett;
        dSett=getDeviceSettings(dc);
        // Component filter type 1 selects device filter 2; every other value selects device filter
        // 1.
        int devFilter = 1;
        if(filtertype == 1) {
            devFilter = 2;
        }
        try {
            iData=FilterUtilities.applyFilter(srcImage, dSett.getImageFilters(devFilter) );
        }
        catch(Exception e) {iData = null;}
    }
    
    public ImageData getImageData(){
        return iData;
    }
    
    protected Point transformPoint(Point src){
       Point targPt=new Point();
       if(iData != null) {
            try{
            // If the transform throws, the zero point created above is returned after logging.
            targPt=(Point)iData.getTransform().transform(src, targPt);
            } catch(Exception e) {
                mLogger.severe("Cannot transform src point");
             }
       }
       else {
           targPt = src;
       }
       return (targPt);
    }
	
    protected DeviceSettings getDeviceSettings(DBUSDeviceCode dc) {
    	// Device codes not matched below use the TI-83 Plus settings.
    	DeviceSettings dSett=TI83PlusDevice.getSharedInstance();
        if(DBUSDeviceCode.UNIT_92PLUS.equals(dc)) dSett=TI92PlusDevice.getSharedInstance();
        else if(DBUSDeviceCode.UNIT_89.equals(dc)) dSett = TI89Device.getSharedInstance();
        else if(DBUSDeviceCode.UNIT_89.equals(dc)) dSett = Voyage200Device.getSharedInstance();
        return dSett;
    }
    
}
