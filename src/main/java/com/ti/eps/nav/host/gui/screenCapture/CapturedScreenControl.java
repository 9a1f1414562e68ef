package com.ti.eps.nav.host.gui.screenCapture;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** This control has a screen object and a label. */
class CapturedScreenControl extends JPanel {

	final CapturedScreen screen;
	private final JLabel label;
	
	private Person user;
	private boolean isShowingLabel;
	
	private boolean selected;
	private Color savedBgColor;

	/**
	 * @param user the user whose screen is shown
	 * @param session the session for that user or <code>null</code>
	 */
	public CapturedScreenControl(Person user, UserSession session)
	{
		setLayout(new BorderLayout());
		
		// A missing session yields a null address, which the screen shows as not logged in.
		NavstackAddress addr = (session == null) ? null : session.getAddress();
		screen = new CapturedScreen(addr, this);
		label = new JLabel("", JLabel.CENTER);
		setUser(user);
		showLabel(false);

		add(label, BorderLayout.SOUTH);
		add(screen, BorderLayout.CENTER);
		
		setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(getForeground()),
			BorderFactory.createEmptyBorder(3, 3, 3, 3))); // padding
	}
	
	public CapturedScreen getScreen() {
		return screen;
	}

	public void setUser(Person user) {
		this.user = user;
		// The user must not be null; the label shows the nickname.
		label.setText(user.getNickName());
	}

	public Person getUser() {
		return(user);
	}

	public void showLabel(boolean show) {
		this.isShowingLabel = show;
		label.setVisible(isShowingLabel);
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		if (selected == this.selected) return;
		this.selected = selected;
		if (this.selected) {
			// The current background is saved so deselection can restore it, including any warning
			// color set meanwhile.
			this.savedBgColor = getBackground();
			super.setBackground(UIManager.getColor("textHighlight"));
		}
		else super.setBackground(savedBgColor);
	}

	/** Remembers the color to restore on deselection; a null color does not clear the selection highlight. */	
	public void setBackground(Color bg) {
    		this.savedBgColor = bg;
		// While selected, a non-null color still replaces the highlight.
		if (!selected || (bg != null)) super.setBackground(bg);
	}
	
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// The width follows the scaled screen plus border insets; the height stays as the layout
		// computed it.
		d.width = screen.getPreferredSize().width + getInsets().left + getInsets().right;
		return d;
	}

	public boolean isShowingLabel() {
		return isShowingLabel;
	}
	
	public String getLabel() {
		return label.getText();
	}

}
