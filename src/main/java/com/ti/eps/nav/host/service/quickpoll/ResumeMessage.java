/*
 * Resume message with no payload: it encodes as its command byte alone, found from its class.
 */
package com.ti.eps.nav.host.service.quickpoll;

public class ResumeMessage extends QuickPollMessage {

	public ResumeMessage() {}
	
	@Override
	public QuickPollMessage parse(byte[] data) {
		return this;
	}

	@Override
	public byte[] toByteArray() {
		byte[] data = new byte[1];
		data[0] = QuickPollMessage.Command.valueOf(getClass()).command();
		return data;
	}

}
