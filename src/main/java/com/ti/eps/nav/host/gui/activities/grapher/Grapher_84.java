package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.ActivityData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;

/**
 * Renders the activity graph as a calculator-screen bitmap: one bit a pixel, most significant bit
 * first, a set bit a dark pixel, each row padded to whole bytes.
 */
public class Grapher_84 {
    private Grapher_84() {
    }

    public static byte[] createGraph(ActivityData activityData, int width, int height) {
        // Index 0 is the blank (light) pixel, 1 the dark one; colours map to the nearer of the two.
        byte[] lut = {(byte) 0xFF, 0};
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY,
                new IndexColorModel(1, 2, lut, lut, lut));
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        Grapher.paintGraph(g, activityData,
                new GrapherTransformations(activityData.getActivityConfiguration().getWindowSettings(), width, height),
                width, height, new GrapherShapes(), null);
        g.dispose();
        return ((DataBufferByte) image.getRaster().getDataBuffer()).getData().clone();
    }
}
