package com.ti.eps.nav.host.model.roster;

import java.awt.Image;

/**
 * A person in the roster: a name and the user info the calculator logs in with. The user name
 * is the person's ID.
 */
public abstract class Person extends RosterElement {

    /**
     * An icon set for this person; null means the default icon is shown.
     */
    protected Image icon;

    /**
     * Null after the no-arg constructor; the name getters below need it set.
     */
    private PersonName name;

    private UserInfo userInfo;

    public Person() {
    }

    public Person(PersonName name, UserInfo userInfo) {
        // Set directly, so construction fires dataUpdated only once, through setUserInfo.
        this.name = name;
        setUserInfo(userInfo);
    }

    public PersonName getName() {
        return name;
    }

    public void setName(PersonName name) {
        this.name = name;
        dataUpdated();
    }

    public String getFirstName() {
        return name.getFirstName();
    }

    public String getLastName() {
        return name.getLastName();
    }

    public String getNickName() {
        return name.getNickName();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The user info answers to this person from now on, so a changed user name is checked
     * against the rest of the roster.
     */
    public void setUserInfo(UserInfo userInfo) {
        // The old info is detached so it stops answering to this person.
        if (this.userInfo != null) {
            this.userInfo.setOwner(null);
        }
        this.userInfo = userInfo;
        if (userInfo != null) {
            userInfo.setOwner(this);
        }
        dataUpdated();
    }

    /**
     * Copies the name and the account of another person into this one.
     */
    public void setData(Person person) {
        // The other person's PersonName object is shared, not copied.
        setName(person.getName());
        UserInfo info = person.getUserInfo();
        if (info == null || userInfo == null) {
            // Takes the other person's UserInfo object itself and makes this person its owner.
            setUserInfo(info);
        } else {
            // If setUserName throws, the password is left as it was.
            userInfo.setUserName(info.getUserName());
            userInfo.setPasswordCipherText(info.getPasswordCipherText());
        }
    }

    /**
     * The user name, or null while the person has no user info.
     */
    public String getID() {
        return userInfo == null ? null : userInfo.getUserName();
    }
}
