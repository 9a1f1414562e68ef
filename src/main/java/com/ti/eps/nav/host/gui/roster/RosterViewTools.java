/*
 * Builds the roster tool strip: a toolbar with the add, edit and delete student actions on the
 * left and, on the right, a selector for the roster views. The selector is a listener on the
 * application's RosterViewModel. For each view added, it appends a radio item to its popup menu
 * and registers the view's content with the selection manager if that content is a
 * SelectionListener. When the active view changes, it checks the matching item and shows the
 * view's icon on its button. The model does not replay earlier views to a new listener, so only
 * views added after this panel is built appear in the menu.
 */
package com.ti.eps.nav.host.gui.roster;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.actions.SwitchViewAction;
import com.ti.eps.nav.host.gui.roster.RosterViewModel.Listener;
import com.ti.eps.nav.host.gui.roster.RosterViewModel.View;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * <code>RosterViewTools</code> is an extension of <code>JPanel</code>
 * that contains the student tools and the roster view selector.
 */
class RosterViewTools extends JPanel
{

    /**
     * <code>RosterViewSelector</code> is an extension of <code>JToolBar</code>
     * that contains a pop-up menu/button that switches between the
     * roster views.
     */
    private static class RosterViewSelector extends JToolBar implements ActionListener, Listener
    {

        /**
         * Set as the popup button's action command; actionPerformed does not read it and always
         * opens the menu.
         */
        private static final String POPUP_MENU = "Popup Menu";

        private final JButton popupButton;
        private final JPopupMenu popupMenu;
        private final ButtonGroup group;

        /**
         * Creates a <code>RosterViewSelector</code>.
         */
        public RosterViewSelector()
        {
            super();

            setFloatable(false);
            setRollover(true);

            // Joining the group lets only one view item be checked at a time.
            group = new ButtonGroup();
            popupButton = new JButton(MessageUtils.lookupMessage("rosterViewSelector.label"));
            popupButton.setHorizontalTextPosition(SwingConstants.LEADING);
            popupButton.setActionCommand(POPUP_MENU);
            popupButton.addActionListener(this);
            popupButton.setFocusable(false);

            // A zero-sized placeholder takes menu index 0, so the view with model index n sits at
            // menu index n + 1.
            popupMenu = new OnScreenPopupMenu();
            JMenuItem dummy = new JMenuItem();
            dummy.setPreferredSize(new Dimension(0, 0));
            popupMenu.add(dummy);

            add(popupButton);
            add(popupMenu);
        }   //  RosterViewSelector

        public void viewAdded(View view, RosterViewModel model)
        {
            // The new item goes after every earlier one, so menu order follows the model's view
            // order as long as this selector hears every addition.
            SwitchViewAction svAction = new SwitchViewAction(view, model);
            group.add(popupMenu.add(new JRadioButtonMenuItem(svAction)));

            JComponent component = view.getComponent();
            // A scroll pane is unwrapped to its viewport content; that content must be a
            // JComponent or the cast throws ClassCastException.
            if (component instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) component;
                component = (JComponent) scrollPane.getViewport().getView();
            }
            // Only components that implement SelectionListener get registered with the
            // application's selection manager.
            if (component instanceof SelectionListener) {
                Application.getInstance().getAppSelectionManager().addSelectionListener((SelectionListener) component);
            }
        }   //  viewAdded

        public void activeViewChanged(int oldIndex, int newIndex, RosterViewModel model)
        {
            // Skips the placeholder: newIndex 0 maps to menu component 1, newIndex 2 to component
            // 3.
            AbstractButton button = (AbstractButton) popupMenu.getComponent(newIndex + 1);
            button.setSelected(true);
            View view = (View) model.getViews().get(newIndex);
            popupButton.setIcon(view.getIcon());
        }   //  activeViewChanged

        /**
         * Invoked by the <code>popupButton</code> when the button is pressed.
         */
        public void actionPerformed(ActionEvent ae)
        {
            // Opens the menu with its left edge at the button's left edge and its top at the
            // button's bottom edge.
            popupMenu.show(popupButton, 0, popupButton.getHeight());
        }

    }   //  RosterViewSelector

    /**
     * Created as a field, so it already exists when the constructor registers it with the model.
     */
    private RosterViewSelector rosterViewerSelector = new RosterViewSelector();

    /**
     * Creates a <code>RosterViewTools</code> object.
     */
    public RosterViewTools()
    {
        super();

        RosterViewModel rvModel = Application.getInstance().getGui().getRosterViewModel();
        rvModel.addListener(rosterViewerSelector);

        // Columns are a 2dlu margin, the toolbar, a growing gap, the right-aligned selector and a
        // 2dlu margin. Rows are a margin, the content row and a margin, so both parts go in row 2.
        setLayout(new FormLayout("2dlu, pref, 2dlu:grow, right:pref, 2dlu", "2dlu, pref, 2dlu"));

        ActionManager.ActionManagerToolbar toolbar = new ActionManager.ActionManagerToolbar();
        toolbar.setFloatable(false);
        toolbar.setRollover(true);

        CellConstraints cells = new CellConstraints();

        // Each button's text is its action's NAME, and it is made non-focusable so clicking it
        // leaves keyboard focus where it was.
        Action addAction = Application.getInstance().getActionManager().getAction("AddStudent");
        JButton button = toolbar.add(addAction);
        GuiUtils.configureToolbarButtonWithText(button, (String) addAction.getValue(Action.NAME));
        button.setMnemonic(MessageUtils.lookupMnemonic("action.addStudent.mnemonic.alt"));
        button.setFocusable(false);

        Action editAction = Application.getInstance().getActionManager().getAction("EditStudent");
        button = toolbar.add(editAction);
        GuiUtils.configureToolbarButtonWithText(button, (String) editAction.getValue(Action.NAME));
        button.setMnemonic(MessageUtils.lookupMnemonic("action.editStudent.mnemonic.alt"));
        button.setFocusable(false);

        // Unlike add and edit, delete gets no mnemonic.
        Action deleteAction = Application.getInstance().getActionManager().getAction("DeleteStudent");
        button = toolbar.add(deleteAction);
        GuiUtils.configureToolbarButtonWithText(button, (String) deleteAction.getValue(Action.NAME));
        button.setFocusable(false);

        // Column 2 is the preferred-width toolbar cell; column 4 is the right-aligned selector
        // cell.
        add(toolbar, cells.xy(2, 2));

        add(rosterViewerSelector, cells.xy(4, 2));
    }   //  RosterViewTools

}   //  RosterViewTools
