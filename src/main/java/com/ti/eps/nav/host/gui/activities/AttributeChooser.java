/*
 * Lets the user pick a line color, a stroke width and a dash style, and shows a live preview of
 * the result. A color chooser and two combo boxes are stacked above the preview panel, which
 * listens to the color selection model and to both combos. The outer getters read straight from
 * the choosers, and each painter calls them at paint time, so the preview draws from the current
 * selection. Styles are indexes into the shared dash pattern table, and widths are the combo's
 * strings parsed as floats.
 */
package com.ti.eps.nav.host.gui.activities;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.MessageUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Line2D;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * User interface for editing color, stroke, and line attributes.
 */
class AttributeChooser extends JPanel {
    private JColorChooser colorChooser;
    private WidthChooser widthChooser;
    private StyleChooser styleChooser;
    private PreviewPanel previewPanel;


    /**
     * Creates an attribute editing panel.
     */
    AttributeChooser() {
        initUI();
        addListeners();
    }


    private void initUI() {
        colorChooser = new JColorChooser();
        // Index 2 is removed first so that index 1 still names the same panel on the next removal;
        // only the first panel remains.
        colorChooser.removeChooserPanel(colorChooser.getChooserPanels()[2]);
        colorChooser.removeChooserPanel(colorChooser.getChooserPanels()[1]);

        // An empty panel takes the place of the chooser's built-in preview; PreviewPanel shows the
        // combined result instead.
        colorChooser.setPreviewPanel(new JPanel());
        colorChooser.setBorder(
                BorderFactory.createTitledBorder(
                        MessageUtils.lookupMessage("attributeChooser.colorChooser.title")));
        // Width entries are parsed as floats by both the renderer and getLineWeight, so each must
        // stay a valid number.
        String[] widthStrings = {"2.0", "4.0", "6.0", "8.0"};
        widthChooser = new WidthChooser(widthStrings);
        JPanel lineWidthPanel = new JPanel(new BorderLayout());
        lineWidthPanel.setBorder(
                BorderFactory.createTitledBorder(
                        MessageUtils.lookupMessage("attributeChooser.lineWidthChooser.title")));
        lineWidthPanel.add(widthChooser, BorderLayout.CENTER);

        // Only the position of each style string matters: the selected index picks a row of
        // DASH_PATTERNS, so there must be no more entries than patterns.
        String[] styleStrings = {"1", "2"};
        styleChooser = new StyleChooser(styleStrings);
        JPanel lineStylePanel = new JPanel(new BorderLayout());
        lineStylePanel.setBorder(
                BorderFactory.createTitledBorder(
                        MessageUtils.lookupMessage("attributeChooser.lineStyleChooser.title")));
        lineStylePanel.add(styleChooser, BorderLayout.CENTER);

        previewPanel = new PreviewPanel();
        previewPanel.setBorder(
                BorderFactory.createTitledBorder(
                        MessageUtils.lookupMessage("attributeChooser.preview.title")));

        // A single growing column with four content rows, each sized to its component and
        // separated by 2dlu gaps.
        setLayout(
                new FormLayout(
                        "0dlu, fill:pref:grow, 0dlu",
                        "0dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 0dlu"));
        CellConstraints cc = new CellConstraints();
        // Row 6 holds the style chooser.
        add(colorChooser, cc.xy(2, 2));
        add(lineWidthPanel, cc.xy(2, 4));
        add(lineStylePanel, cc.xy(2, 6));
        add(previewPanel, cc.xy(2, 8));
    }

    private void addListeners() {
        // The preview is notified of color selection changes and of item changes in either combo.
        colorChooser.getSelectionModel().addChangeListener(previewPanel);
        widthChooser.addItemListener(previewPanel);
        styleChooser.addItemListener(previewPanel);
    }

    /**
     * Gets the current color.
     *
     * @return the current color
     */
    Color getColor() {
        return colorChooser.getColor();
    }


    /**
     * Sets the current color.
     *
     * @param c the new color
     */
    void setColor(Color c) {
        colorChooser.setColor(c);
    }


    /**
     * Gets the current line style.
     *
     * @return the current line style
     */
    int getLineStyle() {
        return styleChooser.getLineStyle();
    }


