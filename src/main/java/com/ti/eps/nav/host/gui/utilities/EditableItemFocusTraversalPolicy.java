package com.ti.eps.nav.host.gui.utilities;

import java.awt.Component;

import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.text.JTextComponent;

/**
 * Layout-order focus traversal that passes over read-only text components, so the Tab key only
 * stops at items the user can change.
 */
public class EditableItemFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

    @Override
    protected boolean accept(Component c) {
        // Read-only text is skipped; every other component goes through the usual layout-order
        // checks.
        if (c instanceof JTextComponent && !((JTextComponent) c).isEditable()) {
            return false;
        }
        return super.accept(c);
    }
}
