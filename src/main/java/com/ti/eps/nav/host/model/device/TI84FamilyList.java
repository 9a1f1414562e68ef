/*
 * Converts list variables between a java.util.List of numbers and the byte datablock kept in a
 * device file. A list comes in from a List plus data type, from a file or stream parsed by
 * TiCalc.parseDeviceFile and decoded by createListData, or from a TI68KFamilyList entry. save
 * writes the name, archive flag and datablock back out through a DeviceFile. The datablock is a
 * two-byte little-endian element count followed by fixed-width numbers encoded by the TI-83 Plus
 * math converter. Each constructor sets dataType before building or decoding the block, since both
 * steps branch on its name.
 */
package com.ti.eps.nav.host.model.device;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.dbus.InvalidDeviceFileException;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.ti73.Ti73Constants;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.ErrorUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class TI84FamilyList {
	private static final Logger LOG = Logger.getLogger("TI84FamilyList");

	public final static String DEFAULT_EXTENSION = ".8xl";

	private DeviceString name;

	private byte[] datablock;

	private List dataList;

	private boolean isArchived;

	private DBUSDataType dataType;

	/**
	 * No name is set here, so setName must be called before save to store one.
	 */
	public TI84FamilyList(DBUSDataType dataType, List dataList)
			throws IOException {
		this.setDatatype(dataType);
		this.isArchived = false;

		this.dataList = dataList;
		this.datablock = createDatablock();
	}

	public TI84FamilyList(File f) throws IOException,
			InvalidDeviceFileException {
		this(new FileInputStream(f));
	}

	public TI84FamilyList(InputStream is) throws IOException,
			InvalidDeviceFileException {

		DeviceFile df = TiCalc.parseDeviceFile(is);

		this.setDatatype(df.getDataType());
		this.isArchived = false;
		this.setDatablock(df.getDatablock());
		this.setName(df.getName());
		// Only "Real List" is decoded; any other type, including "Complex List", raises
		// InvalidDeviceFileException even though createDatablock can encode it.
		createListData();
	}

	private void createListData() throws InvalidDeviceFileException {
		MathConverter mathConverter = TiCalc.getDeviceHandler(
				DBUSDeviceCode.UNIT_83PLUS).getMathConverter();

		if (!"Real List".equals(this.getDatatype().getName()))
			throw new InvalidDeviceFileException("Unsupported data type");
		// The element width is found by encoding zero, so every real is taken to encode to that
		// same length.
		int numBytesPerElement = mathConverter.deviceFromMathNumber(Z80Number.ZERO).length;

		// convert actual data to mathnumbers
		List dList = new ArrayList();
		int offset = 0;
		byte[] curBlock = getDatablock();
		// element count is stored little-endian in the first two bytes

		if (curBlock.length < 2)
			throw new InvalidDeviceFileException("Invalid list data");
		// Bytes 0x03, 0x01 give 3 + 1*256 = 259 elements.
		int numElement = (curBlock[offset++] & 0xFF) + (curBlock[offset++] & 0xFF)*256;
		// The long cast keeps a count of up to 65535 times the width from overflowing int. Blocks
		// too short for the count are rejected, while extra trailing bytes are ignored.
		if ((long) numElement * numBytesPerElement > curBlock.length - offset)
			throw new InvalidDeviceFileException("Invalid list data");
		for (int i = 0; i < numElement; i++) {
			MathNumber mn = mathConverter.mathNumberFromDevice(curBlock, offset);
			offset += numBytesPerElement;
			dList.add(mn);
		}
		this.dataList = dList;
	}

	public List getList() {
		return dataList;
	}

	/**
	 * Unlike createDatablock, this static encoder has no 999 cap. Each element must be a
	 * MathNumber, or the cast throws ClassCastException.
	 */
	public static byte[] getRealListBytes(List list) {
		MathConverter mathConverter = TiCalc.getDeviceHandler(
				DBUSDeviceCode.UNIT_83PLUS).getMathConverter();

		int numBytesPerElement = mathConverter.deviceFromMathNumber(Z80Number.ZERO).length;
		byte[] data = new byte[2 + numBytesPerElement * list.size()];

		int offset = 0;
		data[offset++] = ((byte) (list.size() & 0xff));
		data[offset++] = ((byte) ((list.size() >> 8) & 0xff));
		for (int i = 0; i < list.size(); i++) {
			Number n = (Number) list.get(i);
			mathConverter.deviceFromMathNumber((MathNumber) n, data, offset);
			offset += numBytesPerElement;
		}
		return data;

	}


	public TI84FamilyList(DBUSDeviceCode deviceCode, TI68KFamilyList oldlist)
			throws IOException {
		EntryRec entry = oldlist.getEntryRec();

		this.name = TiCalc.newTokenString(deviceCode, getListName(entry
				.getName()));
		// A flag of 0 or 1 leaves the list unarchived; 2 or more marks it archived.
		if (entry.flag > 1)
			this.isArchived = true;

		this.setDatatype(TiCalc.findDataType(deviceCode, oldlist
				.getDatatype()));

		dataList = oldlist.getElementArr();
		datablock = createDatablock();
	}

	public void save(File file) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("The file object passed in is null");
        }
		DeviceFile df = TiCalc.newDeviceFile(dataType);
		df.setName(name);
		df.setArchived(isArchived);
		df.setDatablock(datablock);
		df.saveAs(file);
	}

	private String getListName(byte[] name) {
		// Decodes the bytes with the platform default charset.
		String ret = new String(name);
		return getListName(ret);

	}

	public static String getListName(String ret) {
		// The name is trimmed, uppercased and cut to five characters before matching. For example,
		// " l2 " becomes "L2" and maps to "L_2_", while "scores" becomes "SCORE" and returns
		// "_L_SCORE". A null argument throws NullPointerException at trim.
		ret = ret.trim().toUpperCase();
		if (ret.length() > 5) {
			ret = ret.substring(0, 5);
		}
		if (ret.equalsIgnoreCase("L1"))
			return "L_1_";
		if (ret.equalsIgnoreCase("L2"))
			return "L_2_";
		if (ret.equalsIgnoreCase("L3"))
			return "L_3_";
		if (ret.equalsIgnoreCase("L4"))
			return "L_4_";
		if (ret.equalsIgnoreCase("L5"))
			return "L_5_";
		if (ret.equalsIgnoreCase("L6"))
			return "L_6_";
		return "_L_" + ret;
	}

	public byte[] getDatablock() {
		return datablock;
	}

	public void setDatablock(byte[] datablock) {
		if (datablock == null || datablock.length < 1)
			throw new IllegalArgumentException();
		this.datablock = datablock;
	}

	public DBUSDataType getDatatype() {
		return dataType;
	}

	/**
	 * Sets the data type of the variable.
	 * 
	 * @param dataType
	 *            data type of the variable; must belong to a TI-73 or
	 *            TI-83 Plus device.
	 */
	public void setDatatype(DBUSDataType dataType) {
		// A null dataType throws NullPointerException here, before the device check.
		DBUSDeviceCode code = dataType.getDeviceCode();
		if (!(Ti73Constants.UNIT_CODE.equals(code) || Ti83PlusConstants.UNIT_CODE.equals(code))) {
			throw new IllegalArgumentException("The datatype:" + dataType.toString() + " is not supported");
		}
		this.dataType = dataType;
	}

	/**
	 * The count is capped at 999, and both element writers stop at 999 as well, so the count
	 * always matches the number of encoded elements. The warning shows the name, which may still
	 * be unset when this runs.
	 */
	private byte[] createDatablock() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		int length = dataList.size();
		if (length > 999) {
			length = 999;
			ErrorUtils.showWarning("createDatablock.error", String.valueOf(name));
		}
		// The count is little-endian: 300 is written as 0x2C then 0x01.
		bos.write((byte) (length & 0xff));
		bos.write((byte) (length >> 8 & 0xff));

		// The encoder is chosen by type name, and any name other than the two list types throws
		// IllegalStateException.
		if ("Real List".equals(this.dataType.getName())) {
			bos.write(createRealListDatablock());
		} else if ("Complex List".equals(this.dataType.getName())) {
			bos.write(createComplexListDatablock());

		} else {
			throw new IllegalStateException("List type " + dataType
					+ " not supported");
		}
		return bos.toByteArray();
	}

	private byte[] createRealListDatablock() throws IOException {
		MathConverter mathConverter = TiCalc.getDeviceHandler(
				DBUSDeviceCode.UNIT_83PLUS).getMathConverter();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (int j = 0; (j < dataList.size()) && (j < 999); j++) {
			MathNumber mathNumber = (MathNumber) dataList.get(j);
			byte[] unit = mathConverter.deviceFromMathNumber(mathNumber);
			bos.write(unit);
		}
		return bos.toByteArray();
	}

	private byte[] createComplexListDatablock() throws IOException {
		MathConverter mathConverter = TiCalc.getDeviceHandler(
				DBUSDeviceCode.UNIT_83PLUS).getMathConverter();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (int j = 0; (j < dataList.size()) && (j < 999); j++) {
			// Each element must be a TIComplexNumber. It is written as two encoded numbers, real
			// part then imaginary part, so a complex element takes twice the real width.
			TIComplexNumber math = (TIComplexNumber) dataList.get(j);

			// convert the real portion first and set its flags
			byte[] unit = mathConverter
					.deviceFromMathNumber(new Z80Number(math.getReal()));
			// Bits 0x0C are ORed into the first byte of both halves, leaving the converter's other
			// bits in that byte unchanged.
			unit[0] |= 0xC;
			bos.write(unit);

			// now convert the imaginary portion and set its flags also
			unit = mathConverter.deviceFromMathNumber(new Z80Number(math
					.getImg()));
			unit[0] |= 0xC;
			bos.write(unit);
		}
		return bos.toByteArray();
	}

	public DeviceString getName() {
		return this.name;
	}

	public void setName(DeviceString name) {
		this.name = name;
	}
}
