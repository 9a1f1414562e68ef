/*
 * Builds the grapher's window panel: the graph sits in the centre, surrounded by four text fields
 * for the x and y minimum and maximum and by four scroll buttons. Ctrl and Ctrl+Shift arrow keys
 * are bound to pan and zoom actions fetched from the application's action manager. The fields are
 * filled from the activity configuration's window settings and refilled whenever that
 * configuration changes. When the user presses Enter in a field or leaves it, edited values are
 * parsed, checked against the current window and, if valid, sent as a rectangle to the ZoomCustom
 * action. The fields' enabled state follows that action whenever it reports a property change.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationAdapter;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.WindowSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GrapherControl extends JPanel implements PropertyChangeListener {
    private Activities activities;
    /**
     * The four range fields track whether the user has typed since they were last filled, so
     * valueUpdated can tell real edits from refreshes.
     */
    private ModNotifyJTextField xMaxTextField;
    private ModNotifyJTextField xMinTextField;
    private ModNotifyJTextField yMaxTextField;
    private ModNotifyJTextField yMinTextField;

    //########################################
    //## Constructors
    //########################################

    public GrapherControl(Activities activities) {
        // initUI has to run first, because it creates the fields that setupEntryFields fills, and
        // the configuration listener added next also calls setupEntryFields.
        this.activities = activities;

        // Create all the ui components
        initUI();

        // Setup the listeners
        addListeners();

        // Get the actions hooked up
        setupActions();

        // Enable the keyboard actions
        setFocusable(true);
    }

    private void setupActions() {
        // This input map fires while the panel or any of its children, such as a range field, has
        // focus, so the shortcuts still work while a value is being typed.
        InputMap inMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actMap = getActionMap();

        // Zoom in & Out
        String zoomIn = "zoomIn";
        String zoomOut = "zoomOut";
        // Ctrl+Shift+Up and Ctrl+Shift+Down zoom in and out, and the plain Ctrl+arrow strokes
        // below pan. Each looked-up name must match the key under which the ActionManager
        // registered its action.
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK), zoomIn);
        actMap.put(zoomIn, Application.getInstance().getActionManager().getAction("ZoomDefualtIn"));
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK), zoomOut);
        actMap.put(zoomOut, Application.getInstance().getActionManager().getAction("ZoomDefualtOut"));

        // Panning
        String panNorth = "panNorth";
        String panSouth = "panSouth";
        String panWest = "panWest";
        String panEast = "panEast";
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK), panNorth);
        actMap.put(panNorth, Application.getInstance().getActionManager().getAction("ScrollNorth"));
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK), panSouth);
        actMap.put(panSouth, Application.getInstance().getActionManager().getAction("ScrollSouth"));
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK), panWest);
        actMap.put(panWest, Application.getInstance().getActionManager().getAction("ScrollWest"));
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK), panEast);
        actMap.put(panEast, Application.getInstance().getActionManager().getAction("ScrollEast"));
    }

    private void initUI() {
        // Create reused listener objects
        GraphControlActionListener actionListener = new GraphControlActionListener();
        GraphControlFocusListener focusListener = new GraphControlFocusListener();

        // Construct the components
        Grapher grapher = new Grapher(activities);
        xMaxTextField = new ModNotifyJTextField(5);
        xMaxTextField.setName("GraphXMax");
        xMaxTextField.addActionListener(actionListener);
        xMaxTextField.addFocusListener(focusListener);
        xMinTextField = new ModNotifyJTextField(5);
        xMinTextField.setName("GraphXMin");
        xMinTextField.addActionListener(actionListener);
        xMinTextField.addFocusListener(focusListener);
        yMaxTextField = new ModNotifyJTextField(5);
        yMaxTextField.setName("GraphYMax");
        yMaxTextField.addActionListener(actionListener);
        yMaxTextField.addFocusListener(focusListener);
        yMinTextField = new ModNotifyJTextField(5);
        yMinTextField.setName("GraphYMin");
        yMinTextField.addActionListener(actionListener);
        yMinTextField.addFocusListener(focusListener);

        // Create the buttons
        JButton scrollNorth = ActionManager.getJButton("ScrollNorth", true);
        JButton scrollSouth = ActionManager.getJButton("ScrollSouth", true);
        JButton scrollWest = ActionManager.getJButton("ScrollWest", true);
        JButton scrollEast = ActionManager.getJButton("ScrollEast", true);

        // The fields get their first text here, once all four exist.
        setupEntryFields();

        // Layout things up
        setLayout(new FormLayout(
                "p, 3px, 0px:grow, p, 3px, p, 0px:grow, 3px, p",
                "p, 3px, 0px:grow, p, 3px, p, 0px:grow, 3px, p"));

        CellConstraints constraints = new CellConstraints();

        // The top row holds the y max field and the north button, the bottom row y min and south,
        // the left column x min and west, and the right column x max and east.
        add(yMaxTextField, constraints.xy(4, 1));
        add(scrollNorth, constraints.xy(6, 1));
        add(xMinTextField, constraints.xy(1, 4));
        add(scrollWest, constraints.xy(1, 6));
        add(grapher, constraints.xywh(3, 3, 5, 5));
        add(xMaxTextField, constraints.xy(9, 4));
        add(scrollEast, constraints.xy(9, 6));
        add(yMinTextField, constraints.xy(4, 9));
        add(scrollSouth, constraints.xy(6, 9));
    }

    private void addListeners() {
        // Add a listener so that we can turn off/on the entry fields based
        // on whether the custom zoom action is enabled. Also add a listener so
        // that when a new configuration is applied the entry fields receive
        // the new zoom values.
        Application.getInstance().getActionManager().getAction("ZoomCustom").addPropertyChangeListener(this);
        // Refreshing on every configuration change keeps the fields in step when a new window is
        // applied.
        activities.getActivityData().getActivityConfiguration().addActivityConfigurationListener(new ActivityConfigurationAdapter() {
            @Override
            public void activityConfigurationChanged(ActivityConfigurationEvent evt) {
                setupEntryFields();
            }
        });
    }

    private void setupEntryFields() {
        // Update the entry fields
        WindowSettings windowSettings = activities.getActivityData().getActivityConfiguration().getWindowSettings();
        // Passing false marks the refreshed text as unedited, so a later Enter or focus loss
        // without typing does not trigger another zoom.
        xMaxTextField.setText(toText(windowSettings.getXMax()), false);
        xMinTextField.setText(toText(windowSettings.getXMin()), false);
        yMaxTextField.setText(toText(windowSettings.getYMax()), false);
        yMinTextField.setText(toText(windowSettings.getYMin()), false);

        // Expected behavior is to have the first part of the text field showing when it
        // changes rather than the last, so set the caret to 0 after the text is set.
        xMinTextField.setCaretPosition(0);
        xMaxTextField.setCaretPosition(0);
        yMinTextField.setCaretPosition(0);
        yMaxTextField.setCaretPosition(0);
    }

    /**
     * Returns scientific notation unchanged, since grouping it would mangle the exponent.
     * Otherwise it uses the US number format with up to 8 fraction digits, for example 1234.5 becomes
     * "1,234.5".
     */
    public String toText(double value) {
        String ans = Double.toString(value);
        // Double.toString switches to E notation for magnitudes below 1e-3 or from 1e7 up, for
        // example 1.0E7, and only the other values are reformatted.
        if (-1 == ans.toLowerCase().indexOf('e')) {
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            // Capping at 8 fraction digits rounds a value such as 0.1234567891 to 0.12345679.
            nf.setMaximumFractionDigits(8);
            ans = nf.format(value);
        }
        return ans;
    }

    //########################################
    //## PropertyChangeListener methods
    //########################################

    public void propertyChange(PropertyChangeEvent evt) {
        // Whatever property changed, all four fields are set to the action's current enabled
        // state.
        Action zoomCustom = Application.getInstance().getActionManager().getAction("ZoomCustom");

        xMaxTextField.setEnabled(zoomCustom.isEnabled());
        xMinTextField.setEnabled(zoomCustom.isEnabled());
        yMaxTextField.setEnabled(zoomCustom.isEnabled());
        yMinTextField.setEnabled(zoomCustom.isEnabled());
    }

    //########################################
    //## Inner Classes and Subclasses
    //########################################

    private class ModNotifyJTextField extends JTextField implements DocumentListener {
        /**
         * Set by any document change, including the changes that setText causes; cleared by
         * clearModified, or overwritten by the two-argument setText.
         */
        private boolean isModified = false;

        private ModNotifyJTextField(int colCount) {
            super(colCount);
            getDocument().addDocumentListener(this);
        }

        public void setText(String text, boolean modified) {
            // The text is set first because its document events mark the field modified; the flag
            // is then overwritten with the caller's value.
            super.setText(text);
            isModified = modified;
        }

        //########################################
        //## Overrides from DocumentListener
        //########################################

        public void changedUpdate(DocumentEvent e) {
            isModified = true;
        }

        public void insertUpdate(DocumentEvent e) {
            isModified = true;
        }

        public void removeUpdate(DocumentEvent e) {
            isModified = true;
        }

        //########################################
        //## Local Methods
        //########################################

        public boolean hasBeenModified() {
            return isModified;
        }

        public void clearModified() {
            isModified = false;
        }
    }

    private class GraphControlActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // Fires when Enter is pressed in a range field.
            JTextField jTxtField = (JTextField) ae.getSource();
            valueUpdated(jTxtField);
        }
    }

    private class GraphControlFocusListener implements FocusListener {
        public void focusGained(FocusEvent fe) {
            // Not used
        }

        /**
         * Leaving a field also commits it; after an Enter the flags are already cleared, so this
         * second call returns early unless the user typed again.
         */
        public void focusLost(FocusEvent fe) {
            JTextField jTxtField = (JTextField) fe.getSource();
            valueUpdated(jTxtField);
        }
    }

    //########################################
    //## Local Methods
    //########################################

    public void valueUpdated(JTextField txtFld) {
        // Returns at once unless some field was typed in since it was last filled, so moving focus
        // between untouched fields never re-zooms; otherwise all four fields are validated
        // together.
        if (!xMinTextField.hasBeenModified()
                && !xMaxTextField.hasBeenModified()
                && !yMinTextField.hasBeenModified()
                && !yMaxTextField.hasBeenModified())
        {
            return ;
        }

        // Flags are cleared before validating, so any nested call made while the error dialog and
        // focus changes run finds nothing modified and returns early.
        xMinTextField.clearModified();
        xMaxTextField.clearModified();
        yMinTextField.clearModified();
        yMaxTextField.clearModified();

        // Just creating a reference to the real thing. Copying is not necessary unless
        // setting a new value in the settings.
        WindowSettings windowSettings = activities.getActivityData().getActivityConfiguration().getWindowSettings();

        // The current values are the defaults and also the bounds the new entries are checked
        // against.
        double xMin = windowSettings.getXMin();
        double xMax = windowSettings.getXMax();
        double yMin = windowSettings.getYMin();
        double yMax = windowSettings.getYMax();

        try {
            // Validate that all the entries are within valid ranges of the current settings
            double newXMin = validateDouble(xMinTextField, "activities.graphSettings.invalidXMin", xMin, -Double.MAX_VALUE, xMax);
            double newYMin = validateDouble(yMinTextField, "activities.graphSettings.invalidYMin", yMin, -Double.MAX_VALUE, yMax);
            double newXMax = validateDouble(xMaxTextField, "activities.graphSettings.invalidXMax", xMax, xMin, Double.MAX_VALUE);
            double newYMax = validateDouble(yMaxTextField, "activities.graphSettings.invalidYMax", yMax, yMin, Double.MAX_VALUE);
            // Generate the resulting viewport from the values and do a "zoom to it"
            Rectangle2D.Double newView = new Rectangle2D.Double(newXMin, newYMin, newXMax - newXMin, newYMax - newYMin);

            // The new view travels as the event source, with id 1, an empty command, the current
            // time and no modifiers. For example, x -5..5 and y 0..10 give a rectangle at (-5, 0)
            // that is 10 by 10.
            Application.getInstance().getActionManager().getAction("ZoomCustom").actionPerformed(
                    new ActionEvent(newView, 1, "", Calendar.getInstance().getTimeInMillis(), 0));
        } catch (Exception e) {
            // A message has already been shown.
        }
    }

    /**
     * Accepts the parsed text only when it lies strictly between min and max. A parse error and a
     * range error take the same path: focus returns to the field, an error dialog built from
     * msgKey shows the text and both bounds, all fields are reset from the settings, and the
     * exception is rethrown for valueUpdated to swallow.
     */
    private double validateDouble(JTextField txtFld, String msgKey, double defaultValue, double min, double max) throws Exception {
        double val = defaultValue;
        try {
            // Commas are removed so that text formatted by toText, such as 1,234.5, parses back to
            // 1234.5.
            val = Double.parseDouble(txtFld.getText().replaceAll(",", ""));
            // Both bounds are exclusive, so a value equal to min or max is rejected.
            if (val <= min || val >= max) {
                throw new RuntimeException("Illegal value");
            }
            return val;
        } catch (Exception ne) {
            txtFld.requestFocusInWindow();
            Object[] messageParams = {txtFld.getText(), new Double(min), new Double(max)};
            JOptionPane.showMessageDialog(this,
                    MessageUtils.formatMessage(msgKey + ".text", messageParams),
                    MessageUtils.lookupMessage(msgKey + ".title"),
                    JOptionPane.ERROR_MESSAGE);

            // Resetting discards every pending edit, not just the invalid one, and marks all
            // fields as unedited.
            setupEntryFields();
            throw ne;
        }
    }
}
