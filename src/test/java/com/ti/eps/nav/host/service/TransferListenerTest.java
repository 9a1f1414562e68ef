package com.ti.eps.nav.host.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransferListenerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void runsATransactionHandedInOverTcp() throws Exception {
		File file = tmp.newFile("L1.8xl");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		int port;
		// The probe only finds a free port; it is closed so the listener can bind it.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		TransferListener listener = new TransferListener(port);
		listener.start();
		try {
			Socket socket = null;
			// The listener binds on its own thread, so connecting is retried up to 51 times, 100
			// ms apart.
			for (int i = 0; socket == null; i++) {
				try {
					socket = new Socket(InetAddress.getLoopbackAddress(), port);
				} catch (ConnectException e) {
					if (i == 50) throw e;
					Thread.sleep(100);
				}
			}
			try (Socket s = socket) {
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				out.println("<Transaction>");
				out.println("<File LocalFileName=\"" + file.getAbsolutePath() + "\"/>");
				out.println("</Transaction>");
				// The request ends at {END}; the listener answers only after it.
				out.println("{END}");
				// the status XML's length first, then the status XML
				assertTrue(Integer.parseInt(in.readLine()) > 0);
				StringBuilder status = new StringBuilder();
				// Reads until the listener closes the connection.
				for (String line; (line = in.readLine()) != null;) {
					status.append(line).append('\n');
				}
				assertTrue(status.toString(), status.indexOf("Result=\"Success\"") > 0);
				assertTrue(status.toString(), status.indexOf("Status=\"Read\" Size=\"3\"") > 0);
			}
		} finally {
			listener.setKeepListening(false);
			listener.join(5000);
		}
	}

	@Test
	public void aTakenPortEndsTheListenerAndStoppingItReturnsAtOnce() throws Exception {
		// Holding the port on loopback makes the listener's bind fail; it must then end within 2 s
		// instead of retrying.
		try (ServerSocket taken = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			TransferListener listener = new TransferListener(taken.getLocalPort());
			listener.start();
			listener.join(2000);
			assertFalse("still trying to bind", listener.isAlive());
			long start = System.currentTimeMillis();
			// Stopping a listener that has already ended must return within 1 s.
			listener.setKeepListening(false);
			long took = System.currentTimeMillis() - start;
			assertTrue("stopping took " + took + " ms", took < 1000);
		}
	}
}
