package com.ti.eps.nav.host.model.device;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One variable entry of a TI-68K family file: its 16-byte record in the file's entry table
 * (offset of the data, name, type, attribute flag, 2 reserved bytes) and, read later, its data
 * block and checksum. The offset is kept as the file's little-endian bytes.
 */
public class EntryRec {
	/**
	 * With the type and flag bytes these make the 16-byte record: 4 + 8 + 1 + 1 + 2.
	 */
	private static final int OFFSET_LEN = 4, NAME_LEN = 8, RESERVED_LEN = 2, CHECKSUM_LEN = 2;

	private final byte[] offset = new byte[OFFSET_LEN];
	private final byte[] name = new byte[NAME_LEN];
	private final byte[] checksum = new byte[CHECKSUM_LEN];
	/** The attribute: 0 none, 1 locked, 2 archived. */
	public int flag;
	private byte[] datablock;

	public void readRecord(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		dis.readFully(offset);
		dis.readFully(name);
		// The type byte is read only to move past it; it is not kept.
		dis.readUnsignedByte(); // the type
		flag = dis.readUnsignedByte();
		dis.readFully(new byte[RESERVED_LEN]);
	}

	/** Reads as many bytes as the data block set by setDatablock holds. */
	public void readDataBlock(InputStream in) throws IOException {
		// setDatablock must come first; the stream must hold the whole block, or readFully throws
		// EOFException.
		new DataInputStream(in).readFully(datablock);
	}

	public void readChecksum(InputStream in) throws IOException {
		new DataInputStream(in).readFully(checksum);
	}

	/**
	 * Returns the record's own array, so a change by the caller changes this record.
	 */
	public byte[] getOffset() {
		return offset;
	}

	public byte[] getName() {
		return name;
	}

	public byte[] getDatablock() {
		return datablock;
	}

	public void setDatablock(byte[] datablock) {
		this.datablock = datablock;
	}
}
