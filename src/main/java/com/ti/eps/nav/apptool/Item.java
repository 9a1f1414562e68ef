/*
 * Holds one host file entry: its path, selected flag and action survive serialization, while
 * everything read from the flash file is transient and rebuilt lazily by parseFlashFile. Parsing
 * resets the exists, permission and valid flags and sets them only once the file opens. A missing
 * path is retried under the setup directory by file name, and getDeviceCode can guess the code
 * from the extension when no file is found.
 */
package com.ti.eps.nav.apptool;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.FlashFile;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.util.PlatformManagement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Item implements Serializable {
  private static final Logger LOGGER = Logger.getLogger("Item");
  /**
   * Same order as the ACTIONS labels in Gui.
   */
  public static final int ACTION_SEND = 0;
  public static final int ACTION_DELETE = 1;

  private static final long serialVersionUID = 5406136068857727039L;

  //persistent state
  private String hostFile;
  private boolean isSelected;
  private int action;

  //transient state
  private transient String deviceFileName;
  /**
   * After deserialization these fields are back at defaults, and a null deviceFileNameSC is what
   * makes the getters re-parse.
   */
  private transient String deviceFileNameSC;
  private transient String revision;
  private transient int appSlots;
  private transient DBUSDeviceCode deviceCode;
  private transient String hostFileName;
  private transient boolean valid = false;
  private transient boolean exists = false;
  private transient boolean permission = false;
  private transient boolean isOS = false;

  public void setHostFile(String u) {
    this.hostFile = u;
    parseFlashFile();
  }

  public String getHostFile() {
    return hostFile;
  }

  public void setAction(int a) {
    this.action = a;
  }

  public int getAction() {
    if (this.action == ACTION_SEND) {
      this.action = ACTION_SEND;
    }
    return action;
  }

  public void setSelected(boolean b) {
    this.isSelected = b;
  }

  /**
   * Re-parses if needed, then reports true only for valid items.
   */
  public boolean isSelected() {
    if (isSelected && deviceFileNameSC == null && hostFile != null) {
      parseFlashFile();
    }
    return valid && isSelected;
  }

  public boolean isOS() {
    return isOS;
  }

  public String getHostFileName() {
    if (hostFileName == null) {
      hostFileName = new File(hostFile).getName();
    }
    return hostFileName;
  }

  /**
   * Checks run missing, then permission, then invalid, each returning a bold italic HTML message
   * instead of the name.
   */
  public String getDeviceFileNameSC() {
    if (deviceFileNameSC == null && hostFile != null) {
      parseFlashFile();
    }
    if (!exists) {
      return "<html><b><i>" + MessageUtils.lookupMessage("apptool.error.missingFile.text") + "</i></b></html>";
    }
    if (!permission) {
      return "<html><b><i>" + MessageUtils.lookupMessage("apptool.error.permissionDenied.text") + "</i></b></html>";
    }
    if (!valid) {
      return "<html><b><i>" + MessageUtils.lookupMessage("apptool.error.invalidFile.text") + "</i></b></html>";
    }
    return deviceFileNameSC;
  }
  
  public String getDeviceFileName() {
    if (deviceFileName == null && hostFile != null) {
      parseFlashFile();
    }
    return deviceFileName;
  }

  /**
   * Any count below 1 triggers a parse on every call, including items that parsed with zero slots.
   */
  public int getAppSlots() {
    if (appSlots < 1) {
      parseFlashFile();
    }
    return appSlots;
  }

  /**
   * For a name like "file.abc" the extension "abc" is looked up, and used only when the first
   * match's extension equals it exactly.
   */
  public DBUSDeviceCode getDeviceCode() {
    if (!exists) {
      //Try to find the type given the file name
      int dotIndex = hostFile.lastIndexOf('.');
      if (dotIndex >= 0 && ((hostFile.length() - (dotIndex+1))) == 3) {
        String type = hostFile.substring(dotIndex +1);
        DBUSDataType[] dt = DBUSDataType.findByExtension(type);
        if (dt != null && dt.length > 0 && type.equals(dt[0].getExtension())) {
          return dt[0].getDeviceCode();
        }
      }
    }
    return deviceCode;
  }

  /**
   * A FlashFile constructor failure leaves all three flags false, so getDeviceFileNameSC reports a
   * missing file; a later failure leaves exists and permission true and clears valid only.
   */
  private void parseFlashFile() {
    try {
      permission = false;
      exists = false;
      valid = false;
      File file = new File(hostFile);

      System.out.println("Kestrel - host file " + file.toString());
      
      
      if (!file.exists()) {
    	  File testFile = fixHostFile(file);
    	  // fixHostFile returns the same File when it finds no replacement.
    	  if (testFile.equals(file))
    	  {
    		  System.out.println("Kestrel - parse - continue");
    	      exists = false;
    	      return;
    	  }
    	  else
    		  {
    		  	System.out.println("Kestrel - parse - change path");
    		  	file = testFile;    		  	
    		  }
      }
      FlashFile ffile = new FlashFile(file);
      this.deviceCode = ffile.getDefaultDeviceCode();
      permission = true;
      exists = true;
      valid = true;

      appSlots = ffile.getNumSlots();
      deviceFileNameSC = ffile.getDeviceFileName().toString();
      System.out.println("Kestrel - deviceFileNameSC - " + deviceFileNameSC);
      
      deviceFileName = ffile.getDeviceFileName().toAscii();
      System.out.println("Kestrel - deviceFileName - " + deviceFileName);
      
      revision = ffile.getMajorRevision() + "." + ffile.getMinorRevision();
      isOS = "Base Code".equals(ffile.getDefaultDataType().getName());
    }
    catch (FileNotFoundException notFound) {
      LOGGER.info(notFound.getMessage());
      exists = false;
    }
    catch (SecurityException  se) {
      LOGGER.log(Level.INFO, "Permission denied", se);
      permission = false;
    }
    catch (Exception e) {
      LOGGER.log(Level.INFO, "Error while parsing device file " + hostFile, e);
      valid = false;
    }
  }

  public String getRevision() {
    return this.revision;
  }
  
  /**
   * Takes the text after the last backslash, or the whole path if there is none: "dir\\app.ext"
   * gives "app.ext". A name shorter than two characters stays empty, so no lookup is made. Errors
   * are caught and the original File returned.
   */
  private File fixHostFile(File file) {
	  File ret = file;
	  //Try to find the file by name in the current set-up dir
	  try {
		  String filePath = ret.toString();
		  
		  System.out.println("Kestrel - filePath " + filePath);
		  
		  String fileName = "";
		  int startName = filePath.lastIndexOf("\\") + 1;
		  if (startName < (filePath.length()-1))
		  {
			  fileName = filePath.substring(startName, filePath.length());
		  }
		  
		  System.out.println("Kestrel - fixHostFile - fileName - " + fileName.toString());
		  
		  if (!(fileName == null) && !"".equals(fileName))
		  {
			  File testFile = new File(PlatformManagement.getSetupDir() + "\\" + fileName);
			  
			  System.out.println("Kestrel - fixHostFile - testFile - " + testFile.toString());
			  
			  if (testFile.exists())
			  {
				  ret = testFile;
			  }
		  
		  }
		  
	  }
	  catch (Exception ex)
	  {
		  System.out.println("Issue getting app file" + ex);
	  }
	  return ret;
  }  
}
