package com.ti.eps.nav.apptool;

import com.ti.eps.nav.host.MessageUtils;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Transfer {

  private static final Logger LOGGER = Logger.getLogger(Transfer.class.getName());

  private String statusXML = null;

  /**
   * Constructor for the Transfer object
   */
  public Transfer() {

  }

  // Static Native library loading
  static {
    // Try the library in the lib directory first, then fall back to the library path
    try {
      String transfer_jni = System.mapLibraryName("transfer_jni");
      File transfer_file = new File("lib", transfer_jni);
      try {
        System.load(transfer_file.getAbsolutePath());
      } catch (UnsatisfiedLinkError e) {
        System.loadLibrary("transfer_jni");
      }
    } catch (UnsatisfiedLinkError e) {
      LOGGER.log(Level.SEVERE, "In Transfer LoadLibrary", e);
    } catch (SecurityException e) {
      LOGGER.log(Level.SEVERE, "In Transfer LoadLibrary", e);
    }
  }

  /**
   * Convenience accessor for xml string
   *
   * @return The statusXML value
   */
  public String getStatusXML() {
    return statusXML;
  }

  /**
   * Convenience mutator for the xml string
   *
   * @param xmlString the status XML, or null to use the default no-status message
   */
  public void setStatusXML(String xmlString) {
    // A null argument stores the localized no-status message, so the stored value is never null
    // after this call.
    if (xmlString != null) {
      statusXML = new String(xmlString);
    } else {
      statusXML = new String(MessageUtils.lookupMessage("apptool.error.noStatus.text"));
    }
  }

  /**
   * Initializes the native transfer code
   */
  public native void init();

  /**
   * Begins a native transaction
   *
   * @param inStatusXML the status XML
   */
  public native long startTransaction(String inStatusXML);

}
