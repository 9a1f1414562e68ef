package com.ti.eps.nav.host.gui.utilities;

/**
 * Marks a text component that takes the fraction bar, unit and negation characters the
 * InsertCharAction actions type into the focused field.
 */
public interface FractionEditable {
}
