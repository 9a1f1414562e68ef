package com.ti.eps.nav.host.model.roster;

/**
 * Thrown when a name, user name or password breaks its rule. The type tells which field it was.
 */
public class InvalidInformationException extends RosterModelException {

    /**
     * Values of getType run from 1 to 5, so 0 never names a field.
     */
    public static final int FIRST_NAME = 1;
    public static final int LAST_NAME = 2;
    public static final int CLASS_NAME = 3;
    public static final int USER_NAME = 4;
    public static final int PASSWORD = 5;

    private final String invalidString;

    private final int type;

    public InvalidInformationException(String message, String invalidString, int type) {
        super(message);
        // Empty rather than null when the refused value was null; see PersonName.required.
        this.invalidString = invalidString;
        this.type = type;
    }

    /**
     * The text that was refused.
     */
    public String getInvalidString() {
        return invalidString;
    }

    /**
     * One of FIRST_NAME, LAST_NAME, CLASS_NAME, USER_NAME, PASSWORD.
     */
    public int getType() {
        return type;
    }
}
