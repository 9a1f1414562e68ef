package com.ti.eps.nav.host.gui.screenCapture;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/** Apply absolute zooming to the screen captures. */
class DirectZoomAction extends AbstractAction implements PropertyChangeListener {
	
	private final int scale;
	private final ScreenCaptureFrame frame;

	DirectZoomAction(int scale, ScreenCaptureFrame frame) {
		// The percentage name treats scale 2 as 100%, so scale 4 shows as 200%.
		putValue(NAME, NumberFormat.getPercentInstance().format(scale * 0.5));
		// Accelerator digit is scale minus one, so scale 1 maps to Ctrl+0 and scale 8 to Ctrl+7.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(String.format("control %d", scale - 1)));
		this.scale = scale;
		this.frame = frame;
	}
	
        @Override
	public void actionPerformed(ActionEvent evt) {
		frame.setZoomScale(scale);
	}

        @Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The new value must be an Integer, as sent by a scale property change.
		int newScale = ((Integer) evt.getNewValue()).intValue();
		if (newScale == scale)
			putValue("selected", Boolean.TRUE);
		else putValue("selected", Boolean.FALSE);
	}

}
