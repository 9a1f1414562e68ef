package com.ti.eps.nav.host.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The window shown while the program starts: the splash picture with a progress bar that carries
 * the current start-up step. It shows from the moment it is built and stays up at least the
 * given number of milliseconds, so a fast start does not just flash it.
 */
public class SplashScreen {

	private final JWindow window = new JWindow();
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	/**
	 * The start time is taken as the window is built and shown, so dispose() measures the minimum
	 * display time from here.
	 */
	private final long shownAt = System.currentTimeMillis();
	private final int timeout;

	public SplashScreen(ImageIcon image, int timeout) {
		this.timeout = timeout;
		progressBar.setStringPainted(true);
		progressBar.setString("");
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		panel.add(new JLabel(image), BorderLayout.CENTER);
		panel.add(progressBar, BorderLayout.SOUTH);
		window.getContentPane().add(panel);
		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	/**
	 * Move the progress bar to value (0 to 100) and show text on it.
	 */
	public void setProgressBarValue(final int value, final String text) {
		// Bar updates are handed to the event thread, so start-up code may call this from any
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(value);
				progressBar.setString(text);
			}
		});
	}

	/**
	 * Close the splash, at once if it has been up for the timeout, otherwise when it has.
	 */
	public void dispose() {
		// Example: with a timeout of 3000 and 1200 ms already shown, left is 1800; after 5000 ms
		// it is -2000 and is clamped to 0.
		int left = (int) (timeout - (System.currentTimeMillis() - shownAt));
		Timer timer = new Timer(Math.max(left, 0), e -> window.dispose());
		// One shot only, so the window is disposed once, on the event thread.
		timer.setRepeats(false);
		timer.start();
	}
}
