package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.awt.imageIO.ImageReaderWriter;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
   Configuration data of an activity space: the activity type, the
   background image, and the flags for masking teacher input, student
   attribution and x-entry visibility.
**/
public class ActivitySpaceConfiguration extends Configuration {
  private static final Logger log = Logger.getLogger(ActivitySpaceConfiguration.class.getName());

  /**
   * Starts as CURSOR, so a new configuration has a type even before one is read or set.
   */
  private ActivityType activityType = ActivityType.CURSOR;
  private Image backgroundImage;
  private boolean isMaskingTeacherInput;
  private boolean isAttributionOn;
  private boolean isXEntryVisible;
  /**
   * Plain field with no event; changing it notifies no listener.
   */
  private String version = "1.0";

  public ActivitySpaceConfiguration() {
    // A null activity configuration is passed to the superclass; what that means is up to
    // Configuration.
    this(null);
  }
  
  ActivitySpaceConfiguration(ActivityConfiguration c) {
    super(c); 
  }


  /**
     The version of this activity configuration. Defaults to "1.0".
  **/
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }



  public void setToDefault() {
  }

  public void startActivity() {
    // do nothing
  }

  /* Sets the activity configuration, and notifies any listeners 
     that the background image might have changed.
  */ 
  public void setActivityConfiguration(ActivityConfiguration config) {
    super.setActivityConfiguration(config);
    // Fired on every call, even when the image did not change, since the new configuration may
    // carry a different background.
    fireBackgroundImageChanged();
  }

  public ActivityType getActivityType() {
    return activityType;
  }
  
  /**
     Sets the activity type.
     <p>This generates an event to the {@link
     ActivityConfigurationListener} of type {@link
     ActivityConfigurationEvent.EventType#UNSPECIFIED_CHANGE}
  **/
  public void setActivityType(ActivityType type) {
    // Compared by identity, which holds for enum constants; setting the same type again fires no
    // event.
    if (type != this.activityType) {
      activityType = type;
      fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.UNSPECIFIED_CHANGE);
    }
  }
  public boolean isMaskingTeacherInput() {
    return isMaskingTeacherInput;
  }

  /**
     Sets the flag which dictates whether or not the teacher's input
     should be "masked" during data collection. This has the effect
     of making the teacher's actions invisible to students. This
     takes effect in the capture device, not in the teacher
     application.
  **/
  public void setMaskingTeacherInput(boolean masked) {
    // Unlike the attribution flag, this is stored and the activity data told even when the value
    // is unchanged.
    this.isMaskingTeacherInput = masked;
    
    // With no activity data yet, only the flag is stored and nothing is refreshed.
    ActivityData data = getActivityData();
    if (data!=null) {
      // tell the active ActivitySpace to update its UI
      data.dataUpdated(true);
    }
  }

  public boolean isXEntryVisible () {
    return this.isXEntryVisible;
  }

  /**
     Sets the flag which dictates whether or not the x entry is
     visible, and notifies the activity data of the change.
  **/
  public void setXEntryVisible (boolean visible) {
    // No configuration event is fired here; only the activity data, when present, is told.
    this.isXEntryVisible = visible;

    ActivityData data = getActivityData();
    if (data!=null) {
      // tell the active ActivitySpace to update its UI
      data.fireXEntryVisibleStatusChanged();
    }
  }

  public boolean getStudentAttribution() {
    return isAttributionOn;
  }
  
  public void setStudentAttribution(boolean attribute) {
    // An event fires only on a real change, so re-selecting the same value is silent.
    if (attribute != this.isAttributionOn) {
      isAttributionOn = attribute;
      fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE);
    }
  }

  public Image getBackgroundImage() {
     return backgroundImage;
  }

  public void setBackgroundImage(Image img) {
    backgroundImage = img;
    fireBackgroundImageChanged();
  }

  /**
     Sets the background image from a byte array.  The byte array is
     interpreted as the encoded image bytes.
  */
  public void setBackgroundImageBytes(byte[] imageBytes) {
    try {
      // A null array fails in the ByteArrayInputStream constructor, not in the catch below.
      setBackgroundImage(ImageReaderWriter.read(new ByteArrayInputStream(imageBytes)));
    } catch (IOException ex) {
      log.fine("Tried to set background image with invalid image bytes.");
      // An unreadable image becomes an unchecked IllegalArgumentException, and the current
      // background stays as it was.
      throw new IllegalArgumentException("Invalid image format [" + ex.getLocalizedMessage() + "]");
    }
  }

  /**
     Gets the background image as a byte array.  The bytes are the
     PNG-encoded bitmap of the image if it exists, or <b>null</b>
     otherwise.
  */
  public byte[] getBackgroundImageBytes() {
    Image image = getBackgroundImage();
    if (image == null) {
      return null;
    } else {
      try {
	ByteArrayOutputStream o = new ByteArrayOutputStream();
	// Always re-encoded as PNG, whatever format the image was read from.
	ImageReaderWriter.write(image, "png", o);
	return o.toByteArray();
      } catch (IOException ex) {
	log.fine("Error in image processing - unable to read decode image.");
	// An encoding failure is rethrown unchecked, so callers need not declare IOException.
	throw new RuntimeException("Image parsing exception [" + ex.getLocalizedMessage() + "]");
      }
    }
  }
}
