package com.ti.eps.nav.host.model.roster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NameRulesTest {

    @Test
    public void personNeedsFirstAndLastNameAndShowsFirstNameByDefault() {
        // A null or blank nickname falls back to the first name.
        assertEquals("Amy", new PersonName("Amy", "Lee", null).getNickName());
        assertEquals("Amy", new PersonName("Amy", "Lee", " ").getNickName());
        assertEquals("A.", new PersonName("Amy", "Lee", "A.").getNickName());
        assertRefused(InvalidInformationException.FIRST_NAME, () -> new PersonName("", "Lee", "A."));
        assertRefused(InvalidInformationException.LAST_NAME, () -> new PersonName("Amy", null, "A."));
        PersonName name = new PersonName("Amy", "Lee", null);
        // A refused setter leaves the previous first name in place.
        assertRefused(InvalidInformationException.FIRST_NAME, () -> name.setFirstName("  "));
        assertEquals("Amy", name.getFirstName());
    }

    @Test
    public void classNameMustBeAUsableFolderName() {
        assertEquals(new ClassPeriodName("Period 1"), new ClassPeriodName("Period 1"));
        assertNotEquals(new ClassPeriodName("Period 1"), new ClassPeriodName("Period 2"));
        assertEquals("Period 1", new ClassPeriodName("Period 1").toString());
        assertRefused(InvalidInformationException.CLASS_NAME, () -> new ClassPeriodName(""));
        assertRefused(InvalidInformationException.CLASS_NAME, () -> new ClassPeriodName(null));
        // Names containing '/' or ':' are refused like empty and null ones.
        assertRefused(InvalidInformationException.CLASS_NAME, () -> new ClassPeriodName("Math/2"));
        assertRefused(InvalidInformationException.CLASS_NAME, () -> new ClassPeriodName("A:B"));
    }

    /**
     * Passes only when r throws InvalidInformationException of the given type; any other exception
     * escapes and fails the test.
     */
    private static void assertRefused(int type, Runnable r) {
        try {
            r.run();
            fail("accepted");
        } catch (InvalidInformationException e) {
            assertEquals(type, e.getType());
        }
    }
}
