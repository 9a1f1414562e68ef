/*
 * Holds a user name and a password kept only as a Base64 SHA-1 fingerprint of its lowercased text.
 * Both values must be 3 to 12 ASCII letters or digits, and the validators throw
 * InvalidInformationException instead of returning false. An optional owner RosterElement is asked
 * whether a new user name is taken, and is notified through dataUpdated whenever either value
 * changes.
 */
package com.ti.eps.nav.host.model.roster;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import java.util.Base64;

public class UserInfo implements Cloneable {
    // patterns:
    static Pattern USERNAME_PATTERN = Pattern.compile("\\p{Alnum}{3,12}");

    /**
     * For example, "ab" fails as too short and "abc123" passes; punctuation and spaces never
     * match.
     */
    static Pattern PASSWORD_PATTERN = Pattern.compile("\\p{Alnum}{3,12}");

    private RosterElement owner;

    public UserInfo(String username, String plainTextPassword) {
        setUserNamePassword(username, plainTextPassword);
    }

    public UserInfo() {
    }

    /**
     * The copy shares the string fields but drops the owner, so changing it neither notifies nor
     * checks against the original's owner.
     */
    public Object clone() throws CloneNotSupportedException {
        UserInfo copy = (UserInfo) super.clone();
        copy.owner = null;
        return copy;
    }

    /**
     * User names compare ignoring case, while passwords compare by exact fingerprint text.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (getClass() != obj.getClass())
            return false;
        final UserInfo other = (UserInfo) obj;
        return username.equalsIgnoreCase(other.username) && password.equals(other.password);
    }

    public int hashCode() {
        return getUserName().hashCode();
    }

    void setOwner(RosterElement owner) {
        this.owner = owner;
    }

    /**
     * A non-empty password is validated and hashed, while an empty one stores empty cipher text.
     */
    protected void setUserNamePassword(String username, String plainTextPassword) {
        if (!isValidUserName(username))
            throw new InvalidInformationException("Invalid Username : " + username, username,
                    4);
        setUserName(username);
        if (!(plainTextPassword.equals(""))) {
            if (!isValidPassword(plainTextPassword))
                throw new InvalidInformationException("Invalid Password : " + plainTextPassword, plainTextPassword,
                        5);
            setPassword(plainTextPassword);
        } else {
            setPasswordCipherText("");
        }
    }

    // maximum entry length
    public static final int MAX_CHARS = 12;

    private String username;

    private String password;

    public String getUserName() {
        return username;
    }

    /**
     * Never returns false: a null or non-matching name throws, so callers testing the result only
     * ever see true.
     */
    public static boolean isValidUserName(String username) {
        if (username == null)
            throw new InvalidInformationException("User name must be entered", "",
                    4);
        if (!USERNAME_PATTERN.matcher(username).matches()) {
            throw new InvalidInformationException("Invalid Username " + username, username,
                    4);
        }
        return true;
    }

    /**
     * Setting the current name again does nothing. A new name is first checked against the owner
     * for duplicates, then validated, and stored only if both checks pass.
     */
    public void setUserName(String username) {
        if (username == null)
            throw new InvalidInformationException("User name must be entered", "",
                    4);
        if (!username.equals(this.username)) {
            if (owner != null && owner.isUserNameUsed(username)) {
                throw new DuplicateUserNameException("The student ID " + username
                        + " is already in use by another student", username);
            } else if (isValidUserName(username)) {
                this.username = username;
                dataUpdated();
            }
        }
    }

    public String getPasswordCipherText() {
        return password;
    }

    public static boolean isValidPassword(String plainTextPassword) {
        if (plainTextPassword == null) {
            throw new InvalidInformationException("Password must be entered", "",
                    5);
        }
        if (!PASSWORD_PATTERN.matcher(plainTextPassword).matches()) {
            throw new InvalidInformationException("Invalid Password " + plainTextPassword, plainTextPassword,
                    5);
        }
        return true;
    }

    public void setPassword(String plainTextPassword) {
        if (isValidPassword(plainTextPassword)) {
            setPasswordCipherText(computeFingerprint(plainTextPassword));
        }
    }

    /**
     * Stores the text as given, without validation; the empty string is the value used for no
     * password.
     */
    public void setPasswordCipherText(String ciphertextPassword) {
        this.password = ciphertextPassword;
        dataUpdated();
    }

    // SHA-1 digest of the lowercased text, Base64 encoded
    public static String computeFingerprint(String plainText) {
        // Lowercasing makes "Abc" and "abc" hash alike, so passwords match without regard to case;
        // the 20-byte digest encodes to 28 Base64 characters.
        MessageDigest cipher_SHA1 = null;
        try {
            cipher_SHA1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("exception: " + e.getMessage());
            e.printStackTrace();
        }
        byte buffer[];
        try {
            // convert password into bytes down to lowercase
            buffer = plainText.toLowerCase().getBytes("UTF-8");
            cipher_SHA1.update(buffer);

        } catch (UnsupportedEncodingException e) {
            System.out.println("exception: " + e.getMessage());
            e.printStackTrace();
        }
        return Base64.getEncoder().encodeToString(cipher_SHA1.digest()); // return the digest
    }

    /**
     * Only an instance with an owner propagates changes; without one, updates stay local.
     */
    private void dataUpdated() {
        if (owner != null) {
            owner.dataUpdated(); // so should update owner
        }
    }

}
