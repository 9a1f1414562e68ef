/*
 * Builds the Swing form where a numberline activity is set up, with a prompt editor plus unit,
 * fraction-bar and negate helpers, a mark count, two check boxes and two mark types. The
 * constructor lays out the components. setupForm then copies into them the NumberlineConfiguration
 * held by the inherited activityData. When the dialog is confirmed, ok runs isDataValid on the
 * prompt's equation and only then writes every field back into that same configuration object. A
 * rejected prompt therefore leaves the configuration unchanged.
 */
package com.ti.eps.nav.host.gui.activities.numberline;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.actions.InsertCharAction;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.FractionToolbar;
import com.ti.eps.nav.host.gui.dialogs.ActivityConfigurationPanel;
import com.ti.eps.nav.host.gui.utilities.FractionEditor;

import java.awt.Color;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class NumberlineActivityConfigurationPanel extends ActivityConfigurationPanel {
    private static final Logger log =
        Logger.getLogger(NumberlineActivityConfigurationPanel.class.toString());
    /**
     * Editor whose getEquation result is checked in isDataValid; its text becomes the
     * configuration's prompt.
     */
    private NumberlineEquationEditor prompt;
    private JComboBox numberOfMarks;
    private JCheckBox resubmit;
    private JCheckBox allowView;
    private JRadioButton drawVectors;
    private JRadioButton markPoints;

    /**
     * The constructor for new activities
     * @param activityData
     */
    public NumberlineActivityConfigurationPanel(ActivityData activityData) {
    	super(MessageUtils.lookupMessage("activities.roles.numberline.label"), activityData);
        initUI();
    }

    /**
     * Creates the UI components of the form
     */
    private void initUI() {

        // Create components
        prompt = new NumberlineEquationEditor("", 15);
        // Only 1 to 4 marks can be chosen. The items are Integer objects, which ok casts back when
        // it stores the count.
        numberOfMarks = new JComboBox(new Integer[] { 1, 2, 3, 4 });
        // Starts at 4, the same as the default in NumberlineConfiguration.setToDefault, and
        // setupForm then overwrites it from the stored configuration. A stored count outside 1 to
        // 4 leaves 4 selected, because a non-editable JComboBox ignores items that are not in its
        // list.
        numberOfMarks.setSelectedItem(new Integer(4));
        resubmit = new JCheckBox();
        allowView = new JCheckBox();
        allowView.setSelected(true);
        drawVectors = new JRadioButton();
        drawVectors.setSelected(true);
        markPoints = new JRadioButton();
        // The group keeps only one of the two mark types selected at a time, so selecting one in
        // setupForm clears the other.
        ButtonGroup markTypeGroup = new ButtonGroup();
        markTypeGroup.add(drawVectors);
        markTypeGroup.add(markPoints);

        // Labels
        JLabel promptLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.numberline.prompt.label"));
        promptLabel.setLabelFor(prompt);

        JLabel questionsLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.numberline.numberOfMarks.label"));
        questionsLabel.setLabelFor(numberOfMarks);

        JLabel resubmitLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.numberline.resubmit.label"));
        resubmitLabel.setLabelFor(resubmit);

        JLabel allowViewLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.numberline.allowView.label"));
        allowViewLabel.setLabelFor(allowView);

        JLabel drawVectorsLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.numberline.drawVectors.label"));
        drawVectorsLabel.setLabelFor(drawVectors);

        JLabel markPointsLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.numberline.markPoints.label"));
        markPointsLabel.setLabelFor(markPoints);

        // Set up Unit and Fractionbar constants and actions
        ActionManager actionManager = Application.getInstance().getActionManager();
        // Shared actions are looked up by name in the application's ActionManager. The cast
        // assumes each one is an InsertCharAction.
        InsertCharAction insertUnit = (InsertCharAction) actionManager.getAction("ActivitiesInsertUnitAction");
        prompt.addFocusListener(insertUnit);
        // Maps the action's own accelerator keystroke to the key unitChar in the prompt's focused
        // input map, and the action map resolves that key to the action. The shortcut therefore
        // works while the prompt has focus.
        prompt.getInputMap().put((KeyStroke) insertUnit.getValue(Action.ACCELERATOR_KEY), "unitChar");
        prompt.getActionMap().put("unitChar", insertUnit);

        InsertCharAction insertFractionBar = (InsertCharAction) actionManager.getAction("ActivitiesInsertFractionBarAction");
        prompt.addFocusListener(insertFractionBar);
        prompt.getInputMap().put((KeyStroke) insertFractionBar.getValue(Action.ACCELERATOR_KEY), "fracChar");
        prompt.getActionMap().put("fracChar", insertFractionBar);

        // The negate action gets only the focus listener here; this panel binds no keystroke to
        // it.
        InsertCharAction insertNegate = (InsertCharAction) actionManager.getAction("ActivitiesInsertNegateAction");
        prompt.addFocusListener(insertNegate);


        FractionToolbar fTool = new FractionToolbar(true);

        // Prompt panel
        FormLayout formLayout = new FormLayout("0px, right:p, 5px, left:d:grow, pref, 0px",
        "0px, default, 11px, default, 11px, default, 11px, default, 0px");
        CellConstraints cc = new CellConstraints();
        JPanel panel = new JPanel(formLayout);
        panel.add(prompt, cc.xy(2, 2));
        panel.add(promptLabel, cc.xy(4, 2));
        panel.add(fTool, cc.xy(5, 2));
        panel.add(numberOfMarks, cc.xy(2, 4));
        // Rows without the toolbar let the label span both columns 4 and 5.
        panel.add(questionsLabel, cc.xyw(4, 4, 2));
        panel.add(resubmit, cc.xy(2, 6));
        panel.add(resubmitLabel, cc.xyw(4, 6, 2));
        panel.add(allowView, cc.xy(2, 8));
        panel.add(allowViewLabel, cc.xyw(4, 8, 2));
        panel.setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("activities.roles.form.mainSettingsGroup.label")));

        // Mark Settings panel
        FormLayout formLayout2 = new FormLayout("0px, right:p, 5px, left:p:grow", "0px, default, 11px, default, 0px");
        JPanel panel2 = new JPanel(formLayout2);
        panel2.add(drawVectors, cc.xy(2, 2));
        panel2.add(drawVectorsLabel, cc.xy(4, 2));
        panel2.add(markPoints, cc.xy(2, 4));
        panel2.add(markPointsLabel, cc.xy(4, 4));
        panel2.setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("activities.roles.numberline.markSettingsGroup.label")));

        // Parent form
        FormLayout pageLayout = new FormLayout("0px, default, 0px", "0px, fill:default, 11px, fill:default");
        // The panel itself is the outer form, stacking the main settings above the mark settings.
        JPanel p = this;
        p.setLayout(pageLayout);
        p.add(panel, cc.xy(2, 2));
        p.add(panel2, cc.xy(2, 4));

        // Runs last so the stored values replace the defaults set above.
        setupForm();
    }


    /**
     * Set up the components on the form with data from the driver.
     */
    private void setupForm() {
        NumberlineConfiguration config = activityData.getActivityConfiguration().getNumberlineConfiguration();
        prompt.setText(config.getPrompt());
        allowView.setSelected(config.getAllowView());
        numberOfMarks.setSelectedItem(new Integer(config.getNumberOfMarks()));
        resubmit.setSelected(config.getResubmit());
        // A null type selects markPoints, the same as MARK_POINTS, and ok later writes it back as
        // MARK_POINTS.
        drawVectors.setSelected(config.getType() == NumberlineConfiguration.Type.DRAW_VECTORS);
        markPoints.setSelected(config.getType() != NumberlineConfiguration.Type.DRAW_VECTORS);
    }

    /**
     * Determines if the data entered by the user is valid
     * @return <code>true</code> if valid <code>false</code> if invalid
     */
    @Override
    protected boolean isDataValid() {
        // Starts false, so any exception thrown while parsing or checking the prompt, swallowed by
        // the catch below, reports invalid data.
        boolean retVal = false;
        try {
            NumberlineEquation equation = prompt.getEquation();
            retVal = equation.isValid();
            if (retVal) {
                // A parsed equation is still rejected when its character width is above
                // MAX_PROMPT_WIDTH (20).
                if (equation.getCharWidth() > NumberlineConfiguration.MAX_PROMPT_WIDTH) {
                    retVal = false;
                    prompt.requestFocusInWindow();
                    // Focus returns to the prompt before the modal dialog opens. The error index
                    // is zero-based, so 1 is added for the position shown to the user; index 4 is
                    // shown as 5.
                    JOptionPane.showMessageDialog(this, MessageUtils.formatMessage("activities.invalidNumberlineEquation.width.text", equation.getErrorIndex() + 1),
                                                  MessageUtils.lookupMessage("activities.invalidNumberlineEquation.width.title"), JOptionPane.ERROR_MESSAGE);
                }
            }
            else {
                prompt.requestFocusInWindow();
                equation.getErrorIndex();
        		JOptionPane.showMessageDialog(this, MessageUtils.formatMessage("activities.invalidNumberlineEquation.text", equation.getErrorIndex() + 1), 
        				MessageUtils.lookupMessage("activities.invalidNumberlineEquation.title"), JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Throwable th) {
            // Catch any error and return false
        }
        return retVal;
    }

    /**
     * Attempt to finalize the input from the form and push those config values to the driver.
     * @return true if successful, false if not.
     */
    @Override
    public boolean ok() {
        // Validation runs first so that no field of the shared configuration changes when the
        // prompt is rejected.
        if (!isDataValid())
            return false;

        NumberlineConfiguration config = activityData.getActivityConfiguration().getNumberlineConfiguration();

        // Each setter fires a configuration change event, so listeners see one event per field
        // written here.
        config.setAllowView(allowView.isSelected());
        config.setNumberOfMarks((Integer)numberOfMarks.getSelectedItem());
        config.setPrompt(prompt.getText());
        config.setResubmit(resubmit.isSelected());
        // Any state other than drawVectors being selected stores MARK_POINTS.
        config.setType(drawVectors.isSelected() ? NumberlineConfiguration.Type.DRAW_VECTORS : NumberlineConfiguration.Type.MARK_POINTS);
        return true;
    }

    /**
        Marks the editor text red when the input entered by the user does not yield a valid equation.
     */
    private static class NumberlineEquationVerifier extends InputVerifier {
        /**
         * Always returns true, so focus is never held in the editor; the method only recolours it.
         * A FractionEditor gets the controlText colour and turns red when its rendered object is
         * not a FractionEquationIterator. Other components pass unchanged.
         */
        @Override
        public boolean verify(JComponent component) {
            if (!(component instanceof FractionEditor)) {
                return true;
            }
            FractionEditor editor = (FractionEditor)component;

            // Resetting the colour first clears any red left by an earlier failed check.
            editor.setForeground(UIManager.getColor("controlText"));

            if (!(editor.getObjectToRender() instanceof FractionEquationIterator)) {
                editor.setForeground(Color.RED);
            }

            return true;
        }
    }

}
