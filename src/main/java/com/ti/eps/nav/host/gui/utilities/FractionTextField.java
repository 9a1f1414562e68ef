/*
 * Text field whose constructors both switch its font to TI Uni, keeping the inherited style and
 * size.
 */
package com.ti.eps.nav.host.gui.utilities;

import java.awt.Font;

import javax.swing.JTextField;

public class FractionTextField extends JTextField implements FractionEditable {

	public FractionTextField() {
		initUI();
	}

	public FractionTextField(String text, int columns) {
		super(text, columns);
		initUI();
	}

	private void initUI() {		
		if (this.getFont() != null) {
			this.setFont(new Font("TI Uni", this.getFont().getStyle(), this
					.getFont().getSize()));
		} else {
			// Without an inherited font, style 0 (plain) and size 17 are used.
			this.setFont(new Font("TI Uni", 0, 17));
		}
	}
}
