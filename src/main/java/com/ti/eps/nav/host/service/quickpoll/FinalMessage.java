/*
 * Message that carries the final tally to devices. toByteArray writes the command byte, the poll
 * type, the number of counts and then the counts themselves.
 */
package com.ti.eps.nav.host.service.quickpoll;

import java.nio.ByteBuffer;

public class FinalMessage extends QuickPollMessage {

	private int pollType;
	private byte[] responseCounts;

	public FinalMessage() {

	}

	public FinalMessage(int pollType, byte[] responseCounts) {
		this.pollType = pollType;
		this.responseCounts = responseCounts;
	}

	public int getPollType() {
		return pollType;
	}

	public byte[] getResponseCounts() {
		return responseCounts;
	}

	@Override
	public QuickPollMessage parse(byte[] data) {
		int index = 1;

		return this;
	}

	@Override
	public byte[] toByteArray() {
		// Flipping the buffer and copying up to its limit trims the result to the bytes written.
		// For example, 4 counts give a 7-byte message.
		ByteBuffer buffer = ByteBuffer.allocate(256);
		buffer.put(QuickPollMessage.Command.valueOf(getClass()).command());
		buffer.put((byte) pollType);
		buffer.put((byte) responseCounts.length);
		buffer.put(responseCounts);
		buffer.flip();
		byte[] messageData = new byte[buffer.limit()];
		buffer.get(messageData);
		return messageData;
	}

}
