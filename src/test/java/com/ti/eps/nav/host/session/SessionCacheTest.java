package com.ti.eps.nav.host.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.learningsoft.navstack.NavstackAddress;

import org.junit.Test;

public class SessionCacheTest {

	/**
	 * The device ID is built from id, so two sessions with the same id share both node address and
	 * device ID: session(8, "Bob", 5) clashes with Ann on the device.
	 */
	private static StudentSession session(int handle, String name, int id) {
		return new StudentSession(handle, name, NavstackAddress.getByAddress(id), new DeviceID(new byte[] { 1, (byte) id }));
	}

	private static void refused(SessionCache cache, UserSession s) {
		try {
			cache.addSession(s);
			fail("added " + s.getUserName());
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void sessionsAreFoundByEachKeyAndKeptUnique() {
		SessionCache cache = new SessionCache();
		StudentSession ann = session(7, "Ann", 5);
		cache.addSession(ann);
		assertSame(ann, cache.findSession(7));
		// Lookup by user name ignores case.
		assertSame(ann, cache.findSession("aNN"));
		assertSame(ann, cache.findSession(new DeviceID(new byte[] { 1, 5 })));

		// a second session may share no key with the first, user names compared without case
		refused(cache, session(7, "Bob", 6));
		refused(cache, session(8, "ANN", 6));
		// Handle and name are new here; only the device ID {1, 5} clashes with Ann's.
		refused(cache, session(8, "Bob", 5));
		// A refused add leaves nothing behind.
		assertNull(cache.findSession("Bob"));

		cache.removeSession(7);
		assertNull(cache.findSession(7));
		assertNull(cache.findSession("ann"));
		assertNull(cache.findSession(new DeviceID(new byte[] { 1, 5 })));
		// Removing a handle that is not in the cache throws.
		try {
			cache.removeSession(7);
			fail("removed twice");
		} catch (IllegalArgumentException expected) {
		}
		// After removal, Ann's name and device ID are free to reuse.
		cache.addSession(session(8, "ann", 5));
		assertEquals(8, cache.findSession("ANN").getHandle());
	}
}
