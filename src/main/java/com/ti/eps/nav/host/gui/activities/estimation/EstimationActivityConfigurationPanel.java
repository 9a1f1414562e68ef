/*
 * Swing form that edits the EstimationConfiguration held in the shared ActivityData. initUI loads
 * the current values into a prompt field, a shape combo box, three slice-count spinners and a
 * resubmit check box, and ok writes them back into that same object. The selected shape drives
 * which spinners are enabled, through updateBasedOnType. ok first requires that the prompt
 * converts to the device's font bytes, and otherwise rejects without a message. It then warns
 * about an over-long prompt and focuses it, yet still stores every value and returns false.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.dialogs.ActivityConfigurationPanel;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The UI panel for configuring an estimation activity
 *
 */
public class EstimationActivityConfigurationPanel extends ActivityConfigurationPanel {

	/**
	 * These widgets are created in initUI and read later by updateBasedOnType and ok; they are
	 * null until the constructor has run initUI.
	 */
	private JTextField prompt;
	private JSpinner rectangleWidth;
	private JSpinner rectangleHeight;
	private JSpinner circleWedges;
	private JCheckBox allowResubmit; 
	private JComboBox shapeSelector;

	/**
	 * @param activityData
	 */
	public EstimationActivityConfigurationPanel(final ActivityData activityData) {
		// The superclass stores activityData before initUI runs, and initUI then reads it through
		// the inherited field.
		super(MessageUtils.lookupMessage("activities.estimationConfigDialog.title.label"), activityData);
		initUI();
	}


	
	private void initUI()  {

		final FocusListener selectTextOnFocus = new FocusListener() {

			// This is so we can do an invoke later. If we don't then the
			// selectAll doesn't take effect since the focus mechanism we're
			// using here manually selects ALL the text in the field. So, we have
			// to do our own selection but schedule it to occur after that other
			// code runs
			public void focusGained(final FocusEvent e) {
				// Temporary focus changes, such as switching to another window, skip the
				// reselection.
				if ( !e.isTemporary() ) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							((JTextComponent) e.getSource()).selectAll();
						}
					});
				}
			}

			

			public void focusLost(final FocusEvent e) {
				// We do nothing here
			}

		};

		final CellConstraints cc = new CellConstraints();
		
		// This is the object that ok later writes into, so the form opens with the values last
		// stored.
		final EstimationConfiguration ec=activityData.getActivityConfiguration().getEstimationConfiguration();

		final JLabel promptLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.estimation.prompt.label"));
		prompt = new JTextField(ec.getPrompt(), 15); 
		promptLabel.setLabelFor(prompt);
		

		final JLabel shapeSelectorLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.estimation.shapeSelector.label"));
		shapeSelector=new JComboBox<EstimationType>(EstimationType.values());
		// Shows each type's getLabel() text in place of toString(); the cast assumes every list
		// value is an EstimationType.
		shapeSelector.setRenderer(new DefaultListCellRenderer() {
			
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				JLabel j = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, 
						cellHasFocus);
				j.setText(((EstimationType)value).getLabel());
				return j;
			}
		});
		// The stored type is selected before the listener is added, so this does not trigger
		// updateBasedOnType; the call at the end of initUI sets the initial enabled state instead.
		shapeSelector.setSelectedItem(ec.getEstimationType());
		shapeSelector.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {				
				updateBasedOnType();
			}
		});
		shapeSelectorLabel.setLabelFor(shapeSelector);
		
		
		// Each spinner steps by 1 between the configuration's min and max; SpinnerNumberModel
		// throws IllegalArgumentException if the stored value lies outside that range.
		rectangleWidth = new JSpinner(new SpinnerNumberModel(ec.getNumColSlices(), ec.getMinNumColSlices(), ec.getMaxNumColSlices(), 1));
		final JTextField rectangleWidthTextField = ((JSpinner.NumberEditor)rectangleWidth.getEditor()).getTextField();
		// The editor text is read-only, so the count changes only through the arrow buttons and
		// stays within range; ok later parses this same text.
		rectangleWidthTextField.setEditable(false);
		
		final JLabel rectangleWidthLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.estimation.rectangleWidth.label"));
		rectangleWidthLabel.setLabelFor(rectangleWidth);
		
		rectangleHeight = new JSpinner(new SpinnerNumberModel(ec.getNumRowSlices(), ec.getMinNumRowSlices(), ec.getMaxNumRowSlices(), 1));
		final JTextField rectangleHeightTextField = ((JSpinner.NumberEditor)rectangleHeight.getEditor()).getTextField();
		rectangleHeightTextField.setEditable(false);
		
		final JLabel rectangleHeightLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.estimation.rectangleHeight.label"));
		rectangleHeightLabel.setLabelFor(rectangleHeight);
		
		circleWedges = new JSpinner(new SpinnerNumberModel(ec.getNumWedgeSlices(), ec.getMinNumWedgeSlices(), ec.getMaxNumWedgeSlices(), 1));
		final JTextField circleWedgesTextField = ((JSpinner.NumberEditor)circleWedges.getEditor()).getTextField();
		circleWedgesTextField.setEditable(false);
		
		final JLabel circleWedgesLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.estimation.circleWedges.label"));
		circleWedgesLabel.setLabelFor(circleWedges);
		
		allowResubmit = new JCheckBox();
		allowResubmit.setSelected(ec.isResubmitAllowed());
		final JLabel allowResubmitLabel = new JLabel(MessageUtils.lookupMessage("activities.roles.estimation.allowResubmit.label"));
		allowResubmitLabel.setLabelFor(allowResubmit);
		
		
		
		// Create the main estimation settings panel
		final JPanel quizPanel = new JPanel(new FormLayout(
				"11px, right:default, 11px, fill:default:grow, 0px",
				"0px, default, 11px, default, 11px, default, 11px, default, 11px, default, 11px, default, 0px"));
		quizPanel.setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("activities.roles.estimation.mainsettings.label")));

		// Adding 2 to y skips the 11px gap rows, so the six pairs land on rows 2, 4, 6, 8, 10 and
		// 12 of the thirteen-row layout. Each control goes in the right-aligned column 2 and its
		// label in the growing column 4.
		int y = 0;
		quizPanel.add(prompt, cc.xy(2, y += 2));
		quizPanel.add(promptLabel, cc.xy(4, y));

		quizPanel.add(shapeSelector, cc.xy(2, y += 2));
		quizPanel.add(shapeSelectorLabel, cc.xy(4, y));
		
		quizPanel.add(rectangleWidth, cc.xy(2, y += 2));
		quizPanel.add(rectangleWidthLabel, cc.xy(4, y));
		
		quizPanel.add(rectangleHeight, cc.xy(2, y += 2));
		quizPanel.add(rectangleHeightLabel, cc.xy(4, y));
		
		quizPanel.add(circleWedges, cc.xy(2, y += 2));
		quizPanel.add(circleWedgesLabel, cc.xy(4, y));
		
		quizPanel.add(allowResubmit, cc.xy(2, y += 2));
		quizPanel.add(allowResubmitLabel, cc.xy(4, y));

	
		
		

		// The outer layout has a single default-sized cell at (2,2), bordered by zero-width rows
		// and columns, which holds the settings panel.
		setLayout(new FormLayout("0px, default, 0px", "0px, default, 0px"));

		y = 0;
		add(quizPanel, cc.xy(2, y += 2));

		
		updateBasedOnType();
	}
	
	/**
	 * Enables only the spinners for the selected shape: the wedge count for a sliced circle, both
	 * column and row counts for a sliced rectangle, and none for any other type. Disabled spinners
	 * keep their values, and ok still saves all three.
	 */
	private void updateBasedOnType() {
		if(shapeSelector.getSelectedItem()==EstimationType.SLICED_CIRCLE) {
			rectangleHeight.setEnabled(false);
			rectangleWidth.setEnabled(false);
			circleWedges.setEnabled(true);
		}
		else if(shapeSelector.getSelectedItem()==EstimationType.SLICED_RECTANGLE) {
			rectangleHeight.setEnabled(true);
			rectangleWidth.setEnabled(true);
			circleWedges.setEnabled(false);
		}
		else {
			rectangleHeight.setEnabled(false);
			rectangleWidth.setEnabled(false);
			circleWedges.setEnabled(false);
		}
	}


	@Override
	protected boolean isDataValid() {
        try {
            // The prompt is valid when it converts to font bytes for the current device code; an
            // exception of any kind during conversion counts as invalid. Length is not checked
            // here.
            TiCalc.newFontString(Application.getDeviceCode(), prompt.getText()).toBytes();
            return true;
        } catch (final Exception e) {
            return false;
        }
	}
	
	private boolean isPromptLengthValid() {
		// Counts the Java chars of the raw text, so a 21-character prompt fails against the limit
		// of 20; the formatter upper-cases the prompt before encoding it.
		return prompt.getText().length() <= EstimationConfigurationFormatter.MAX_PROMPT_LENGTH;
	}
	
	private void showWarnings() {
		// The warning dialog is modal and appears before ok runs its own length check.
		if ( !isPromptLengthValid() ) {
			JOptionPane.showMessageDialog(this, MessageUtils.lookupMessage("activities.estimation.configuration.promptLengthWarning.text"),
	                MessageUtils.lookupMessage("activities.estimation.configuration.promptLengthWarning.title"),
	                JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	public boolean ok() {
		// A prompt that cannot be encoded returns false at once, with no message and no values
		// stored.
		if (! isDataValid()) {
			return false;
		}

		showWarnings(); // Shows warnings (if any)
		
		boolean ok = true;
		

		// Moves the caret to the end of an over-long prompt and focuses the field; ok becomes
		// false, but the values below are still written.
		if ( !isPromptLengthValid() ) {
			prompt.setCaretPosition(prompt.getText().length());
			prompt.requestFocus();
			ok = false;
		}
		
		
		
		// Counts are taken from the spinners' editor text and parsed with Integer.parseInt, not
		// read from the number models.
		final JTextField rwjtf = ((JSpinner.NumberEditor)rectangleWidth.getEditor()).getTextField();
		final JTextField rhjtf = ((JSpinner.NumberEditor)rectangleHeight.getEditor()).getTextField();
		final JTextField cwjtf = ((JSpinner.NumberEditor)circleWedges.getEditor()).getTextField();
		
		EstimationConfiguration ec=activityData.getActivityConfiguration().getEstimationConfiguration();
		
		// Writes into the shared configuration in place, including the counts for shapes that are
		// not selected.
		ec.setPrompt(prompt.getText());
		ec.setEstimationType((EstimationType) shapeSelector.getSelectedItem());
		ec.setNumColSlices(Integer.parseInt(rwjtf.getText()));
		ec.setNumRowSlices(Integer.parseInt(rhjtf.getText()));
		ec.setNumWedgeSlices(Integer.parseInt(cwjtf.getText()));
		ec.setResubmitAllowed(allowResubmit.isSelected());
		
		return ok;

	}
	
	

}
