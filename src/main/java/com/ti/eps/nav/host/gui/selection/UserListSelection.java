/*
 * Selection of user lists, held in a list fixed at construction and exposed as items for the
 * counting and equality logic of DefaultSelection.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.gui.activities.UserList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class UserListSelection extends DefaultSelection {

    private static final Logger logger = Logger.getLogger(UserListSelection.class.getName());

    private static final UserData[] EMPTY_USER_DATA = new UserData[0];

    private List userLists;

    public UserListSelection() {
        userLists = new ArrayList();
    }

    public UserListSelection(UserList[] lists) {
        // A read-only view over the array, not a copy.
        userLists = Collections.unmodifiableList(Arrays.asList(lists));
    }

    public UserList[] getUserLists() {
        // Returns a new array on each call, so callers may change it without affecting the
        // selection.
        UserList[] newLists = new UserList[userLists.size()];
        userLists.toArray(newLists);
        return newLists;
    }

    public int getNumberOfItems() {
        return userLists.size();
    }

    public Object[] getItems() {
        return getUserLists();
    }
}
