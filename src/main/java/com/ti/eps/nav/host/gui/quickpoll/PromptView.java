package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the poll's question as the students see it: the prompt, its picture if any, and the
 * answers they can choose from.
 */
class PromptView extends JPanel {

	private final JTextArea prompt = new JTextArea();
	private final JLabel image = new JLabel();
	private final JLabel answers = new JLabel();

	PromptView() {
		super(new BorderLayout());
		setName(MessageUtils.lookupMessage("quickPoll.pollPrompt.title"));
		prompt.setEditable(false);
		prompt.setLineWrap(true);
		prompt.setWrapStyleWord(true);
		// This is a 24-point bold heading font. The answers' 18-point font is derived from it
		// below, so this must come first.
		prompt.setFont(GuiUtils.getHeadingFont(prompt.getFont()).deriveFont(Font.BOLD, 24f));
		prompt.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		answers.setFont(prompt.getFont().deriveFont(Font.PLAIN, 18f));
		answers.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(new JScrollPane(prompt), BorderLayout.CENTER);
		add(image, BorderLayout.EAST);
		add(answers, BorderLayout.SOUTH);
	}

	void setData(QuickPollData data) {
		// Null data clears the prompt, picture and answers.
		prompt.setText(data == null ? "" : data.getPrompt());
		image.setIcon(data == null || data.getQuestionImage() == null ? null
				: new ImageIcon(data.getQuestionImage()));
		// The answer labels go on one line, separated by four spaces.
		answers.setText(data == null ? "" : String.join("    ", data.getAnswerLabels()));
	}
}
