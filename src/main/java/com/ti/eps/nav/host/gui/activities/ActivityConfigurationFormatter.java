package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.device.TI84FamilyList;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts the activity configuration into the forms the calculators take: the activity app's name
 * and strings in a configuration block, the background image as picture data and the teacher's
 * seed lists as list files.
 */
public final class ActivityConfigurationFormatter {

	/** Length of a calculator app name; shorter names are padded with zero bytes. */
	private static final int APP_NAME_LENGTH = 8;

	/** The calculator's graph screen that a background picture covers. */
	private static final int PICTURE_WIDTH = 96;
	private static final int PICTURE_HEIGHT = 63;

	private ActivityConfigurationFormatter() {
	}

	/**
	 * Writes the name of the calculator app that runs the activity type.
	 */
	public static void fillActivityAppName(ByteBuffer data, ActivityType type) {
		// Exactly APP_NAME_LENGTH bytes are written: longer names are cut, and each character is
		// put as its low byte.
		String name = type.getAppType().name;
		for (int i = 0; i < APP_NAME_LENGTH; i++) {
			data.put(i < name.length() ? (byte) name.charAt(i) : 0);
		}
	}

	/**
	 * Writes a string as calculator characters, cut to maxLength.
	 */
	public static void fillFontString(ByteBuffer data, String text, int maxLength) {
		// The cut counts Java characters, before conversion for the device.
		String cut = text.length() > maxLength ? text.substring(0, maxLength) : text;
		data.put(TiCalc.newFontString(Application.getDeviceCode(), cut).toBytes());
	}

	public static byte[] getBackgroundImageData(CursorConfiguration config) {
		return config.isSendBackgroundImage() ? getBackgroundImageData(config.getActivityConfiguration()) : null;
	}

	public static byte[] getBackgroundImageData(EquationConfiguration config) {
		return config.isSendBackgroundImage() ? getBackgroundImageData(config.getActivityConfiguration()) : null;
	}

	/**
	 * The background image of the activity space as calculator picture data: the image scaled to
	 * the graph screen, one bit a pixel (set for a dark pixel), rows top to bottom, the leftmost
	 * pixel in the high bit. Null when there is no background image.
	 */
	private static byte[] getBackgroundImageData(ActivityConfiguration config) {
		Image image = config == null ? null : config.getActivitySpaceConfiguration().getBackgroundImage();
		if (image == null) {
			return null;
		}
		// Drawing into a fixed 96 by 63 image stretches the source to that size whatever its
		// aspect ratio.
		BufferedImage scaled = new BufferedImage(PICTURE_WIDTH, PICTURE_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(image, 0, 0, PICTURE_WIDTH, PICTURE_HEIGHT, null);
		g.dispose();
		// 96 pixels make 12 bytes a row, so the data is 12 * 63 = 756 bytes.
		int bytesPerRow = PICTURE_WIDTH / 8;
		byte[] bits = new byte[bytesPerRow * PICTURE_HEIGHT];
		for (int y = 0; y < PICTURE_HEIGHT; y++) {
			for (int x = 0; x < PICTURE_WIDTH; x++) {
				int rgb = scaled.getRGB(x, y);
				// This is a weighted grey in 0..255. Pure red gives 255*30/100 = 76, below 128, so
				// its bit is set; pure green gives 150, so its bit is clear.
				int grey = (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
				if (grey < 128) {
					// Pixel x = 10 goes into byte 1 of its row with mask 0x80 >> 2 = 0x20.
					bits[y * bytesPerRow + x / 8] |= 0x80 >> (x % 8);
				}
			}
		}
		return bits;
	}

	/**
	 * The teacher's tuples in the list activity's collect group, one real list file a list, named
	 * after the list.
	 */
	public static DeviceFile[] getListSeedData(ListConfiguration config) {
		ActivityData data = config.getActivityConfiguration().getActivityData();
		TupleGroup group = config.getCollectListGroup();
		List<UserTuple> tuples = data.getUserTuples(group, false);
		List<DeviceFile> files = new ArrayList<DeviceFile>();
		// A group that is not held gives no files.
		if (tuples == null) {
			return new DeviceFile[0];
		}
		DBUSDeviceCode deviceCode = Application.getDeviceCode();
		String[] coords = group.getCoords();
		// Each coordinate takes one pass over the tuples: coordinate c of every teacher tuple
		// makes list c.
		for (int c = 0; c < coords.length; c++) {
			List<Number> values = new ArrayList<Number>();
			// The live list is locked while it is read, against changes from other threads.
			synchronized (tuples) {
				for (UserTuple tuple : tuples) {
					if (tuple.getUser() instanceof Teacher) {
						values.add(tuple.getValue(c));
					}
				}
			}
			// A coordinate with no teacher values gives no file.
			if (values.isEmpty()) {
				continue;
			}
			DeviceFile file = TiCalc.newDeviceFile(TiCalc.findDataType(deviceCode, DBUSDataType.REAL_LIST));
			file.setName(TiCalc.newTokenString(deviceCode, coords[c]));
			file.setDatablock(TI84FamilyList.getRealListBytes(values));
			files.add(file);
		}
		return files.toArray(new DeviceFile[files.size()]);
	}
}
