/*
 * Sends quick poll control commands to the navigator as datagrams. Each public method builds a
 * payload and passes it, with a command code, to sendPacket, which hands it to the owning
 * DatagramNavigatorClient under service id 6. That client prepends a six-byte header (protocol
 * version byte, four-byte service id, command byte) and sends the result over its socket. Only
 * start carries a body; stop, pause and resume send an empty payload, so their datagrams are the
 * header alone.
 */
package com.ti.eps.nav.host.ext;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;

class DatagramQuickPollClient implements QuickPollClient {
	private static final int SERVICE_ID = 0x06;

	/**
	 * Codes written as the command byte of the header; valueOf(int) scans every constant and
	 * throws AssertionError for an unknown code.
	 */
	private static enum Command implements DatagramCommand {
		START(0x01),
		STOP(0x02),
		PAUSE(0x03),
		RESUME(0x04);

		int id;
		
		Command(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
		
		/** 
		 * Get the {@link Command} associated with the given identifier.
		 * @param id
		 * @return
		 */
		static DatagramCommand valueOf(int id) {
			for (DatagramCommand command : values()) {
				if(command.getId() == id) return command;
			}
			
			throw new AssertionError(String.format("invalid command id: %d", id));
		}
	}
	
	private final DatagramNavigatorClient navClient;

	DatagramQuickPollClient(DatagramNavigatorClient navClient) {
		this.navClient = navClient;
	}
	
	/** @inheritDoc */
	public void start(QuickPollConfig config) throws NavigatorClientException {
		// The payload is the type id byte, a resubmit byte of 1 or 0, then the prompt as
		// big-endian UTF-16 chars; a prompt over 1023 chars overflows these 2048 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(2048);
		buffer.put((byte) config.getType().getId());
		buffer.put((byte) (config.getResubmit() ? 1 : 0));
		
		CharBuffer prompt = buffer.asCharBuffer();
		prompt.put(config.getPrompt());
		
		// The char view moves only its own position, so the byte position is advanced two bytes
		// per char; for the prompt "Hi" it goes from 2 to 6, and flip leaves a 6-byte payload.
		buffer.position(buffer.position() + 2 * prompt.position());
		buffer.flip();
		
		sendPacket(Command.START, buffer);
	}

	/** @inheritDoc */
	public void stop() throws NavigatorClientException {
		sendPacket(Command.STOP, ByteBuffer.allocate(0));
	}

	/** @inheritDoc */
	public void pause() throws NavigatorClientException {
		sendPacket(Command.PAUSE, ByteBuffer.allocate(0));
	}

	/** @inheritDoc */
	public void resume() throws NavigatorClientException {
		sendPacket(Command.RESUME, ByteBuffer.allocate(0));
	}

	/** @inheritDoc */
	public void close() throws NavigatorClientException {
	}

	void sendPacket(DatagramCommand command, ByteBuffer payload) {
		System.out.println("Sending packet...");
		
		try {
			navClient.sendPacket(SERVICE_ID, command, payload);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
}
