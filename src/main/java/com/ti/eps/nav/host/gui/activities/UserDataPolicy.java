package com.ti.eps.nav.host.gui.activities;

import java.awt.Color;

/**
 * <code>UserDataPolicy</code> represents policies shared by all UserDatas.
 */
public abstract class UserDataPolicy
{
  /**
   * @description This should never be null
   */
  abstract public Color getDefaultColor();

  /**
   * Default plotting line weight given to new data.
   */
  abstract public float getDefaultLineWeight();
}
