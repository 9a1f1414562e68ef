/*
 * Opens the teacher preference dialog over the main frame for the current roster. The constructor
 * sets the name, icons, action command and mnemonic from message keys under the action.pref
 * prefix, and sets a tooltip and accelerator only when their lookups are not the "###" marker.
 * Every ClassSession listener method is empty, so registering with ClassSession does not change
 * the action.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.dialogs.PreferenceDialog;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class TeacherPreferenceAction extends BaseAbstractAction implements ClassSession.Listener
{
    public static final String PREFIX = "action.pref";
    
    public TeacherPreferenceAction()
    {
        ClassSession.addListener(this);
        // These properties are set directly rather than through a BaseAbstractAction constructor;
        // the small icon is a GIF and the medium icon a PNG.
        putValue(NAME, MessageUtils.lookupMessage(PREFIX));
        putValue(Action.SMALL_ICON, GuiUtils.createImageIcon("teacherPrefs16.gif"));
        putValue("MediumIcon", GuiUtils.createImageIcon("teacherPrefs24.png"));
        putValue(ACTION_COMMAND_KEY, PREFIX);
        
        putValue(AbstractAction.MNEMONIC_KEY, new Integer(MessageUtils.lookupMnemonic("action.pref.mnemonic")));
        String str = MessageUtils.lookupMessage("action.pref.desc");
        if (str != "###")
            putValue(AbstractAction.SHORT_DESCRIPTION, str);
        // KeyStroke.getKeyStroke returns null for a string it cannot parse, so an unparseable
        // accelerator message stores a null accelerator.
        str = MessageUtils.lookupMessage("action.pref.accel");
        if (str != "###")
            putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(str));
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // The whole roster is passed to the dialog; this action keeps no state of its own between
        // calls.
        PreferenceDialog.showModalDialog(Application.getInstance().getGui().getAppFrame(), 
                Application.getInstance().getHostModelManager().getRoster());
    }
    
    // ClassSession.Listener
    public void addUserSession(UserSession userSession)
    {
    }
    
    public void removeUserSession(UserSession userSession)
    {
    }
    
    public void open(ClassPeriod classPeriod)
    {
    }
    
    public void close()
    {
    }
    
    public void closed()
    {
    }
}
