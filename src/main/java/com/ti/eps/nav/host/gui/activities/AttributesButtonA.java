package com.ti.eps.nav.host.gui.activities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

/**
 * A button showing an equation's line attributes: a short sample line in its colour, style and
 * width. Used as the cell value, renderer and editor of the equation table's attribute column.
 */
class AttributesButtonA extends JButton {
    private Color color = Color.black;
    private int lineStyle = UserEquation.LINE_STYLE_SOLID;
    private float lineWidth = 1f;

    AttributesButtonA() {
    }

    /**
     * The arguments are stored as given, with no null or range check.
     */
    AttributesButtonA(Color color, int lineStyle, float lineWidth) {
        this.color = color;
        this.lineStyle = lineStyle;
        this.lineWidth = lineWidth;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
        repaint();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        repaint();
    }

    /**
     * Paints the normal button first, then the sample line across its middle, inset 4 pixels at
     * each end.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawn on a copy of the graphics so the colour and stroke set here do not carry over to
        // later painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(color);
        // Dashed draws 3-pixel dashes with 3-pixel gaps; any other style draws a solid line.
        g2.setStroke(lineStyle == UserEquation.LINE_STYLE_DASHED
                ? new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1f, new float[]{3f, 3f}, 0f)
                : new BasicStroke(lineWidth));
        int y = getHeight() / 2;
        g2.drawLine(4, y, getWidth() - 4, y);
        g2.dispose();
    }
}
