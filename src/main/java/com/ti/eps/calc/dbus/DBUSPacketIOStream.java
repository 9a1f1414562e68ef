package com.ti.eps.calc.dbus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Packet reader and writer over the two streams of one link.
 */
public class DBUSPacketIOStream {
	/**
	 * Shown in error messages and by toString.
	 */
	private final String name;
	private final DBUSPacketStreamReader reader;
	private final DBUSPacketStreamWriter writer;

	public DBUSPacketIOStream(String name, InputStream input, OutputStream output) {
		this.name = name;
		this.reader = new DBUSPacketStreamReader(name, input);
		this.writer = new DBUSPacketStreamWriter(name, output);
	}

	/**
	 * Asks the calculator on the link for its characteristics; the unit code of its answer picks
	 * the device handler that makes the controller.
	 */
	public DBUSController connect() throws IOException {
		// No handler is known yet, so the request is a packet shared by all models.
		write(DBUSPacket.RDC_PACKET);
		DBUSPacket reply = read();
		// The first packet read is taken as the answer, and its unit code picks the handler.
		DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(reply.getDeviceCode().getValue());
		if (handler == null) {
			// An unknown unit code is reported with the link's name.
			throw new IOException(name + ": no handler for unit code " + reply.getDeviceCode());
		}
		return handler.getDBUSController(this);
	}

	public DBUSPacket read() throws IOException {
		return reader.readDBUSPacket();
	}

	public DBUSPacket expect(DBUSDeviceCode devcode, DBUSCommand cmd) throws IOException {
		return reader.expectDBUSPacket(devcode, cmd);
	}

	public void write(DBUSPacket packet) throws IOException {
		writer.writeDBUSPacket(packet);
	}

	public String toString() {
		return name;
	}
}
