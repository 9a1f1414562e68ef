package com.ti.eps.nav.host.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.learningsoft.navstack.NavstackSocket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The host's services over the hub stand-in, the test playing calculators at other node addresses. */
public class SystemUtilityServiceTest {
	/**
	 * Each node gets a block of 256 UDP ports above BASE, one for each low byte of a navstack
	 * port.
	 */
	private static final int BASE = 24576;

	@BeforeClass
	public static void startStack() throws Exception {
		System.setProperty("navstack.basePort", String.valueOf(BASE));
		NavstackSocket.initialize();
	}

	@AfterClass
	public static void stopStack() {
		NavstackSocket.shutdown();
	}

	/** Sends data from calculator node to the host's port as the hub would; returns the reply or null. */
	static byte[] calculatorSends(int node, int port, byte[] data) throws Exception {
		// The calculator binds port 0x80 of its node's block; node 5 binds 24576 + 5 * 256 + 128 =
		// 25984.
		try (DatagramSocket calc = new DatagramSocket(BASE + node * 256 + 0x80, InetAddress.getLoopbackAddress())) {
			calc.setSoTimeout(1000);
			// Four header bytes: zero, the source node, then the source port 0x4080 high byte
			// first.
			byte[] out = new byte[4 + data.length];
			out[1] = (byte) node;
			out[2] = 0x40;
			out[3] = (byte) 0x80;
			System.arraycopy(data, 0, out, 4, data.length);
			// Only the low byte of the host's port picks the UDP port; 16467 is 0x4053, so the
			// target is 24576 + 0x53 = 24659.
			calc.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), BASE + (port & 0xFF)));
			DatagramPacket in = new DatagramPacket(new byte[300], 300);
			try {
				calc.receive(in);
			} catch (SocketTimeoutException e) {
				return null;
			}
			// The reply carries the same four-byte header, which is stripped.
			byte[] reply = new byte[in.getLength() - 4];
			System.arraycopy(in.getData(), 4, reply, 0, reply.length);
			return reply;
		}
	}

	@Test
	public void answersVariableVersionRequests() throws Exception {
		SystemUtilityService service = new SystemUtilityService();
		Thread t = new Thread(service);
		t.start();
		try {
			// one calculator a request, so each gets a worker of its own
			assertArrayEquals(new byte[] { 1 }, calculatorSends(5, 16467, new byte[] { 1, 1, 14 }));
			assertArrayEquals(new byte[] { 2 }, calculatorSends(6, 16467, new byte[] { 1, 1, 15 }));
			assertArrayEquals(new byte[] { 3 }, calculatorSends(7, 16467, new byte[] { 1, 1, 16 }));
			assertArrayEquals(new byte[] { 4 }, calculatorSends(8, 16467, new byte[] { 1, 2, 0 }));
			// The request 1, 7, 0 gets 0xFF instead of a version.
			assertArrayEquals(new byte[] { (byte) 0xFF }, calculatorSends(9, 16467, new byte[] { 1, 7, 0 }));
			// a request of the wrong length gets no answer
			assertEquals(null, calculatorSends(10, 16467, new byte[] { 1, 1 }));
		} finally {
			service.stop();
			// The join is bounded so a service that does not stop cannot hang the build.
			t.join(2000);
		}
	}
}
