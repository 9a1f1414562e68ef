package com.ti.eps.nav.host.model.roster;

/**
 * Thrown when a user name is already taken by another person of the roster.
 */
public class DuplicateUserNameException extends RosterModelException {

    private final String userName;

    public DuplicateUserNameException(String message, String userName) {
        super(message);
        // May be null: ClassPeriod passes the student's ID, which is null while the student has no
        // user info.
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
