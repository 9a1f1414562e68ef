/*
 * Defines a fixed set of assessment tag constants, each pairing an integer code with a symbolic
 * name, plus a lookup from code back to constant. Its constructor is private, so instances come
 * only from the 46 constants declared here, created in declaration order as the class initializes.
 * The static block then registers each constant in a shared map keyed by its code, and find reads
 * that map to turn a numeric code back into its constant. Equality and hashing use the name, not
 * the code.
 */
package com.ti.eps.calc.z80.assessment;

import java.util.HashMap;
import java.util.Map;

public class Z80AssessmentTag
{
    /**
     * Codes run from 1 to 46 without gaps or repeats. A new tag needs an unused code: registerTag
     * keys by code, so a repeated code would replace the earlier constant in the map and leave it
     * unreachable through find.
     */
    public static final Z80AssessmentTag ASSESSMENT_GUID = new Z80AssessmentTag(1, "ASSESSMENT_GUID");
    public static final Z80AssessmentTag VERSION = new Z80AssessmentTag(2, "VERSION");
    public static final Z80AssessmentTag TITLE = new Z80AssessmentTag(3, "TITLE");
    public static final Z80AssessmentTag AUTHOR = new Z80AssessmentTag(4, "AUTHOR");
    public static final Z80AssessmentTag DATE = new Z80AssessmentTag(5, "DATE");
    public static final Z80AssessmentTag COPYRIGHT_INFO = new Z80AssessmentTag(6, "COPYRIGHT_INFO");
    public static final Z80AssessmentTag END_RESPONSES = new Z80AssessmentTag(7, "END_RESPONSES");
    public static final Z80AssessmentTag ASSESSMENT_TYPE = new Z80AssessmentTag(8, "ASSESSMENT_TYPE");
    public static final Z80AssessmentTag ASSESSMENT_ECHO = new Z80AssessmentTag(9, "ASSESSMENT_ECHO");
    public static final Z80AssessmentTag ASSESSMENT_AUTO_DELETE = new Z80AssessmentTag(10, "ASSESSMENT_AUTO_DELETE");
    public static final Z80AssessmentTag END_HEADER = new Z80AssessmentTag(11, "END_HEADER");
    public static final Z80AssessmentTag SECTION = new Z80AssessmentTag(12, "SECTION");
    public static final Z80AssessmentTag SECTION_PRESENTATION = new Z80AssessmentTag(13, "SECTION_PRESENTATION");
    public static final Z80AssessmentTag MAT_TEXT = new Z80AssessmentTag(14, "MAT_TEXT");
    public static final Z80AssessmentTag MAT_IMAGE_REF = new Z80AssessmentTag(15, "MAT_IMAGE_REF");
    public static final Z80AssessmentTag END_SECTION_PRESENTATION = new Z80AssessmentTag(16, "END_SECTION_PRESENTATION");
    public static final Z80AssessmentTag ITEM = new Z80AssessmentTag(17, "ITEM");
    public static final Z80AssessmentTag QUESTION_TEMPLATE_ID = new Z80AssessmentTag(18, "QUESTION_TEMPLATE_ID");
    public static final Z80AssessmentTag ITEM_TITLE = new Z80AssessmentTag(19, "ITEM_TITLE");
    public static final Z80AssessmentTag END_ITEM = new Z80AssessmentTag(20, "END_ITEM");
    public static final Z80AssessmentTag END_SECTION = new Z80AssessmentTag(21, "END_SECTION");
    public static final Z80AssessmentTag REFERENCE_DATA = new Z80AssessmentTag(22, "REFERENCE_DATA");
    public static final Z80AssessmentTag IMAGE_DATA = new Z80AssessmentTag(23, "IMAGE_DATA");
    public static final Z80AssessmentTag CHOICE = new Z80AssessmentTag(24, "CHOICE");
    public static final Z80AssessmentTag NUM_CHOICES = new Z80AssessmentTag(25, "NUM_CHOICES");
    public static final Z80AssessmentTag CORRECT_RESPONSE = new Z80AssessmentTag(26, "CORRECT_RESPONSE");
    public static final Z80AssessmentTag ASSESMENT_APPVAR_VERSION = new Z80AssessmentTag(27, "ASSESMENT_APPVAR_VERSION");
    public static final Z80AssessmentTag END_CORRECT_RESPONSE = new Z80AssessmentTag(28, "END_CORRECT_RESPONSE");
    public static final Z80AssessmentTag MAX_RESPONSE_SIZE = new Z80AssessmentTag(29, "MAX_RESPONSE_SIZE");
    public static final Z80AssessmentTag IHS_CHOICE_LBL = new Z80AssessmentTag(30, "IHS_CHOICE_LBL");
    public static final Z80AssessmentTag ASSESSMENT_FILENAME = new Z80AssessmentTag(31, "ASSESSMENT_FILENAME");
    public static final Z80AssessmentTag IMAGE_LBL = new Z80AssessmentTag(32, "IMAGE_LBL");
    public static final Z80AssessmentTag MAT_IMAGE_END = new Z80AssessmentTag(33, "MAT_IMAGE_END");
    public static final Z80AssessmentTag SINGLE_RESPONSE_LABEL = new Z80AssessmentTag(34, "SINGLE_RESPONSE_LABEL");
    public static final Z80AssessmentTag MULTIPLE_RESPONSE_LABEL = new Z80AssessmentTag(35, "MULTIPLE_RESPONSE_LABEL");
    public static final Z80AssessmentTag FIB_RESPONSE = new Z80AssessmentTag(36, "FIB_RESPONSE");
    public static final Z80AssessmentTag END_FIB_RESPONSE = new Z80AssessmentTag(37, "END_FIB_RESPONSE");
    public static final Z80AssessmentTag TEXT_RESPONSE = new Z80AssessmentTag(38, "TEXT_RESPONSE");
    public static final Z80AssessmentTag NUMERIC_RESPONSE = new Z80AssessmentTag(39, "NUMERIC_RESPONSE");
    public static final Z80AssessmentTag EXPLANATORY_RESPONSE = new Z80AssessmentTag(40, "EXPLANATORY_RESPONSE");
    public static final Z80AssessmentTag USEFILE_APPVAR_VERSION = new Z80AssessmentTag(41, "USEFILE_APPVAR_VERSION");
    public static final Z80AssessmentTag DEVICE_SERIAL_NUM = new Z80AssessmentTag(42, "DEVICE_SERIAL_NUM");
    public static final Z80AssessmentTag STUDENT_ID = new Z80AssessmentTag(43, "STUDENT_ID");
    public static final Z80AssessmentTag ITEM_RESPONSE = new Z80AssessmentTag(44, "ITEM_RESPONSE");
    public static final Z80AssessmentTag IHS_CHOICE = new Z80AssessmentTag(45, "IHS_CHOICE");
    public static final Z80AssessmentTag REVISION = new Z80AssessmentTag(46, "REVISION");