    /**
     * Sets the current line style.
     *
     * @param i the new line style
     */
    void setLineStyle(int i) {
        styleChooser.setLineStyle(i);
    }


    /**
     * Gets the current line weight.
     *
     * @return the current line weight
     */
    float getLineWeight() {
        return widthChooser.getLineWeight();
    }


    /**
     * Sets the new line weight.
     *
     * @param f the new line weight
     */
    void setLineWeight(float f) {
        widthChooser.setLineWeight(f);
    }

    /**
     * Indexed by line style: 0 is a solid stroke (null pattern), and 1 alternates 10-unit dashes
     * and gaps. Any style value used here must be 0 or 1.
     */
    private static final float[][] DASH_PATTERNS = new float[][]{
            null, new float[]{10.0F}
    };

    /**
     * A 100 by 100 sample line drawn with the current color, weight and style.
     */
    private class PreviewPanel extends JPanel
            implements ChangeListener, ItemListener {
        private final Dimension MIN_SIZE = new Dimension(100, 100);

        private PreviewPanel() {
            setBorder(BorderFactory.createEtchedBorder());
        }


        /**
         * Setting the foreground to the chosen color makes the panel repaint, and paintLine draws
         * with that color.
         */
        public void stateChanged(ChangeEvent e) {
            setForeground(getColor());
        }


        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();

            // Cache the active insets and size of the component...
            Insets insets = getInsets();
            int width = getSize().width;
            int height = getSize().height;
            paintBackground(g2);
            paintLine(g2);
        }


        private void paintBackground(Graphics2D g2) {
            Insets insets = getInsets();
            g2.setColor(getBackground());
            g2.fillRect(insets.left,
                    insets.top,
                    getWidth() - insets.left - insets.right,
                    getHeight() - insets.top - insets.bottom);
        }


        private void paintLine(Graphics2D g2) {
            Insets insets = getInsets();
            g2.setColor(getForeground());
            // The style index selects the dash pattern; with style 1 and weight 4.0 the line is 4
            // pixels thick, drawn 10 on and 10 off.
            float[] dashPattern = DASH_PATTERNS[getLineStyle()];

            // Miter limit 1.0 and dash phase 0, so the pattern starts with a dash at the left end.
            g2.setStroke(new BasicStroke(getLineWeight(),
                    BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND,
                    1.0F,
                    dashPattern,
                    0.0F));

            double y = getHeight() / 2.0d;
            g2.draw(new Line2D.Double(insets.left,
                    y,
                    getWidth() - insets.left - insets.right,
                    y));
        }


        /**
         * Minimum, preferred and maximum sizes are the same fixed size, so layouts do not stretch
         * the preview.
         */
        public Dimension getMinimumSize() {
            return MIN_SIZE;
        }


        public Dimension getPreferredSize() {
            return getMinimumSize();
        }


