package com.ti.eps.nav.host.gui.activities.ruler;

import com.ti.eps.calc.math.MathNumber;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JComponent;

/**
 * A horizontal ruler from the model's min to its max with labelled ticks; the labelling strategy
 * decides the tick spacing and the label text. Repaints when the model changes.
 */
public class ActivitySpaceRuler extends JComponent implements RulerModelListener {
    private static final int PADDING = 10;
    private static final int TICK_HEIGHT = 6;
    private static final int ARROW = 4;

    private final RulerModel model;
    private final DefaultLabelingStrategy labelingStrategy;

    public ActivitySpaceRuler(RulerModel model, DefaultLabelingStrategy labelingStrategy) {
        this.model = model;
        this.labelingStrategy = labelingStrategy;
        // The model keeps this ruler as a listener from here on, so every model change repaints
        // it.
        model.addRulerModelListener(this);
    }

    public void modelUpdated() {
        repaint();
    }

    private int getRulerWidth() {
        // Never negative: a component narrower than both paddings gets a zero-width ruler.
        return Math.max(0, getWidth() - 2 * PADDING);
    }

    /**
     * The x position of a value: min at the left padding, max at the right one.
     */
    public int getPixelForNumber(MathNumber value) {
        double min = model.getMin().doubleValue();
        double max = model.getMax().doubleValue();
        // Linear map, e.g. min 0, max 10, component 220 wide (ruler 200): value 5 gives 10 +
        // round(5 * 200 / 10) = 110.
        return PADDING + (int) Math.round((value.doubleValue() - min) * getRulerWidth() / (max - min));
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Room for the tick, a 4-pixel gap and one line of label text; 200 is only the preferred
        // width.
        return new Dimension(200, TICK_HEIGHT + 4 + fm.getHeight());
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        // The axis sits at y 2 so the arrow heads, reaching ARROW / 2 = 2 pixels above it, stay
        // inside the component.
        int y = 2;
        int left = PADDING;
        int right = PADDING + getRulerWidth();
        g.drawLine(left, y, right, y);
        if (model.isShowingBeginArrow()) {
            g.drawLine(left, y, left + ARROW, y - ARROW / 2);
            g.drawLine(left, y, left + ARROW, y + ARROW / 2);
        }
        if (model.isShowingEndArrow()) {
            g.drawLine(right, y, right - ARROW, y - ARROW / 2);
            g.drawLine(right, y, right - ARROW, y + ARROW / 2);
        }
        List<MathNumber> ticks = labelingStrategy.getTicks(getRulerWidth(), model);
        for (MathNumber tick : ticks) {
            int x = getPixelForNumber(tick);
            g.drawLine(x, y, x, y + TICK_HEIGHT);
            String label = labelingStrategy.getLabel(tick, model);
            // Centred under its tick, with the baseline one ascent below the tick's end so the
            // text top meets the tick.
            g.drawString(label, x - fm.stringWidth(label) / 2, y + TICK_HEIGHT + fm.getAscent());
        }
    }
}
