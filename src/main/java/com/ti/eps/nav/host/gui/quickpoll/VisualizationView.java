/*
 * Panel that shows a HistogramView inside a scroll pane with a black viewport, and forwards poll
 * data and display option changes to it.
 */
package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class VisualizationView extends JPanel {

	private HistogramView histogramView;

	VisualizationView() {

		initUI();
	}

	private void initUI() {
		setName(MessageUtils.lookupMessage("quickPoll.pollVisualization.title"));
		setLayout(new BorderLayout());
		// The histogram is created here in the constructor, so the forwarding methods always find
		// it set.
		JScrollPane responseScrollPane = new JScrollPane(histogramView = new HistogramView());
		responseScrollPane.getViewport().setBackground(Color.BLACK);
		add(responseScrollPane, BorderLayout.CENTER);
	}

	void setData(QuickPollData data) {
		histogramView.setData(data);
	}

	void updateAttribution(boolean attribution) {
		histogramView.updateAttribution(attribution);
	}

	/**
	 * The flag is not passed on; this only asks the histogram to refresh its numeric text view.
	 */
	void updateAttribution2(boolean attribution2) {
		histogramView.updateNumericTextView();
	}
}
