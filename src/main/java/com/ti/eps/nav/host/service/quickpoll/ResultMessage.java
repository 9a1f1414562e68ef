/*
 * Poll response from a device. It can be parsed from bytes and encoded again. parse reads the poll
 * type at index 1, then either one choice index or a length-prefixed open response, and then a
 * session handle from the bytes that follow.
 */
package com.ti.eps.nav.host.service.quickpoll;

import com.ti.eps.nav.host.session.SessionUtils;

import java.nio.ByteBuffer;

/**
 * Message from device - contains multiple choice response index or an open response
 */

public class ResultMessage extends QuickPollMessage {

	private static final int MULTIPLE_CHOICE = 1;
	private static final int OPEN_RESPONSE = 2;

	private int pollType;
	private byte[] response;
	private int sessionHandle;
	private int index;

	private static final int HANDLE_LEN = 4;

	public ResultMessage() {} // this is needed to create instance in parseMessage

	public ResultMessage(int pollType, int index) {
		this.pollType = pollType;
		this.index = index;
	}

	public int getPollType() {
		return pollType;
	}

	public byte[] getOpenResponse() {
		return response;
	}

	public int getIndex() {
		return index;
	}

	public int getSessionHandle() {
		return sessionHandle;
	}

	@Override
	public QuickPollMessage parse(byte[] data) {
		int index = 1;

		pollType = data[index++] & 0xFF;

		// A poll type other than 1 or 2 reads no payload, so the handle is read straight after the
		// type byte.
		switch (pollType) {
		case MULTIPLE_CHOICE:
			this.index = data[index++] & 0xFF;
			break;
		case OPEN_RESPONSE:
			int count = data[index++] & 0xFF;
			response = new byte[count];
			// For bytes [cmd, 2, 3, a, b, c, ...] the response is {a, b, c} and the handle starts
			// at index 6.
			for (int i = 0; i < count; ++i) {
				response[i] = data[index++];
			}
			break;
		}

		sessionHandle = SessionUtils.handleFromBytes(data, index);

		return this;
	}

	@Override
	public byte[] toByteArray() {
		ByteBuffer buffer = ByteBuffer.allocate(256);
		buffer.put(QuickPollMessage.Command.valueOf(getClass()).command());
		buffer.put((byte) pollType);
		// No session handle is written, and any type other than multiple choice is encoded as an
		// open response.
		if (pollType == MULTIPLE_CHOICE) {
			buffer.put((byte) index);
		} else {
			buffer.put((byte) response.length);
			buffer.put(response);
		}
		buffer.flip();
		byte[] messageData = new byte[buffer.limit()];
		buffer.get(messageData);

		return messageData;
	}

	@Override
	public String toString() {
		return String.format("ResultMessage [index: 0x%x]", index);
	}
}
