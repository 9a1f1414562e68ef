/*
 * Orders String arrays for sorting. A null array comes first, a shorter array comes before a
 * longer one, and equal lengths are compared element by element, with null elements first and
 * String.compareTo otherwise. For example, {"z"} sorts before {"a","b"} by length, and {"a","b"}
 * versus {"a","c"} returns "b".compareTo("c"). Arguments that are not String arrays throw
 * ClassCastException.
 */
package com.ti.eps.nav.host.util;

import java.util.Comparator;

/**
 * Compares String arrays. NOTE: this does not imply equality, but is generally
 * only used for sorting.
 */
public class ArrayComparator implements Comparator {

    public boolean equals(Object o) {
        return false;
    }

    public int compare(Object a1, Object a2) {
        String[] aa1 = (String[]) a1;
        String[] aa2 = (String[]) a2;
        int len;

        // Check for quick reference return.
        if (aa1 == aa2) {
            return 0;
        } else if (aa1 == null) {
            return -1;
        } else if (aa2 == null) {
            return 1;
        } else if (aa1.length < aa2.length) {
            return -1;
        } else if (aa1.length > aa2.length) {
            return 1;
        }

        len = aa1.length;
        for (int i = 0; i < len; i++) {
            // The same reference, including two null elements, counts as equal and moves on to the
            // next index.
            if (aa1[i] == aa2[i]) {
                continue;
            } else if (aa1[i] == null) {
                return -1;
            } else if (aa2[i] == null) {
                return 1;
            } else {
                int c = aa1[i].compareTo(aa2[i]);
                if (c != 0) {
                    return c;
                }
            }
        }
        return 0;
    }
}