        public Dimension getMaximumSize() {
            return getMinimumSize();
        }


        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() instanceof WidthChooser) {
                WidthChooser wc = (WidthChooser) e.getSource();
            } else if (e.getSource() instanceof StyleChooser) {
                StyleChooser sc = (StyleChooser) e.getSource();
            }
        }
    }


    /**
     * One instance paints every cell of the width combo: getListCellRendererComponent stores the
     * cell's value, and the panel is then painted with that value.
     */
    private class WidthChooserRenderer extends JPanel
            implements ListCellRenderer {
        private final Dimension MIN_SIZE = new Dimension(40, 40);
        private float width;

        public WidthChooserRenderer() {
            setOpaque(true);
        }


        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // The item is a width string; "6.0" gives a 6-pixel stroke in paintLine.
            width = Float.parseFloat((String) value);

            return this;
        }


        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();

            // Cache the active insets and size of the component...
            Insets insets = getInsets();
            int width = getSize().width;
            int height = getSize().height;

            paintBackground(g2);
            paintLine(g2);
        }


        private void paintBackground(Graphics2D g2) {
            Insets insets = getInsets();
            g2.setColor(getBackground());
            g2.fillRect(insets.left,
                    insets.top,
                    getWidth() - insets.left - insets.right,
                    getHeight() - insets.top - insets.bottom);
        }


        private void paintLine(Graphics2D g2) {
            Insets insets = getInsets();
            g2.setColor(getForeground());
            g2.setStroke(new BasicStroke(width,
                    BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND,
                    1.0F));

            double y = getHeight() / 2.0d;
            // The sample line starts 2 pixels inside the left inset.
            g2.draw(new Line2D.Double(insets.left + 2,
                    y,
                    getWidth() - insets.left - insets.right - 4,
                    y));
        }


        public Dimension getMinimumSize() {
            return MIN_SIZE;
        }


        public Dimension getPreferredSize() {
            return getMinimumSize();
        }


        public Dimension getMaximumSize() {
            return getMinimumSize();
        }
    }

    /**
     * Paints each style entry as a sample line in that entry's dash pattern.
     */
    private class StyleChooserRenderer extends JPanel
            implements ListCellRenderer {
        private final Dimension MIN_SIZE = new Dimension(40, 40);

        private int index;

        public StyleChooserRenderer() {
            setOpaque(true);
        }


        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // Swing passes index -1 when painting the closed combo's display; paintLine then falls
            // back to the selected style.
            this.index = index;

            return this;
        }


        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();

            // Cache the active insets and size of the component...
            Insets insets = getInsets();
            int width = getSize().width;
            int height = getSize().height;

            paintBackground(g2);
            paintLine(g2);
        }


        private void paintBackground(Graphics2D g2) {
            Insets insets = getInsets();
            g2.setColor(getBackground());
            g2.fillRect(insets.left,
                    insets.top,
                    getWidth() - insets.left - insets.right,
                    getHeight() - insets.top - insets.bottom);
        }


        private void paintLine(Graphics2D g2) {
            Insets insets = getInsets();
            g2.setColor(getForeground());

            // Example: list row 1 uses pattern 1, while the closed combo (index -1) with style 0
            // selected uses pattern 0.
            int i = (index >= 0) ?
                    index :
                    getLineStyle();
            float[] dashPattern = DASH_PATTERNS[i];

            // A fixed 2-pixel width, so the entries differ only in their dash pattern.
            g2.setStroke(new BasicStroke(2.0f,
                    BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND,
                    1.0F,
                    dashPattern,
                    0.0F));

            double y = getHeight() / 2.0d;
            g2.draw(new Line2D.Double(insets.left + 2,
                    y,
                    getWidth() - insets.left - insets.right - 4,
                    y));
        }


        public Dimension getMinimumSize() {
            return MIN_SIZE;
        }


        public Dimension getPreferredSize() {
            return getMinimumSize();
        }


        public Dimension getMaximumSize() {
            return getMinimumSize();
        }
    }


    private class WidthChooser extends JComboBox {
        private WidthChooser(Object[] objects) {
            super(objects);

            setRenderer(new WidthChooserRenderer());
        }

        /**
         * Parses the selected width string; with "8.0" selected this returns 8.0.
         */
        float getLineWeight() {
            return Float.parseFloat((String) getSelectedItem());
        }


        /**
         * Selects the first entry within 0.1 of w: 3.95 selects "4.0", while 5.0 matches no entry
         * and leaves the selection unchanged.
         */
        void setLineWeight(float w) {
            for (int i = 0; i < getItemCount(); i++) {
                String s = (String) getItemAt(i);
                float f = Float.parseFloat(s);
                if (Math.abs(f - w) < 0.1) {
                    setSelectedIndex(i);

                    break;
                }
            }
        }
    }

    private class StyleChooser extends JComboBox {
        private StyleChooser(Object[] objects) {
            super(objects);

            setRenderer(new StyleChooserRenderer());
        }


        /**
         * The style is the selected position, 0 or 1 for the two entries, or -1 when nothing is
         * selected.
         */
        int getLineStyle() {
            return getSelectedIndex();
        }


        /**
         * JComboBox accepts -1 to clear the selection and throws IllegalArgumentException for any
         * index outside the item range.
         */
        void setLineStyle(int i) {
            setSelectedIndex(i);
        }

    }
}
