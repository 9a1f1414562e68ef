package com.ti.eps.nav.host.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/** Another program on this machine starts and stops a poll through the external API. */
public class DatagramQuickPollClientTest {

    /**
     * Gives only the bytes that arrived, since the 4096-byte buffer is larger. A longer datagram
     * would be cut to 4096 bytes.
     */
    private static byte[] receive(DatagramSocket host) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        host.receive(packet);
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }

    @Test
    public void startAndStopReachTheHostAsQuickPollCommands() throws Exception {
        // The listening socket is bound before anything is sent. A UDP datagram sent to an unbound
        // port is simply lost.
        try (DatagramSocket host = new DatagramSocket(20816, InetAddress.getLoopbackAddress())) {
            // A missing packet makes receive throw after five seconds instead of hanging the test.
            host.setSoTimeout(5000);
            QuickPollClient poll = NavigatorClientFactory.getClient("test").getQuickPollClient();

            poll.start(QuickPollConfig.configure("Hi", QuickPollConfig.Type.YES_NO, true));
            ByteBuffer start = ByteBuffer.wrap(receive(host));
            assertEquals(1, start.get());        // protocol version
            assertEquals(0x06, start.getInt());  // quick poll service
            assertEquals(0x01, start.get());     // START
            assertEquals(0x04, start.get());     // YES_NO
            assertEquals(1, start.get());        // resubmit
            // getChar reads two big-endian bytes per character, so "Hi" takes four bytes.
            assertEquals("Hi", "" + start.getChar() + start.getChar());
            assertEquals(0, start.remaining());

            poll.stop();
            // Same header as START: version 1, then service 6 as a four-byte big-endian int, then
            // command 2. Nothing follows it.
            assertArrayEquals(new byte[] {1, 0, 0, 0, 6, 2}, receive(host));
        }
    }
}