    /**
     * Integer code, used as the registry key; equals and hashCode ignore it.
     */
    private final int value;
    /**
     * Symbolic name; the sole basis for equals, hashCode and toString.
     */
    private final String name;

    /**
     * Private, so no code outside this class can add tags, and the set is complete once the class
     * has initialized.
     */
    private Z80AssessmentTag(int tagValue, String tagName)
    {
        value = tagValue;
        name = tagName;
    }

    public final int getValue() { return value; }
    public final String getName() { return name; }
    public String toString() { return name; }
    /**
     * Hashes the name so that hashCode agrees with equals, which also compares names. Two tags
     * with equal names but different codes would count as equal.
     */
    public int hashCode() { return name.hashCode(); }
    public boolean equals(Object other)
    {
        // A null argument fails instanceof, so equals(null) returns false rather than throwing.
        if (other instanceof Z80AssessmentTag) {
            return ((Z80AssessmentTag) other).name.equals(name);
        } else {
            return false;
        }
    }

    /**
     * Maps a boxed integer code to its tag. This declaration must stay after the constants and
     * before the static block, because Java runs static initializers in textual order. If the
     * block were moved above this line, registerTag would see a null map and fail with a
     * NullPointerException.
     */
    private static final Map tags = new HashMap();

    // Static block to initialize all tags.
    static {
        // Every declared constant must be registered here. A constant left out would still exist,
        // but find would return null for its code.
        registerTag(ASSESSMENT_GUID);
        registerTag(VERSION);
        registerTag(TITLE);
        registerTag(AUTHOR);
        registerTag(DATE);
        registerTag(COPYRIGHT_INFO);
        registerTag(END_RESPONSES);
        registerTag(ASSESSMENT_TYPE);
        registerTag(ASSESSMENT_ECHO);
        registerTag(ASSESSMENT_AUTO_DELETE);
        registerTag(END_HEADER);
        registerTag(SECTION);
        registerTag(SECTION_PRESENTATION);
        registerTag(MAT_TEXT);
        registerTag(MAT_IMAGE_REF);
        registerTag(END_SECTION_PRESENTATION);
        registerTag(ITEM);
        registerTag(QUESTION_TEMPLATE_ID);
        registerTag(ITEM_TITLE);
        registerTag(END_ITEM);
        registerTag(END_SECTION);
        registerTag(REFERENCE_DATA);
        registerTag(IMAGE_DATA);
        registerTag(CHOICE);
        registerTag(NUM_CHOICES);
        registerTag(CORRECT_RESPONSE);
        registerTag(ASSESMENT_APPVAR_VERSION);
        registerTag(END_CORRECT_RESPONSE);
        registerTag(MAX_RESPONSE_SIZE);
        registerTag(IHS_CHOICE_LBL);
        registerTag(ASSESSMENT_FILENAME);
        registerTag(IMAGE_LBL);
        registerTag(MAT_IMAGE_END);
        registerTag(SINGLE_RESPONSE_LABEL);
        registerTag(MULTIPLE_RESPONSE_LABEL);
        registerTag(FIB_RESPONSE);
        registerTag(END_FIB_RESPONSE);
        registerTag(TEXT_RESPONSE);
        registerTag(NUMERIC_RESPONSE);
        registerTag(EXPLANATORY_RESPONSE);
        registerTag(USEFILE_APPVAR_VERSION);
        registerTag(DEVICE_SERIAL_NUM);
        registerTag(STUDENT_ID);
        registerTag(ITEM_RESPONSE);
        registerTag(IHS_CHOICE);
        registerTag(REVISION);
    }

    private static void registerTag(Z80AssessmentTag tag)
    {
        // Locks the map because HashMap is not synchronized; find takes the same lock for its
        // reads.
        synchronized (tags) {
            tags.put(new Integer(tag.value), tag);
        }
    }

    /**
     * Maps a code back to its constant: find(17) returns ITEM, while find(0) or find(47) return
     * null because no tag has those codes. Callers must handle a null result.
     */
    public static Z80AssessmentTag find(int tagValue)
    {
        Object objTagValue;

        synchronized (tags) {
            objTagValue = tags.get(new Integer(tagValue));
        }

        // There are two null outcomes: the code is not registered, or the stored entry is not a
        // tag. The raw map type cannot rule out the second case at compile time.
        if (objTagValue == null) {
            return null;
        } else if (objTagValue instanceof Z80AssessmentTag) {
            return (Z80AssessmentTag) objTagValue;
        } else {
            return null;
        }
    }
}
