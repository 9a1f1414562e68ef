/*
 * Builds the two-row tool bar of the quick poll dialog. The upper row holds the resubmit flag,
 * poll type and question text. The lower row holds buttons for shared application actions, two
 * option check boxes and a history button with a popup menu. setData pushes a poll into the
 * controls and enables or shows them according to the manager's state, and createData reads them
 * back into a new poll. populateHistory rebuilds the history menu from the manager, and each item
 * restores its poll into the dialog. Each check box copies its state into one of the menu items
 * passed to the constructor.
 */
package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.quickpoll.QuickPollHistory;
import com.ti.eps.nav.host.model.quickpoll.QuickPollType;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class ToolBar extends JToolBar {

	/**
	 * Menu action for one past poll, labelled with its number and poll type name. Constructing it
	 * also refreshes the SendResults action's enable state, so each history rebuild re-evaluates
	 * that action once per entry.
	 */
	private static class HistoryDataAction extends AbstractAction {
		private final QuickPollDialog dialog;
		private final QuickPollData data;
		private boolean isNumeric;

		HistoryDataAction(QuickPollDialog dialog, QuickPollHistory history, int idx) {
			super(String.format(MessageUtils.lookupMessage("quickPoll.history.menuItem"), idx,
					history.data.getPollType().getName()));
			this.dialog = dialog;
			data = history.data;
			isNumeric = history.isNumeric;
			SendResultsAction sr = (SendResultsAction) Application.getInstance().getActionManager()
					.getAction("SendResults");
			sr.updateEnableState();
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Shows the stored poll in the dialog, then reapplies the numeric flag recorded with
			// that history entry.
			dialog.setData(data);
			dialog.initNumAction(isNumeric);
		}
	}

	/**
	 * A document that simply limits insertions to the max length we can send.
	 */
	private static class FixedLengthPlainDocument extends PlainDocument {

		private JComponent parent;
		private int maxLength;

		public FixedLengthPlainDocument(int max, JComponent parent) {
			super();
			maxLength = max;
			this.parent = parent;
		}

		@Override
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			// The check counts the whole resulting text. With 60 characters present and a limit of
			// 66, pasting 7 gives 67, so the whole paste is refused, not trimmed, with a beep and
			// a message dialog.
			int len = getLength() + str.length();
			if (len > maxLength) {
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(parent.getRootPane(), MessageUtils
						.lookupMessage("quickPoll.toolbar.pollQuestion.tooLong"),
						MessageUtils.lookupMessage("quickPoll.frame.title"), JOptionPane.PLAIN_MESSAGE);
			} else {
				super.insertString(offs, str, a);
			}
		}
	}

	/**
	 * Longest question text accepted. The document enforces it while typing, and setData enforces
	 * it by truncation.
	 */
	private static final int MAX_PROMPT_LENGTH = 66;
	private static final String POPUP_MENU = "PollPopupMenu";
	private final JMenuItem attributionItem;
	private final JMenuItem attributionItem2;
	private JCheckBox resubmitCB;
	private JComboBox typeCB;
	private JTextField prompt;
	private JButton startButton;
	private JButton stopButton;
	private JButton pauseButton;
	private JButton sendResults;
	private JButton resumeButton;
	private JCheckBox studentAttributionCB;
	private JCheckBox openpollviewtype;
	private JButton popupButton;
	private OnScreenPopupMenu popupMenu;
	private ButtonGroup group;
	private final QuickPollDialog dialog;
	private QuickPollData data;

	ToolBar(QuickPollDialog dialog, JMenuItem attributionItem, JMenuItem attributionItem2) {
		this.dialog = dialog;
		this.attributionItem = attributionItem;
		this.attributionItem2 = attributionItem2;
		initUI();
	}

	private void initUI() {
		setFloatable(false);
		setRollover(true);

		JToolBar tb;
		Box box = Box.createVerticalBox();
		box.setName("mainBox");

		tb = new JToolBar("PollUpper");
		tb.setFloatable(false);
		JLabel l = new JLabel(MessageUtils.lookupMessage("quickPoll.toolbar.pollQuestion"));
		resubmitCB = new JCheckBox(MessageUtils.lookupMessage("quickPoll.toolbar.resubmit"));
		FixedLengthPlainDocument doc = new FixedLengthPlainDocument(MAX_PROMPT_LENGTH, this);
		// The column count only sets the field's preferred width; the character limit comes from
		// the document.
		prompt = new JTextField(doc, "", QuickPollData.MAX_QP_DEVICE_CHARS);
		prompt.setName("QuestionArea");
		prompt.setBorder(BorderFactory.createLoweredBevelBorder());

		typeCB = new JComboBox(QuickPollType.values());
		// Shows each poll type by getName instead of toString; other values keep the default text.
		typeCB.setRenderer(new DefaultListCellRenderer() {

			/**
			 * Provides the renderer component for the combobox.
			 */
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof QuickPollType) {
					QuickPollType pollType = (QuickPollType) value;
					setText(pollType.getName());
				}
				return this;
			}
		});

		final int FILLER = 10;
		tb.add(resubmitCB);
		tb.add(Box.createHorizontalStrut(FILLER));
		tb.add(typeCB);
		tb.add(Box.createHorizontalStrut(FILLER));
		tb.add(l);
		tb.add(Box.createHorizontalStrut(FILLER / 2));
		tb.add(prompt);
		tb.add(Box.createHorizontalGlue());

		box.add(tb);
		box.add(new JToolBar.Separator());

		tb = new JToolBar("PollLower");
		tb.setFloatable(false);
		// Buttons are bound to shared actions looked up by name, so the actions drive enabling.
		// The fields are kept so setData can show or hide pause and resume.
		startButton = addAction(tb, "StartPoll", true);
		pauseButton = addAction(tb, "PausePoll", true);
		resumeButton = addAction(tb, "ResumePoll", true);
		stopButton = addAction(tb, "StopPoll", true);
		sendResults = addAction(tb, "SendResults", true);
		addAction(tb, "SavePoll", true);

		studentAttributionCB = new JCheckBox(
				MessageUtils.lookupMessage("quickPoll.toolbar.studentAttributionOn"));
		studentAttributionCB.setSelected(false);
		studentAttributionCB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (attributionItem != null)
					attributionItem.setSelected(studentAttributionCB.isSelected());
			}
		});

		openpollviewtype = new JCheckBox(
				MessageUtils.lookupMessage("quickPoll.toolbar.openpollresultype"));
		openpollviewtype.setSelected(false);
		openpollviewtype.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (attributionItem2 != null)
					attributionItem2.setSelected(openpollviewtype.isSelected());
			}
		});

		// Not focusable, so clicking it leaves keyboard focus where it was.
		popupButton = new JButton(MessageUtils.lookupMessage("quickPoll.toolbar.history"),
				GuiUtils.createImageIcon("pollHistory24.gif")) {

			@Override
			public boolean isFocusable() {
				return false;
			}
		};
		popupButton.setHorizontalTextPosition(SwingConstants.LEADING);
		popupButton.setActionCommand(POPUP_MENU);
		popupButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the history menu just below the button's left edge.
				popupMenu.show(popupButton, 0, popupButton.getHeight());
			}
		});

		popupMenu = new OnScreenPopupMenu();
		populateHistory();
		// The history button starts enabled only if the manager already has past polls.
		popupButton.setEnabled(QuickPollManager.getInstance().hasHistoricalPolls());

		tb.add(studentAttributionCB);
		tb.add(Box.createHorizontalBox());
		tb.add(openpollviewtype);
		tb.add(Box.createHorizontalGlue());
		tb.add(popupButton);
		tb.add(popupMenu);
		box.add(tb);
		box.add(new JToolBar.Separator());
		// Resume starts hidden; setData swaps it with pause when the state is PAUSED.
		resumeButton.setVisible(false);
		add(box);
	}

	/**
	 * Returns the controls to a fresh state. setSelected fires no ActionEvent, so the two
	 * attribution calls do not reach the linked menu items.
	 */
	void resetToolbar() {
		populateHistory();
		prompt.setText("");
		typeCB.setSelectedItem(QuickPollType.OPEN_RESPONSE);
		popupButton.setEnabled(false);
		setAttribution(false);
		setAttribution2(true);
	}

	void setAttribution(boolean value) {
		studentAttributionCB.setSelected(value);
	}

	void setAttribution2(boolean value) {
		openpollviewtype.setSelected(value);
	}

	private JButton addAction(JToolBar tb, String actionName, boolean addText) {
		return addAction(tb, Application.getInstance().getActionManager().getAction(actionName),
				addText);
	}

	/**
	 * Buttons made by JToolBar.add(Action) hide the action text, so the name is set explicitly.
	 * The tooltip falls back to the name, the icon is replaced by the action's MediumIcon value,
	 * and the mnemonic is cleared.
	 */
	private JButton addAction(JToolBar tb, Action action, boolean addName) {
		JButton b = tb.add(action);

		if (addName) {
			b.setText((String) action.getValue(Action.NAME));
			b.setHorizontalTextPosition(SwingConstants.TRAILING);
		}

		if (action.getValue(Action.SHORT_DESCRIPTION) != null) {
			b.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
		} else {
			b.setToolTipText((String) action.getValue(Action.NAME));
		}

		b.setIcon((Icon) action.getValue("MediumIcon"));
		b.setMnemonic(KeyEvent.VK_UNDEFINED);
		return b;
	}

	void setData(QuickPollData data) {
		this.data = data;
		// With null data the type selection stays unchanged, resubmit is unchecked and the prompt
		// is emptied.
		resubmitCB.setSelected(data != null && data.getResubmitFlag());
		if (data != null) {
			typeCB.setSelectedItem(data.getPollType());
		}

		String qPrompt = data != null ? data.getPrompt() : "";
		// Keeps the loaded text under the document limit so setText does not trigger the too-long
		// dialog. A 70-character prompt becomes its first 65 characters.
		if (qPrompt.length() > MAX_PROMPT_LENGTH) {
			qPrompt = qPrompt.substring(0, MAX_PROMPT_LENGTH - 1);
		}
		prompt.setText(qPrompt);
		// STARTED locks the inputs and history. STOPPED unlocks them and rebuilds and selects
		// history. PAUSED only swaps pause and resume, so the inputs stay as STARTED left them.
		switch (QuickPollManager.getInstance().getState()) {
		case STARTED:
			prompt.setEnabled(false);
			resubmitCB.setEnabled(false);
			typeCB.setEnabled(false);
			pauseButton.setVisible(true);
			resumeButton.setVisible(false);
			popupButton.setEnabled(false);
			break;
		case STOPPED:
			prompt.setEnabled(true);
			resubmitCB.setEnabled(true);
			typeCB.setEnabled(true);
			popupButton.setEnabled(QuickPollManager.getInstance().hasHistoricalPolls());
			pauseButton.setVisible(true);
			resumeButton.setVisible(false);

			populateHistory();
			// Marks the first menu item whose stored poll equals the given data. The ButtonGroup
			// then deselects the rest. The placeholder item has no HistoryDataAction and is
			// skipped.
			for (int i = 0, count = popupMenu.getComponentCount(); i < count; i++) {
				Component com = popupMenu.getComponent(i);
				if (com instanceof AbstractButton) {
					Action a = ((AbstractButton) com).getAction();
					if (a instanceof ToolBar.HistoryDataAction
							&& ((HistoryDataAction) a).data.equals(data)) {
						((AbstractButton) com).setSelected(true);
						break;
					}
				}
			}
			break;
		case PAUSED:
			pauseButton.setVisible(false);
			resumeButton.setVisible(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Lists the manager's polls in reverse order and numbers them counting down. With three
	 * entries the first item gets 3 and the last gets 1, so each keeps its 1-based position in the
	 * manager's list.
	 */
	public void populateHistory() {
		ArrayList<QuickPollHistory> histories = new ArrayList<QuickPollHistory>(
				QuickPollManager.getInstance().getHistoricalPolls());
		Collections.reverse(histories);

		// A new group on each rebuild keeps removed items from staying grouped with the new ones.
		group = new ButtonGroup();
		popupMenu.removeAll();
		JMenuItem tmp = new JMenuItem();
		tmp.setPreferredSize(new Dimension(0, 0));
		popupMenu.add(tmp);

		int idx = histories.size();
		for (QuickPollHistory data : histories) {
			JRadioButtonMenuItem mi = new JRadioButtonMenuItem(new HistoryDataAction(dialog, data,
					idx--));
			if (data.equals(this.data)) {
				mi.setSelected(true);
			}
			group.add(popupMenu.add(mi));
		}
	}

	/**
	 * Builds a new live poll from the selected type, the prompt text and the resubmit flag, with
	 * no image or notes. ClassSession.getCurrent() is dereferenced directly, so a current session
	 * is required.
	 */
	QuickPollData createData() {
		QuickPollType type = (QuickPollType) typeCB.getSelectedItem();
		String prompt = this.prompt.getText();
		Image image = null;
		String notes = null;
		boolean resubmit = resubmitCB.isSelected();
		boolean historical = false;
		DBUSDeviceCode deviceCode = ClassSession.getCurrent().getPeriod().getDeviceCode();
		return new QuickPollData(type, prompt, image, notes, resubmit, historical, deviceCode);
	}

	public JCheckBox getResubmitCB() {
		return resubmitCB;
	}
}
