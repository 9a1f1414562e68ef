/*
 * Holds the device name strings and maps a device code to a converter object. getDeviceObject
 * returns a Z80Device named TI-73 or TI-83P for those two codes, and for every other code it logs
 * and then throws TIDeviceNotSupportedException. main runs one sample conversion for the TI-83
 * Plus and logs any failure.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.calc.dbus.DBUSDeviceCode;

import java.io.FileNotFoundException;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
Device strings of supported devices.
*/
public class PSModule {
	public static final String TIDEVICE73="TI-73";
	public static final String TIDEVICE83PLUS="TI-83P";
	public static final String TIDEVICE83PLUSSE="TI-83PSE";
	public static final String TIDEVICE89="TI-89";
	public static final String TIDEVICE92P="TI-92P";
	public static final String TIDEVICEV200="V200";
	public static final String TIDEVICE84PLUS="TI-84P";
	public static final String TIDEVICE84PLUSSE="TI-84PSE";
	public static final String TIDEVICE89T="TI-89T";
    /**
     * Same name as the logger in ImageWrapperObject, so both classes log through one logger.
     */
    public static final Logger mLogger = Logger.getLogger("Player Services");
    
    public static void main(String args[])
    {  
    	  PSModule PlayerServices = new PSModule();
		// TIDeviceNotSupportedException from getDeviceObject is a PlayerServicesException, so an
		// unsupported device is also logged as a failed conversion.
		try {
	          IConvert c1;
			  c1 = PlayerServices.getDeviceObject(DBUSDeviceCode.UNIT_83PLUS);
              String inPath = "C:\\N2O documents\\EDC files\\Alltypes.edc";
              StringBuffer outPath  = new StringBuffer("C:\\N2O documents\\Device Files\\");
		      System.out.println(inPath);
		      // The returned int is printed as the size of the data block.
		      int b = c1.QTI2appvarandSave(inPath , outPath , null , true);
              System.out.println("dest path is now "+outPath);
              System.out.println("Size of data block is now: " + Integer.toString(b));
        } catch (FileNotFoundException e) {
           mLogger.log(Level.SEVERE, "Either the input file or the destination directory does not exist", e);
        } catch (PlayerServicesException e) {
           mLogger.log(Level.SEVERE, "Conversion of edc to appvar failed in Playerservices", e);
      	}   
    }
	
	public IConvert getDeviceObject(DBUSDeviceCode dc)
      throws TIDeviceNotSupportedException
    {
        IConvert c = null;
        if (DBUSDeviceCode.UNIT_73.equals(dc)) {
        	c = new Z80Device(PSModule.TIDEVICE73, dc);
		} else if (DBUSDeviceCode.UNIT_83PLUS.equals(dc)) {
            c = new Z80Device(PSModule.TIDEVICE83PLUS, dc);
        }	
			else {
			mLogger.severe("Input Device is not supported in this version");
			throw new TIDeviceNotSupportedException("Device is not supported for this operation");
		}
        return c;
    }
}
