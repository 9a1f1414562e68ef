/*
 * Makes one fixed character insertable into whichever focused text field implements
 * FractionEditable. The constructor subscribes to the keyboard focus manager's "focusOwner"
 * changes, and each change sets the shared component field and the enabled state. actionPerformed
 * then replaces that component's selection, or inserts at the caret, with the character. The focus
 * listener methods update the same field, so whichever callback ran last decides the target.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.gui.utilities.FractionEditable;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.text.JTextComponent;

/**
 * Inserts the character into custom components
 */
public class InsertCharAction extends BaseAbstractAction implements PropertyChangeListener, FocusListener
{
    private static final Logger log = Logger.getLogger("action.InsertCharAction");

    private static final char UNIT_CHAR = '\u2423';
    private static final char FRACTION_CHAR = '\uF01E';

    private final String text;
    /**
     * Target of the next insert. It is null whenever the action is disabled.
     */
    private JTextComponent component;
    
    public InsertCharAction(char ch, String title, Icon icon)
    {
        super(title, icon, null);
        text = new String(new char[] {ch});

        KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        fm.addPropertyChangeListener("focusOwner", this);

        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (component != null) {
            component.replaceSelection(text);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        KeyboardFocusManager fm = (KeyboardFocusManager) e.getSource();
        // Prefers the permanent focus owner. A temporary owner such as a popup does not move the
        // insert target away from the field being edited.
        Object owner = fm.getPermanentFocusOwner();

        if (owner == null) {
            owner = e.getNewValue();
        }

        if (owner instanceof FractionEditable)
        {
            // Anything implementing FractionEditable must also be a JTextComponent, or this cast
            // throws.
            component = (JTextComponent) owner;
            setEnabled(true);
        }
        else
        {
            component = null;
            setEnabled(false);
        }
    }

    @Override
    public void focusGained(FocusEvent e)
    {
        Component c = e.getComponent();
        if (c instanceof FractionEditable)
        {
            component = (JTextComponent) c;
            setEnabled(true);
        }
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        if (component != null)
        {
            component = null;
            setEnabled(false);
        }
    }
}
