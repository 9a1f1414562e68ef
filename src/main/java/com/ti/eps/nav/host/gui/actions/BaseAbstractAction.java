package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Base of the host's menu and toolbar actions. An action is described by a message key in the
 * res.strings bundle: the key itself gives the name, key.mnemonic the mnemonic, key.desc the
 * tooltip and key.accel the accelerator (KeyStroke form, e.g. "ctrl V"). The small icon goes to
 * SMALL_ICON, the toolbar icon to "MediumIcon".
 */
public abstract class BaseAbstractAction extends AbstractAction {

    /**
     * An action whose properties the subclass sets by hand.
     */
    public BaseAbstractAction() {
        super();
    }

    public BaseAbstractAction(String key) {
        this(key, null, null);
    }

    public BaseAbstractAction(String key, Icon smallIcon, Icon mediumIcon) {
        // The bundle properties are set first; a null icon leaves that property unset.
        setupProperties(this, key);
        if (smallIcon != null) {
            putValue(SMALL_ICON, smallIcon);
        }
        if (mediumIcon != null) {
            putValue("MediumIcon", mediumIcon);
        }
    }

    /**
     * Set name, mnemonic, tooltip, accelerator and command of the action from the bundle entries
     * under key. A missing tooltip or accelerator leaves the old value in place.
     */
    public static void setupProperties(Action action, String key) {
        action.putValue(NAME, MessageUtils.lookupMessage(key));
        action.putValue(ACTION_COMMAND_KEY, key);
        // The mnemonic comes from its own entry, key.mnemonic, not from the name.
        action.putValue(MNEMONIC_KEY, Integer.valueOf(MessageUtils.lookupMnemonic(key + ".mnemonic")));
        String desc = MessageUtils.lookupMessage(key + ".desc");
        // A missing entry comes back as DEFAULT_MSG; it is not stored, so that text never appears
        // as a tooltip.
        if (!MessageUtils.DEFAULT_MSG.equals(desc)) {
            action.putValue(SHORT_DESCRIPTION, desc);
        }
        String accel = MessageUtils.lookupMessage(key + ".accel");
        if (!MessageUtils.DEFAULT_MSG.equals(accel)) {
            // KeyStroke.getKeyStroke gives null for text it cannot parse, and that null is stored
            // as the accelerator.
            action.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accel));
        }
    }

    /**
     * Turn the action on or off for the program's current state; ActionManager calls it on all
     * actions after selection, session and activity changes. By default nothing changes.
     */
    public void updateEnableState() {
    }

    /**
     * The window the event's source lives in; for an item of a popup menu, the window of the
     * component the popup was opened on. Null when the source is not a component.
     */
    protected Component getParentFromSource(ActionEvent e) {
        // A source that is not a component gives null at once.
        Component c = e.getSource() instanceof Component ? (Component) e.getSource() : null;
        while (c != null && !(c instanceof Window)) {
            // A popup menu's parent chain does not lead to the window it was opened from, so the
            // walk continues at its invoker.
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return c;
    }

    /**
     * The frame that owns the event's source window, or null.
     */
    protected Frame getFrameFromSource(ActionEvent e) {
        Component c = getParentFromSource(e);
        while (c != null && !(c instanceof Frame)) {
            // Every step is a Window, because getParentFromSource returns only a Window or null.
            // The result is null when no owner in the chain is a Frame.
            c = ((Window) c).getOwner();
        }
        return (Frame) c;
    }
}
