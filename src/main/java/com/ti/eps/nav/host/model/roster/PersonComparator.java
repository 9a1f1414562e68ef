package com.ti.eps.nav.host.model.roster;

import java.util.Comparator;

/**
 * Orders persons by their display name, ignoring case, then by user name.
 */
public class PersonComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Person p1 = (Person) o1;
        Person p2 = (Person) o2;
        int result = String.CASE_INSENSITIVE_ORDER.compare(p1.getNickName(), p2.getNickName());
        if (result == 0) {
            // String.valueOf turns a null ID into "null", so persons without user info sort as
            // that text.
            result = String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(p1.getID()), String.valueOf(p2.getID()));
        }
        return result;
    }
}
