package com.ti.eps.nav.host.gui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.eps.nav.host.gui.utilities.FractionTextField;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.Test;

/** Menu items built from actions that take their texts from the bundle by key. */
public class BaseAbstractActionTest {

    /**
     * Anonymous subclass with an empty actionPerformed, so only the texts and properties that
     * BaseAbstractAction reads from the bundle are tested.
     */
    private static BaseAbstractAction action(String key) {
        return new BaseAbstractAction(key) {
            public void actionPerformed(ActionEvent e) {
            }
        };
    }

    @Test
    public void actionFromKeyShowsBundleNameAndAcceleratorInMenu() {
        // JMenu.add(Action) builds the item from the action, so every assertion below reads what
        // the "action.paste" entries put on the action.
        JMenuItem item = new JMenu("Edit").add(action("action.paste"));

        assertEquals("Paste", item.getText());
        assertEquals(KeyStroke.getKeyStroke("ctrl V"), item.getAccelerator());
        assertEquals('P', item.getMnemonic());
        assertEquals("Paste from the clipboard", item.getToolTipText());
    }

    @Test
    public void keysSwitchAndSourcesLeadToTheirFrame() {
        // a start/stop action relabels itself; an empty accelerator entry means none
        BaseAbstractAction toggle = action("action.startActivity");
        JMenuItem item = new JMenu("Activity").add(toggle);
        // The texts are re-read from the other key onto the same action, and the item already
        // built follows through Swing's action property binding.
        BaseAbstractAction.setupProperties(toggle, "action.stopActivity");
        assertEquals("Stop Activity", item.getText());
        assertNull(item.getAccelerator());

        // an item of a popup opened on a frame's button leads to that frame
        JFrame frame = new JFrame();
        JButton button = new JButton();
        frame.getContentPane().add(button);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem popupItem = popup.add(toggle);
        // The popup is never shown; the frame is reached only through the invoker button.
        popup.setInvoker(button);
        ActionEvent click = new ActionEvent(popupItem, ActionEvent.ACTION_PERFORMED, "");
        assertSame(frame, toggle.getFrameFromSource(click));
        assertSame(frame, toggle.getParentFromSource(click));
        // A source that is not a component gives null, not an exception.
        assertNull(toggle.getFrameFromSource(new ActionEvent("not a component", 0, "")));
        frame.dispose();
    }

    @Test
    public void insertCharActionTypesOnlyIntoFractionFields() {
        InsertCharAction insert = new InsertCharAction('/', "action.paste", null);
        FractionTextField fraction = new FractionTextField("1", 5);
        JTextField plain = new JTextField("1", 5);

        // The action is enabled only while the last focused field is a FractionTextField.
        insert.focusGained(new FocusEvent(plain, FocusEvent.FOCUS_GAINED));
        assertFalse(insert.isEnabled());
        insert.focusGained(new FocusEvent(fraction, FocusEvent.FOCUS_GAINED));
        assertTrue(insert.isEnabled());
        fraction.setCaretPosition(1);
        // The event's source is the action itself, so the character goes to the field last
        // focused. With the caret at 1, after "1", the text becomes "1/".
        insert.actionPerformed(new ActionEvent(insert, ActionEvent.ACTION_PERFORMED, ""));
        assertEquals("1/", fraction.getText());
    }
}
