/*
 * A Person shown as the localized "teacher" label, with one fixed ID for every instance. Its icon
 * is picked from six preloaded images by requested size and by whether a class session exists and
 * holds a user session for this teacher.
 */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.Image;

import javax.swing.ImageIcon;

public class Teacher extends Person {
    private static final ImageIcon offlineIcon16 = GuiUtils.createImageIcon("teacherOffline16.gif");

    private static final ImageIcon offlineIcon32 = GuiUtils.createImageIcon("teacherOffline32.gif");

    private static final ImageIcon loggedInIcon16 = GuiUtils.createImageIcon("teacherLoggedIn16.gif");

    private static final ImageIcon loggedInIcon32 = GuiUtils.createImageIcon("teacherLoggedIn32.gif");

    private static final ImageIcon notLoggedInIcon16 = GuiUtils.createImageIcon("teacherNotLoggedIn16.gif");

    private static final ImageIcon notLoggedInIcon32 = GuiUtils.createImageIcon("teacherNotLoggedIn32.gif");

    public Teacher() {
    }

    public Teacher(UserInfo userInfo) {
        // The placeholder names reach the superclass only; the overridden getters below never read
        // them.
        super(new PersonName("EMPTY", "EMPTY", null), userInfo);
    }

    public String getFirstName() {
        return MessageUtils.lookupMessage("teacher");
    }

    public String getLastName() {
        return "";
    }

    public String getNickName() {
        return getFirstName();
    }

    /**
     * Private and always throwing, so no teacher can be built with a name of its own.
     */
    private Teacher(PersonName fullName, UserInfo userInfo) {
        throw new RuntimeException("Not Supported");
    }

    private static final String TEACHER_ID = "__TEACHER__";

    public String getID() {
        return TEACHER_ID;
    }

    /**
     * A non-null inherited icon wins. Otherwise sizes up to 16 use the 16-pixel images and
     * anything larger, such as 24, uses the 32-pixel ones. No current session gives offline, a
     * user session for this UserInfo gives logged in, and anything else gives not logged in.
     */
    public Image getIcon(int size) {
        ClassSession session = ClassSession.getCurrent();

        boolean isInSession = session != null;
        boolean isLoggedIn = isInSession && session.findUserSession(getUserInfo()) != null;

        if (icon != null) {
            return icon;
        } else {
            if (size <= 16) {
                if (!isInSession) {
                    return offlineIcon16.getImage();
                } else {
                    if (isLoggedIn) {
                        return loggedInIcon16.getImage();
                    } else {
                        return notLoggedInIcon16.getImage();
                    }

                }
            } else {
                if (!isInSession) {
                    return offlineIcon32.getImage();
                } else {
                    if (isLoggedIn) {
                        return loggedInIcon32.getImage();
                    } else {
                        return notLoggedInIcon32.getImage();
                    }
                }
            }
        }
    }
}
