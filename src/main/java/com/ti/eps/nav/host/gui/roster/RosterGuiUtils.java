package com.ti.eps.nav.host.gui.roster;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTextField;

/**
 * Font and color helpers for roster rows.
 */
class RosterGuiUtils {
  
  private static Font onlineFont;
  private static Font offlineFont;
  private static Font notLoggedInFont;
  private static Color onlineColor;
  private static Color offlineColor;
  private static Color notLoggedInColor;
  
  /**
   * Update colors of a component in a student row depending on connection status 
   * 
   * <p>Component is passed in so that the same logic works for any cell value, not
   * just a JLabel or JTextField.
   * 
   * 	Online - user is connected
   *    NotLoggedIn - user is in session but not connected 
   *    Offline - no session
   *
   * @param person node to get colors for
   * @param component row cell component to set colors on
   * @return the component passed (for convenience)
   */
  final static Component updateStudentRowAttributes(Person person, Component component) {
    // Without a session everyone is offline; connected means the session has a user session for
    // this person.
    boolean hasSession = ClassSession.getCurrent() != null;
    boolean isConnected = hasSession && ClassSession.getCurrent().findUserSession(
        person.getUserInfo()) != null; 

    component.setFont(getFont(hasSession, isConnected));
    component.setForeground(getForeground(hasSession, isConnected));

    return component;
  }

  /**
   * Update colors of a component in a non-student row using the online attributes.
   * 
   * <p>Component is passed in so that the same logic works for any cell value, not
   * just a JLabel or JTextField.
   *
   * @param component row cell component to set colors on
   * @return the component passed (for convenience)
   */
  final static Component updateDefaultRowAttributed(Component component) {
    // Non-student rows always get the online look, whatever the session state.
    boolean hasSession = true;
    boolean isConnected = true; 

    component.setFont(getFont(hasSession, isConnected));
    component.setForeground(getForeground(hasSession, isConnected));

    return component;
  }

  private final static Color getForeground(boolean hasSession, boolean isConnected) {
    if (!hasSession) {
      return getOfflineColor();
    }
    return isConnected ? getOnlineColor() : getNotLoggedInColor();
  }

  private final static Font getFont(boolean hasSession, boolean isConnected) {
    if (!hasSession) {
      return getOfflineFont();
    }
    return isConnected ? getOnlineFont() : getNotLoggedInFont();
  }
  
  
  
// Fonts and colors

    private final static Color getOfflineColor() {
        if (offlineColor == null) {
            float[] hsb = Color.RGBtoHSB(
                    getOnlineColor().getRed(), 
                    getOnlineColor().getGreen(), 
                    getOnlineColor().getBlue(), null);
            offlineColor = new Color(Color.HSBtoRGB(hsb[0], hsb[1], 
                    (float)Math.min(hsb[2]+0.4, 1.0)));
        }
        return offlineColor;
    }
    

    private final static Color getOnlineColor() {
        if (onlineColor == null) {
            // Taken from a fresh JTextField, so it follows the look and feel at first use and is
            // then cached for good.
            onlineColor = new JTextField().getForeground();
        }
        return onlineColor;

    }
    
    /**
     * Same derivation as the offline color, so not-logged-in and offline rows share a color and
     * differ only in font.
     */
    private final static Color getNotLoggedInColor() {
        if (notLoggedInColor == null) {
            float[] hsb = Color.RGBtoHSB(
                    getOnlineColor().getRed(), 
                    getOnlineColor().getGreen(),
                    getOnlineColor().getBlue(), null);
            notLoggedInColor = new Color(Color.HSBtoRGB(hsb[0], hsb[1], (float)Math.min(hsb[2]+0.4, 1.0)));
        }
        return notLoggedInColor;
    }

    /**
     * Offline and not-logged-in both use italic; only the color or the session state tells them
     * apart.
     */
    private final static Font getOfflineFont() {
        if (offlineFont == null) {
          offlineFont = getOnlineFont().deriveFont(Font.ITALIC);
        }
        return offlineFont;
    }
    
    private final static Font getOnlineFont() {
        if (onlineFont == null) {
          onlineFont = new JTextField().getFont();
        }
        return onlineFont;
    }
    
    private final static Font getNotLoggedInFont() {
        if (notLoggedInFont == null) {
          notLoggedInFont = getOnlineFont().deriveFont(Font.ITALIC);
        }
        return notLoggedInFont;
    }
    
}
