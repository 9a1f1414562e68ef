/*
 * Keeps a 240 by 128 one-bit-per-pixel image whose pixels live in dataArray, and sends frames to a
 * viewscreen over UDP. The raster wraps dataArray directly, so drawing into the BufferedImage
 * changes the bytes that sendFrame() sends and dumpFrame() prints. The target address is static
 * and shared by all instances, and isViewscreenEnabled() is true only once an address has been
 * set. Each send opens a new socket and closes it afterwards, and any failure is printed and not
 * passed on.
 */
package com.ti.eps.nav.host.service;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Hashtable;

public class Viewscreen {

	private static final int PORT = 22475;

	public static final int IMAGE_WIDTH = 240;	// width of preview image in pixels
	public static final int IMAGE_HEIGHT = 128;	// height of preview image in pixels
	
	public static String ipAddress = null;

	private final byte[] dataArray;
	private final BufferedImage image;

	public Viewscreen() {
		// Rows are packed 8 pixels per byte with the leftmost pixel in the high bit, so one
		// 240-pixel row takes 30 bytes and a frame takes 30 * 128 = 3840 bytes.
		dataArray = new byte[30 * IMAGE_HEIGHT];
		WritableRaster raster = Raster.createPackedRaster(new DataBufferByte(dataArray, 30 * IMAGE_HEIGHT), IMAGE_WIDTH,
				IMAGE_HEIGHT, 1, null);
		// Index 0 maps to black and index 1 to white, so a set bit is a white pixel.
		final byte[] palette = { (byte) 0x00, (byte) 0xFF };
		IndexColorModel cm = new IndexColorModel(1, 2, palette, palette, palette);
		@SuppressWarnings("rawtypes")
		Hashtable ht = new Hashtable();
		image = new BufferedImage(cm, raster, true, ht);
	}
	
	public static void setViewscreenAddress(String ip) {
		ipAddress = ip;
	}
	
	public static boolean isViewscreenEnabled() {
		return ipAddress != null;
	}

	public int getWidth() {
		return IMAGE_WIDTH;
	}

	public int getHeight() {
		return IMAGE_HEIGHT;
	}

	public BufferedImage getBufferedImage() {
		return image;
	}

	public void sendFrame() {
		sendFrame(dataArray);
	}

	public String dumpFrame() {
		StringBuffer buffer = new StringBuffer();
		int lineNumber = 0;
		// A new numbered line starts every 30 bytes, so each printed row is 240 characters with X
		// for set bits.
		for (int index = 0; index < dataArray.length; ++index) {
			byte data = dataArray[index];
			if (index % 30 == 0) {
				buffer.append("\n" + (lineNumber++) + ": ");
			}
			int mask = 0x80;
			for (int pos = 0; pos < 8; ++pos) {
				buffer.append(((data & 0xff) & mask) > 0 ? "X" : "_");
				mask >>= 1;
			}
		}
		return buffer.toString();
	}

	public static void sendFrame(byte[] frameData) {
		try {
			// Each 30-byte row becomes 32 bytes: two header bytes (3 for row 1, 2 for every other
			// row) and then the pixels, so a 3840-byte frame gives a 4096-byte packet.
			byte[] data = new byte[frameData.length + IMAGE_HEIGHT + IMAGE_HEIGHT];
			int stride = IMAGE_WIDTH / 8;
			// each row gets a two-byte header followed by the row's pixel bytes
			for (int r = 0; r < IMAGE_HEIGHT; ++r) {
				data[r * (2 + stride)] = (byte) ((r == 1) ? 3 : 2);
				data[r * (2 + stride) + 1] = (byte) ((r == 1) ? 3 : 2);
				System.arraycopy(frameData, r * stride, data, r * (2 + stride) + 2, stride);
			}
			InetAddress address = InetAddress.getByName(ipAddress);
			DatagramSocket udpSender = new DatagramSocket();
			try {
				DatagramPacket udpPacket = new DatagramPacket(data, data.length);
				udpPacket.setAddress(address);
				udpPacket.setPort(PORT);
				udpSender.send(udpPacket);
			} finally {
				udpSender.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
