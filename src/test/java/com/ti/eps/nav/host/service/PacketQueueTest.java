package com.ti.eps.nav.host.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.learningsoft.navstack.NavstackPacket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PacketQueueTest {

	@Test
	public void packetsLeaveInArrivalOrderAndPopWaits() throws Exception {
		final PacketQueue q = new PacketQueue();
		NavstackPacket a = new NavstackPacket(new byte[] { 1 });
		NavstackPacket b = new NavstackPacket(new byte[] { 2 });
		q.put(a);
		q.put(b);
		assertEquals(2, q.size());
		assertSame(a, q.pop());
		assertSame(b, q.pop());

		// pop waits for the next packet; a second popper meanwhile is refused; clear wakes the waiter
		final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		Thread popper = new Thread() {
			public void run() {
				try {
					got.put(q.pop());
					got.put(q.pop());
				} catch (InterruptedException e) {
					got.add(e);
				}
			}
		};
		popper.start();
		// Nothing arriving within 200 ms shows that pop waits on an empty queue.
		assertEquals(null, got.poll(200, TimeUnit.MILLISECONDS));
		NavstackPacket c = new NavstackPacket(new byte[] { 3 });
		q.put(c);
		assertSame(c, got.poll(2, TimeUnit.SECONDS));
		// The popper must be blocked in its second pop before this thread pops, or the refusal
		// check would race with it.
		while (popper.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		try {
			q.pop();
			fail("two threads popping");
		} catch (IllegalStateException expected) {
		}
		// clear wakes the waiting popper with an InterruptedException, which it reports through
		// got.
		q.clear();
		assertEquals(InterruptedException.class, got.poll(2, TimeUnit.SECONDS).getClass());
	}
}
