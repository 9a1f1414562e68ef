package com.ti.eps.nav.host.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ti.eps.awt.imageFilters.BoundedSizeFilter;
import com.ti.eps.awt.imageFilters.FilterOp;
import com.ti.eps.awt.imageFilters.FilterUtilities;
import com.ti.eps.awt.imageFilters.RGBColorFilter;
import com.ti.eps.awt.imageFilters.ScaleFilter;
import com.ti.eps.awt.imageIO.ImageReaderWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;

import org.junit.Test;

/** Screen images written and read through ImageReaderWriter and fitted by the image filters. */
public class ScreenImageTest {

    /** A calculator-like screen: a dark bar on the left of a light field. */
    private static BufferedImage screen(int width, int height, int type) {
        // The left quarter is black. For a width of 96, that is columns 0–23.
        BufferedImage image = new BufferedImage(width, height, type);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width / 4, height);
        g.dispose();
        return image;
    }

    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    public void screenSavedAsPngAndBmpReadsBackAndFitsThePicker() throws Exception {
        // 96×64 scaled by 2 gives 192×128.
        BufferedImage doubled = FilterUtilities.applyFilter(screen(96, 64, BufferedImage.TYPE_INT_RGB),
                new ScaleFilter(2.0, 2.0)).getDestinationImage();
        assertEquals(192, doubled.getWidth());

        for (String format : new String[] { "png", "bmp" }) {
            File file = File.createTempFile("screen", "." + format);
            file.deleteOnExit();
            ImageReaderWriter.write(doubled, "image/" + format, file);
            BufferedImage back = ImageReaderWriter.read(file);
            // Pixel-exact, which is why only lossless formats are compared here.
            assertArrayEquals(format, pixels(doubled), pixels(back));

            ImagePicker picker = new ImagePicker("Browse", "Remove");
            picker.setImage(back);
            Icon icon = picker.imageComponent.getIcon();
            // Fitted 64 wide: 128 × 64 / 192 = 42.67, shown as 43.
            assertEquals(format, 64, icon.getIconWidth());
            assertEquals(format, 43, icon.getIconHeight());
            // The image given back is the one set, not the scaled icon.
            assertSame(back, picker.getImage());
        }
    }

    @Test
    public void filterRules() {
        // an image inside the bounds stays as it is; an awkward ratio never passes them
        BufferedImage small = screen(40, 30, BufferedImage.TYPE_INT_RGB);
        assertSame(small, FilterUtilities.applyFilter(small, new BoundedSizeFilter(64, 64)).getDestinationImage());
        BufferedImage wide = FilterUtilities.applyFilter(screen(269, 100, BufferedImage.TYPE_INT_RGB),
                new BoundedSizeFilter(190, 190)).getDestinationImage();
        // The height becomes 100 × 190 / 269 ≈ 70.6.
        assertEquals(190, wide.getWidth());

        // a chain's transform carries source points through every step
        FilterOp chain = FilterUtilities.applyFilter(screen(100, 50, BufferedImage.TYPE_INT_RGB),
                new FilterOp[] { new ScaleFilter(2.0, 2.0), new BoundedSizeFilter(50, 50), new RGBColorFilter() });
        // 100×50 becomes 200×100, then 50×25 after bounding.
        assertEquals(50, chain.getDestinationImage().getWidth());
        assertEquals(BufferedImage.TYPE_INT_RGB, chain.getDestinationImage().getType());
        // (80, 20) is doubled to (160, 40), then quartered to (40, 10).
        assertEquals(new Point(40, 10), chain.getTransform().transform(new Point(80, 20), new Point()));
    }

    @Test
    public void readerWriterRules() throws Exception {
        // images with alpha still go to formats without it
        BufferedImage translucent = screen(20, 10, BufferedImage.TYPE_INT_ARGB);
        for (String format : new String[] { "bmp", "jpg", "gif", "image/png" }) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageReaderWriter.write(translucent, format, out);
            assertEquals(format, 20, ImageReaderWriter.read(new ByteArrayInputStream(out.toByteArray())).getWidth());
        }
        try {
            ImageReaderWriter.read(new ByteArrayInputStream("not a picture".getBytes()));
            fail("no IOException for bytes that are no image");
        } catch (IOException expected) {
        }

        // a calculator picture: 96x63 one bit a pixel after a 72-byte header, then the checksum
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageReaderWriter.write(screen(96, 63, BufferedImage.TYPE_INT_RGB), "image/8XI", out);
        byte[] file = out.toByteArray();
        // 96 × 63 one-bit pixels make 756 bytes. The size is stored little-endian in bytes 72–73,
        // so the data starts at byte 74.
        assertEquals(72 + 2 + 756 + 2, file.length);
        assertEquals("**TI83F*", new String(file, 0, 8, "US-ASCII"));
        assertEquals(756, (file[72] & 0xff) | (file[73] & 0xff) << 8);
        // Data bytes 74, 75 and 76 hold columns 0–7, 8–15 and 16–23, all dark.
        assertEquals((byte) 0xFF, file[76]);        // columns 16-23: the last dark ones
        assertEquals(0, file[77]);                  // columns 24-31 are light
        int sum = 0;
        // The checksum covers byte 55 up to the last two bytes. Its low 16 bits are stored
        // little-endian at the end.
        for (int i = 55; i < file.length - 2; i++) {
            sum += file[i] & 0xff;
        }
        assertEquals(sum & 0xffff, (file[file.length - 2] & 0xff) | (file[file.length - 1] & 0xff) << 8);
    }
}
