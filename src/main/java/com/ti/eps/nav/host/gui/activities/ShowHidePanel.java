/*
 * Builds a horizontal strip with two buttons bound to the application's "Show" and "Hide" actions,
 * with four pixels of padding above and below.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.Application;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  ShowHidePanel
 *
 */
public class ShowHidePanel extends JPanel {

	/**
	 * Constructor.
	 */
	public ShowHidePanel() {
		Box b = Box.createHorizontalBox();
		b.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		JButton button1 = new JButton(Application.getInstance().getActionManager().getAction("Show"));
		JButton button2 = new JButton(Application.getInstance().getActionManager().getAction("Hide"));
		b.add(button1);
		b.add(button2);
		// The glue after the buttons takes the spare width, so the buttons stay at the left.
		b.add(Box.createGlue());
		add(b, BorderLayout.CENTER);
	}
}
