package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.ActivityData;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Renders the activity graph as a calculator-screen bitmap: one bit a pixel, most significant bit
 * first, each row padded to whole bytes. Whatever is drawn, in any colour, is a set (dark) bit.
 */
public class Grapher_84 {
    private Grapher_84() {
    }

    public static byte[] createGraph(ActivityData activityData, int width, int height) {
        // Drawn on a transparent image so every painted pixel can be told from the background.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        Grapher.paintGraph(g, activityData,
                new GrapherTransformations(activityData.getActivityConfiguration().getWindowSettings(), width, height),
                width, height, new GrapherShapes(), null);
        g.dispose();
        // Rows are rounded up to whole bytes: a width of 95 gives 12 bytes a row, with one padding
        // bit at the end.
        int bytespan = (width + 7) / 8;
        byte[] bits = new byte[bytespan * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Any alpha above zero counts, so anti-aliased edges set bits too.
                if ((image.getRGB(x, y) >>> 24) != 0) {
                    // Pixel x 10 sets mask 0x20 in byte 1 of its row.
                    bits[y * bytespan + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        return bits;
    }
}
