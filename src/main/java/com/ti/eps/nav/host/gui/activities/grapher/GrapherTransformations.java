package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.WindowSettings;

/**
 * Maps between equation space (the window's x and y ranges) and the pixels of a drawing area of a
 * given size. Screen y grows downwards, so yMax is at row 0 and yMin at the bottom row.
 */
public class GrapherTransformations {
    private final double xMin;
    private final double xMax;
    private final double yMin;
    private final double yMax;
    private final double width;
    private final double height;

    public GrapherTransformations(double xMin, double xMax, double yMin, double yMax, int width, int height) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.width = width;
        this.height = height;
    }

    public GrapherTransformations(WindowSettings ws, int width, int height) {
        this(ws.getXMin(), ws.getXMax(), ws.getYMin(), ws.getYMax(), width, height);
    }

    /**
     * With xMin -10, xMax 10 and width 200, x 0 maps to 100. Equal xMin and xMax divide by zero,
     * giving an infinite or NaN result.
     */
    public double fromEqnToScreenX(double x) {
        return (x - xMin) * width / (xMax - xMin);
    }

    /**
     * Inverted so that yMax lands on row 0 and yMin on row height.
     */
    public double fromEqnToScreenY(double y) {
        return (yMax - y) * height / (yMax - yMin);
    }

    /**
     * Inverse of fromEqnToScreenX: with the same window, screen x 100 gives 0.
     */
    public double fromScreenToEqnX(double x) {
        return xMin + x * (xMax - xMin) / width;
    }

    public double fromScreenToEqnY(double y) {
        return yMax - y * (yMax - yMin) / height;
    }
}
