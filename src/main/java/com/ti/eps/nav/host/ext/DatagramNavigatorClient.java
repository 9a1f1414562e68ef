package com.ti.eps.nav.host.ext;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * {@link NavigatorClient} implementation that uses datagram sockets to communicate with NavServices.
 */
class DatagramNavigatorClient implements NavigatorClient {
	private static final int SUBSCRIPTION_SERVICE_ID = 1;
	
	private static final int PROTOCOL_VERSION = 1;
	
	/** Command to (un)subscribe to the incoming messages from a service. */
	private static enum SubscriptionCommand implements DatagramCommand {
		/** Subscribe to incoming messages from a service. */
		SUBSCRIBE(0x01),
		/** Unsubscribe to incoming messages from a service. */
		UNSUBSCRIBE(0x02);
		
		int id;
		
		SubscriptionCommand(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
		
		/** 
		 * Get the {@link SubscriptionCommand} associated with the given identifier.
		 * @param id
		 * @return
		 */
		static DatagramCommand valueOf(int id) {
			// Linear scan over the few constants. An unknown id is treated as a programming error,
			// not a recoverable one.
			for (DatagramCommand command : values()) {
				if(command.getId() == id) return command;
			}
			
			throw new AssertionError(String.format("invalid command id: %d", id));
		}
	}
	
	/** Socket over which packets are sent and received. */
	private final DatagramSocket socket;
	
	/** Navigator quick poll implementation. */
	private final DatagramQuickPollClient quickPoll;
	
	private final SocketAddress navSaddr;
	
	/**
	 * Create a new {@link DatagramNavigatorClient}.
	 * @throws NavigatorClientException
	 */
	DatagramNavigatorClient() throws NavigatorClientException {
		try {
			socket = new DatagramSocket();
			
			// a null host resolves to the loopback address
			final String host = null; 
			final int port = 20816;
					
			// With a null host the address resolves to loopback, so packets only reach a navigator
			// on this machine.
			navSaddr = new InetSocketAddress(InetAddress.getByName(host), port);
		} catch (IOException e) {
			throw new NavigatorClientException("error creating connection to TI-Navigator", e);
		}
		
		// Created after the socket and address are set, because the quick poll client sends
		// through this instance.
		quickPoll = new DatagramQuickPollClient(this);
		
		subscribe();
	}
	
	/** @inheritDoc */
	public QuickPollClient getQuickPollClient() {
		return quickPoll;
	}

	/** @inheritDoc */
	public void close() throws NavigatorClientException {
		// Quick poll is closed before unsubscribing, and the socket is closed last, so no send
		// runs on a closed socket.
		quickPoll.close();
		
		unsubscribe();
		
		socket.close();
	}
	
	/**
	 * Packet layout is version byte, 4-byte big-endian service id, command byte, then the payload.
	 * A 10-byte payload gives a 16-byte packet.
	 */
	void sendPacket(int serviceId, DatagramCommand command, ByteBuffer payload) throws IOException {
		// The 6 header bytes are 1 for the version, 4 for the service id and 1 for the command.
		// The payload's remaining bytes are consumed by the put below.
		ByteBuffer buffer = ByteBuffer.wrap(new byte[6 + payload.remaining()]);
		buffer.put((byte) PROTOCOL_VERSION);
		buffer.putInt(serviceId);
		buffer.put((byte) command.getId());
		buffer.put(payload);
		// Flip makes remaining() equal the bytes written, which sets the datagram length.
		buffer.flip();
		
		System.out.println(String.format("sending packet to: %s", navSaddr));
		
		DatagramPacket packet = new DatagramPacket(buffer.array(), buffer.remaining(), navSaddr);
		
		socket.send(packet);
	}
	
	/**
	 * (Re)-subscribe to incoming responses from services on the navigator.
	 */
	private void subscribe() {
	}
	
	private void unsubscribe() {
	}
}
