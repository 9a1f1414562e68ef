package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;
import com.ti.eps.nav.host.model.roster.Person;

import java.awt.Color;
import java.util.Calendar;

/**
 * Represents user data in an activity.
 */
public
abstract
class UserData extends AbstractData
{
  private Person user;
  private float lineWeight = 2;
  private java.awt.Color lineColor = Color.white;
  private boolean isCurrent = true;
  private ActivityData activityData;
  /**
   * Reset by dataUpdated on every change, so despite getCreationTime it holds the last
   * modification time in milliseconds.
   */
  private long modificationTime;

  /**
   * Creates a new <code>UserData</code> instance.
   *
   * @param user
   *          the user associated with this data
   */
  public UserData(Person user)
  {
    // setUser is called before dataUpdated, and dataUpdated may be overridden, so subclass fields
    // are not yet initialized when it runs here.
    setUser(user);
    dataUpdated();
  }

  protected void
  dataUpdated()
  {
    this.modificationTime = Calendar.getInstance().getTimeInMillis();
  }

  /**
   * Returns the time of the last dataUpdated call, not only the construction time.
   */
  public long
  getCreationTime()
  {
    return this.modificationTime;
  }

  /**
   * <code>isValid</code> should return true if the object does not contain
   * potentially catastrophic errors; it is not required that the data is
   * <em>correct</em> when deciding whether an object is valid. An invalid
   * object is never showing.
   *
   * The default implementation returns true. Subclasses should override this
   * implementation.
   * 
   * @see UserData#isShowing
   */
  public boolean
  isValid()
  {
    return true;
  }

  /**
   * @see AbstractData#isShowing
   * @see UserData#isValid
   */
  public boolean
  isShowing()
  {
    // An invalid object is never showing, whatever the showing flag says.
    return super.isShowing() && isValid();
  }

  /**
   * <code>isShowingOrSelected</code> returns true if <code>isShowing</code>
   * returns true. Otherwise it returns whether the current activity selection
   * is a <code>UserDataSelection</code> containing this data.
   * 
   * @see UserData#isShowing()
   */
  public boolean
  isShowingOrSelected()
  {
    if (isShowing())
      return true;

    //Check for selection association
    Selection s = Application.getInstance().getActivitySelectionManager().
      getSelection();
    // Data hidden from view still counts as visible when it is part of the current
    // UserDataSelection.
    if (s instanceof UserDataSelection)
    {
      return ( (UserDataSelection) s).contains(this);
    }

    return false;
  }

  public boolean
  isCurrent()
  {
    return isCurrent;
  }

  public void
  setCurrent(boolean isCurrent)
  {
    this.isCurrent = isCurrent;
  }

  protected void
  setUser(Person user)
  {
    this.user = user;
  }

  public Person
  getUser()
  {
    return user;
  }

  /**
   * @return the color associated with this object
   */
  public java.awt.Color
  getColor()
  {
    return lineColor;
  }

  /**
   * Set the plotting line color for this data. Any old color value is
   * overwritten
   * 
   * @param value
   *          a color value
   * @see java.awt.Graphics#setColor
   */
  public void
  setColor(java.awt.Color value)
  {
    lineColor = value;
    // Listeners are notified of an attribute change even when the color is unchanged.
    notifyChange(ActivityDataEvent.ATTRIBUTE_CHANGE);
  }

  /**
   * @return the line weight associated with this data
   */
  public float
  getLineWeight()
  {
    return lineWeight;
  }

  /**
   * Set the plotting line weight for this data. Any old value is overwritten
   * 
   * @param value
   *          a weight value
   */
  public void
  setLineWeight(float value)
  {
    lineWeight = value;
    // Listeners are notified of an attribute change even when the weight is unchanged.
    notifyChange(ActivityDataEvent.ATTRIBUTE_CHANGE);
  }
}
