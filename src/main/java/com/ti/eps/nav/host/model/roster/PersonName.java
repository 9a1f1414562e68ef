package com.ti.eps.nav.host.model.roster;

/**
 * A person's first, last and display (nick) name. First and last name must be given; a missing
 * display name is the first name.
 */
public class PersonName {

    private String firstName;

    private String lastName;

    private String nickName;

    /**
     * An empty name, filled in by setName or the setters.
     */
    public PersonName() {
    }

    public PersonName(String firstName, String lastName, String nickName) {
        setName(firstName, lastName, nickName);
    }

    /**
     * @exception InvalidInformationException if the first or last name is missing.
     */
    public void setName(String firstName, String lastName, String nickName) {
        // The first name is set before the nickname so a missing nickname takes the new first
        // name.
        setFirstName(firstName);
        setLastName(lastName);
        setNickName(nickName);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = required(firstName, "First name", InvalidInformationException.FIRST_NAME);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = required(lastName, "Last name", InvalidInformationException.LAST_NAME);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        // The default is the first name at this moment; changing the first name later doesn't
        // update it.
        this.nickName = (nickName == null || nickName.trim().length() == 0) ? firstName : nickName;
    }

    private static String required(String value, String what, int type) {
        if (value == null || value.trim().length() == 0) {
            // A null value is reported as an empty string.
            throw new InvalidInformationException(what + " must be entered", value == null ? "" : value, type);
        }
        // Kept untrimmed; only the blank check trims.
        return value;
    }
}
