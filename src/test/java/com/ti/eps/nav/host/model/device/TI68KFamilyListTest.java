/*
 * Builds TI-89 variable files byte by byte in a temporary folder, reads them back with
 * TI68KFamilyData, and checks how TI68KFamilyList turns the first entry record into real or
 * complex elements. fp encodes one number, file89 wraps expression bytes in a one-entry file, and
 * a file with the wrong header must be refused.
 */
package com.ti.eps.nav.host.model.device;

import static org.junit.Assert.assertEquals;

import com.ti.eps.calc.dbus.InvalidDeviceFileException;
import com.ti.eps.calc.math.MathNumber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TI68KFamilyListTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 68K float: sign and biased exponent, then 14 BCD digits, then the float tag. */
	private static byte[] fp(boolean negative, int exponent, String digits) {
		// fp(false, 2, "3") gives e = 0x4002, bytes 40 02, digits 30000000000000, and reads back
		// as 300, the list's last element; the digits act as d.ddd × 10 to the exponent.
		byte[] b = new byte[10];
		int e = exponent + 0x4000;
		b[0] = (byte) ((negative ? 0x80 : 0) | (e >> 8));
		b[1] = (byte) e;
		// Digits are padded with zeros and cut to 14, two per byte, high nibble first.
		digits = (digits + "00000000000000").substring(0, 14);
		for (int i = 0; i < 7; i++) {
			b[2 + i] = (byte) (Character.digit(digits.charAt(2 * i), 10) << 4 | Character.digit(digits.charAt(2 * i + 1), 10));
		}
		b[9] = 0x23;
		return b;
	}

	/** A one-variable TI-89 file around the list's expression bytes, as the calculator writes it. */
	private File file89(byte[] expr, int attribute) throws Exception {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(new byte[4]);
		data.write(new byte[] { (byte) ((expr.length + 2) >> 8), (byte) (expr.length + 2), (byte) 0xE5 });
		data.write(expr);
		data.write(0xD9);
		// The file-size field counts up to the end: three floats make 30 expression bytes and 4 +
		// 3 + 30 + 1 = 38 data bytes, so 82 + 38 + 2 = 122.
		int offset = 82, eof = offset + data.size() + 2;
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(TI68KFamilyData.validHeader89);
		f.write("main\0\0\0\0".getBytes("US-ASCII"));
		f.write(new byte[40]);
		f.write(new byte[] { 1, 0 });
		f.write(new byte[] { (byte) offset, 0, 0, 0 });
		f.write("l1\0\0\0\0\0\0".getBytes("US-ASCII"));
		// The attribute byte is what the record's flag reports, 2 in the real-list case.
		f.write(new byte[] { 0x04, (byte) attribute, 0, 0 });
		f.write(new byte[] { (byte) eof, (byte) (eof >> 8), 0, 0, (byte) 0xA5, 0x5A });
		f.write(data.toByteArray());
		f.write(new byte[] { 0x12, 0x34 });
		File file = tmp.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(f.toByteArray());
		}
		return file;
	}

	@Test
	public void readsRealAndComplexListFiles() throws Exception {
		// elements are stored last first
		ByteArrayOutputStream real = new ByteArrayOutputStream();
		// Written 300, -2, 1.5; read back as 1.5, -2, 300.
		real.write(fp(false, 2, "3"));
		real.write(fp(true, 0, "2"));
		real.write(fp(false, 0, "15"));
		EntryRec rec = new TI68KFamilyData(file89(real.toByteArray(), 2)).getEntryRecArr()[0];
		TI68KFamilyList list = new TI68KFamilyList(rec);
		assertEquals("Real List", list.getDatatype());
		List elements = list.getElementArr();
		assertEquals(3, elements.size());
		assertEquals(1.5, ((MathNumber) elements.get(0)).doubleValue(), 0);
		assertEquals(-2, ((MathNumber) elements.get(1)).doubleValue(), 0);
		assertEquals(300, ((MathNumber) elements.get(2)).doubleValue(), 0);
		assertEquals("l1", new String(rec.getName(), "US-ASCII").trim());
		assertEquals(2, rec.flag);

		// 1-2i then 3+4i: real part, imaginary part, i tag, multiply tag, subtract or add tag
		ByteArrayOutputStream complex = new ByteArrayOutputStream();
		// The 3+4i group comes first in the bytes and is read back second; the group ending 0x8D
		// reads as 1-2i, the one ending 0x8B as 3+4i.
		complex.write(fp(false, 0, "3"));
		complex.write(fp(false, 0, "4"));
		complex.write(new byte[] { 0x26, (byte) 0x8F, (byte) 0x8B });
		complex.write(fp(false, 0, "1"));
		complex.write(fp(false, 0, "2"));
		complex.write(new byte[] { 0x26, (byte) 0x8F, (byte) 0x8D });
		list = new TI68KFamilyList(new TI68KFamilyData(file89(complex.toByteArray(), 0)).getEntryRecArr()[0]);
		assertEquals("Complex List", list.getDatatype());
		TIComplexNumber first = (TIComplexNumber) list.getElementArr().get(0);
		TIComplexNumber second = (TIComplexNumber) list.getElementArr().get(1);
		assertEquals(1, first.getReal(), 0);
		assertEquals(-2, first.getImg(), 0);
		assertEquals(3, second.getReal(), 0);
		assertEquals(4, second.getImg(), 0);
	}

	@Test(expected = InvalidDeviceFileException.class)
	public void aFileWithABadHeaderIsNotRead() throws Exception {
		// The bytes do not start with the 68K header, so the constructor throws.
		File file = tmp.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("**TI83F* is no 68K file".getBytes("US-ASCII"));
		}
		new TI68KFamilyData(file);
	}
}
