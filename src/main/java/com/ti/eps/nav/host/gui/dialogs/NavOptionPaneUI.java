/*
 * Supplies the look-and-feel delegate for NavOptionPane: it turns the pane's message into an array
 * whose last element is a "remember my answer" checkbox panel, so the basic option pane UI lays
 * out the message with the checkbox below it. Ticking the box calls setRemember on the owning
 * pane, and showOptionDialog reads that flag after the dialog closes to decide whether to store
 * the answer. The cast in createRememberCheckbox means this delegate must be installed on a
 * NavOptionPane.
 */
package com.ti.eps.nav.host.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

public class NavOptionPaneUI extends BasicOptionPaneUI {
    private static final Logger logger = Logger.getLogger("NavOptionPaneUI");

    /**
     * UIManager calls this reflectively once NavOptionPane has registered this class under its UI
     * class ID.
     */
    public static ComponentUI createUI(JComponent x) {
        return new NavOptionPaneUI();
    }

    public NavOptionPaneUI() {
        logger.info("In NavOptionPaneUI contructor");
    }

    /**
     * Returns null when the pane has no remember text, so the message array then ends with a null
     * element.
     */
    protected Container createRememberCheckbox() {
        logger.log(Level.INFO, "Entering createRememberCheckbox()");
        JPanel rememberPanel = null;
        final NavOptionPane navOptPane = (NavOptionPane)optionPane;
        if (navOptPane.getRememberText() != null) {
            logger.log(Level.INFO, "Creating rememberText");

            rememberPanel = new JPanel(new BorderLayout());

            final JCheckBox check = new JCheckBox();

            // Each click copies the box's current state to the pane, so the flag follows the last
            // click: checking and then unchecking leaves it false.
            check.setAction(new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    boolean remember = check.isSelected();
                    logger.info("setRemember(" + remember + ")");
                    navOptPane.setRemember(remember);
                }
            });

            JLabel label = new JLabel(navOptPane.getRememberText());
            label.setLabelFor(check);

            rememberPanel.add(check, BorderLayout.WEST);
            rememberPanel.add(label, BorderLayout.CENTER);

        } else {
            logger.info("Dialog does not have a remember option");
        }

        return rememberPanel;
    }

    protected Object getMessage() {
        Object realMsg = super.getMessage();
        Object displayMsg;
        // An array message is extended by one slot rather than nested, so each existing entry
        // keeps its own row; for example, {a, b} becomes {a, b, panel}.
        if (realMsg instanceof Object[]) {
            Object msgs[] = (Object[])realMsg;
            displayMsg = new Object[msgs.length+1];
            System.arraycopy(msgs, 0, (Object[])displayMsg, 0, msgs.length);
            ((Object[])displayMsg)[msgs.length] = createRememberCheckbox();
        } else {
            // A single message, null included, becomes a two-element array.
            displayMsg = new Object[] { realMsg, createRememberCheckbox() };
        }
        return displayMsg;
    }
}
