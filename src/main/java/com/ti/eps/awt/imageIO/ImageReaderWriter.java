package com.ti.eps.awt.imageIO;

import com.ti.eps.awt.imageFilters.FilterUtilities;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Reads and writes images. A format is named by its MIME type or its short name ("image/png",
 * "png", "image/jpg", "bmp", "gif"); those go through javax.imageio. "8XI" writes a calculator
 * picture file: one bit a pixel, a set bit for a dark pixel.
 */
public final class ImageReaderWriter {

    private static final String PICTURE_FORMAT = "8xi";

    public static BufferedImage read(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        // ImageIO.read returns null when no reader knows the format. Turning that into an
        // IOException means callers never get null.
        if (image == null) {
            throw new IOException("not a readable image: " + file);
        }
        return image;
    }

    public static BufferedImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) {
            throw new IOException("not a readable image");
        }
        return image;
    }

    public static void write(Image image, String format, File file) throws IOException {
        // The stream is closed in finally, even when writing fails.
        OutputStream out = new FileOutputStream(file);
        try {
            write(image, format, out);
        } finally {
            out.close();
        }
    }

    public static void write(Image image, String format, OutputStream out) throws IOException {
        // Lower-casing lets "IMAGE/PNG" match "png". The prefix is then cut, so "image/jpg"
        // becomes "jpg".
        String name = format.toLowerCase();
        if (name.startsWith("image/")) {
            name = name.substring("image/".length());
        }
        BufferedImage buffered = FilterUtilities.toBufferedImage(image);
        // Compared after the prefix is cut, so "image/8xi" and "8XI" both select the picture file.
        if (PICTURE_FORMAT.equals(name)) {
            writePicture(buffered, out);
            return;
        }
        // JPEG and BMP writers take no alpha; such images are written again without it.
        if (!ImageIO.write(buffered, name, out) && !ImageIO.write(withoutAlpha(buffered), name, out)) {
            throw new IOException("no image writer for " + format);
        }
    }

    private static BufferedImage withoutAlpha(BufferedImage image) {
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return rgb;
    }

    /**
     * The picture file: signature, 42-byte comment, length of the variable entry, the entry
     * (header of 13 bytes: type 7, name Pic1; then the picture: its byte count and the rows, the
     * leftmost pixel in the high bit) and the 16-bit sum of the entry's bytes.
     */
    private static void writePicture(BufferedImage image, OutputStream out) throws IOException {
        // Rows are padded to whole bytes. A width of 95 gives (95 + 7) / 8 = 12 bytes, and the
        // last bit of each row stays unset.
        int bytesPerRow = (image.getWidth() + 7) / 8;
        byte[] bits = new byte[bytesPerRow * image.getHeight()];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                // Weighted brightness, 30/59/11 percent. Pure red gives 255 * 30 / 100 = 76, below
                // 128, so it counts as dark.
                int grey = (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
                if (grey < 128) {
                    // x / 8 picks the byte and 0x80 >> x % 8 the bit, leftmost pixel first. For x
                    // = 9, bit 0x40 of the row's second byte is set.
                    bits[y * bytesPerRow + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        // Two more bytes than the bits, for the byte count written before them.
        int dataLength = bits.length + 2;

        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        // 0x0D is the 13-byte entry header the method comment names.
        writeWord(entry, 0x0D);
        // The data length is written here in the header and again just before the data.
        writeWord(entry, dataLength);
        entry.write(0x07);
        entry.write(new byte[] { 0x60, 0, 0, 0, 0, 0, 0, 0 });
        entry.write(0); // version
        entry.write(0); // not archived
        writeWord(entry, dataLength);
        writeWord(entry, bits.length);
        entry.write(bits);
        byte[] entryBytes = entry.toByteArray();

        // The sum is kept in an int; writeWord stores only its low 16 bits.
        int sum = 0;
        for (int i = 0; i < entryBytes.length; i++) {
            sum += entryBytes[i] & 0xff;
        }

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write("**TI83F*".getBytes("US-ASCII"));
        file.write(new byte[] { 0x1A, 0x0A, 0x00 });
        file.write(new byte[42]);
        // The entry length comes before the entry, so the sum's place follows from it.
        writeWord(file, entryBytes.length);
        file.write(entryBytes);
        writeWord(file, sum);
        // The file is built in memory, so out receives nothing if an exception is thrown earlier.
        file.writeTo(out);
    }

    /**
     * Little-endian, low 16 bits only. 0x1234 is written as 0x34, then 0x12.
     */
    private static void writeWord(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private ImageReaderWriter() {
    }
}
