package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.model.quickpoll.OpenResponse;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.quickpoll.QuickPollResponse;
import com.ti.eps.nav.host.model.quickpoll.QuickPollType;
import com.ti.eps.nav.host.model.roster.Person;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;

/**
 * Bar chart of the responses: one bar per answer of the poll type, or for an open response poll
 * one bar per distinct answer (its value when answers are treated as numbers). With student
 * attribution on, each bar lists who gave that answer. Bars marked correct are green; a right
 * click on a bar offers to mark or clear it as the correct answer.
 */
class HistogramView extends JComponent implements ResponseView {

	/**
	 * These are pixels. Bar i starts at x = MARGIN + i*(BAR_WIDTH+GAP), e.g. bar 2 at 30 + 2*100 =
	 * 230.
	 */
	private static final int BAR_WIDTH = 80;
	private static final int GAP = 20;
	private static final int MARGIN = 30;
	private static final int MIN_HEIGHT = 300;

	private QuickPollData data;
	private boolean attribution;

	HistogramView() {
		setName("QuickPoll.Histogram");
		setOpaque(true);
		setBackground(Color.BLACK);
		addMouseListener(new ResponseAssister(this));
	}

	/** The answer under which a response is counted, shown and marked correct. */
	static String responseKey(QuickPollResponse response) {
		if (response instanceof OpenResponse) {
			Object id = response.getResponseID();
			// Numeric open answers are keyed by their decimal evaluated string, others by their ID
			// as text. The listing and the correct marks use the same key.
			return id instanceof MathNumber ? ((OpenResponse) response).getDecimalEvaluatedString() : String.valueOf(id);
		}
		return String.valueOf(response.getResponse());
	}

	static String studentName(Person person) {
		return person.getFirstName() + " " + person.getLastName();
	}

	void setData(QuickPollData data) {
		this.data = data;
		revalidate();
		repaint();
	}

	void updateAttribution(boolean attribution) {
		this.attribution = attribution;
		repaint();
	}

	void updateNumericTextView() {
		revalidate();
		repaint();
	}

	/**
	 * The bars in display order, each answer with the responses counted for it. The answers of a
	 * choice poll all get a bar, even with no response.
	 */
	Map<String, List<QuickPollResponse>> bars() {
		Map<String, List<QuickPollResponse>> bars = new LinkedHashMap<String, List<QuickPollResponse>>();
		if (data == null) {
			return bars;
		}
		if (data.getPollType() == QuickPollType.OPEN_RESPONSE) {
			// Open answers aren't known in advance. A TreeMap orders their bars by key text, so
			// "10" comes before "9".
			bars = new TreeMap<String, List<QuickPollResponse>>();
		} else {
			for (String label : data.getAnswerLabels()) {
				bars.put(label, new ArrayList<QuickPollResponse>());
			}
		}
		for (QuickPollResponse r : data.getResponses().values()) {
			String key = responseKey(r);
			// A response whose key matches no answer label gets its own bar after the labels.
			if (!bars.containsKey(key)) {
				bars.put(key, new ArrayList<QuickPollResponse>());
			}
			bars.get(key).add(r);
		}
		return bars;
	}

	public Dimension getPreferredSize() {
		// The width fits at least one bar even with no data. For n=3: 60 + 240 + 40 = 340 pixels.
		int n = Math.max(bars().size(), 1);
		return new Dimension(2 * MARGIN + n * BAR_WIDTH + (n - 1) * GAP, MIN_HEIGHT);
	}

	public String getResponse(Point point) {
		// This maps x back to a bar. x=130 gives i=1, offset 0, so bar 1. x=115 gives offset 85 >=
		// 80, so it is in the gap after bar 0.
		int i = (point.x - MARGIN) / (BAR_WIDTH + GAP);
		List<String> keys = new ArrayList<String>(bars().keySet());
		// Points left of the margin, past the last bar, or in a gap give null.
		if (point.x < MARGIN || i >= keys.size() || (point.x - MARGIN) % (BAR_WIDTH + GAP) >= BAR_WIDTH) {
			return null;
		}
		return keys.get(i);
	}

	public QuickPollData getQuickPollData() {
		return data;
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Map<String, List<QuickPollResponse>> bars = bars();
		if (bars.isEmpty()) {
			return;
		}
		// Starting at 1 keeps the division below from dividing by zero when every bar is empty.
		int max = 1;
		for (List<QuickPollResponse> list : bars.values()) {
			max = Math.max(max, list.size());
		}
		FontMetrics fm = g.getFontMetrics();
		int line = fm.getHeight();
		// One text line is kept below the baseline for labels and one above the tallest bar for
		// its count.
		int base = getHeight() - MARGIN - line;
		int room = base - MARGIN - line;
		int x = MARGIN;
		for (Map.Entry<String, List<QuickPollResponse>> bar : bars.entrySet()) {
			int count = bar.getValue().size();
			// Heights scale to the largest count: room 200, count 3 and max 4 give 150.
			int h = room * count / max;
			g.setColor(data.isCorrect(bar.getKey()) ? Color.GREEN : Color.CYAN);
			g.fillRect(x, base - h, BAR_WIDTH, h);
			g.setColor(Color.WHITE);
			g.drawString(String.valueOf(count), x + (BAR_WIDTH - fm.stringWidth(String.valueOf(count))) / 2, base - h - 2);
			// A label wider than the bar starts at the bar's left edge rather than a negative
			// offset.
			g.drawString(bar.getKey(), x + Math.max(0, (BAR_WIDTH - fm.stringWidth(bar.getKey())) / 2), base + line);
			if (attribution) {
				g.setColor(Color.BLACK);
				// Names go inside the bar, one per line, stopping at the baseline, so a short bar
				// lists only those that fit.
				int y = base - h + line;
				for (QuickPollResponse r : bar.getValue()) {
					if (y > base) {
						break;
					}
					g.drawString(studentName(r.getPerson()), x + 2, y);
					y += line;
				}
			}
			x += BAR_WIDTH + GAP;
		}
	}
}
