/*
 * Selection of user data items from the current activity. The items sit in a list set at
 * construction, and add and remove return new selections. validateSelection prunes items the
 * activity no longer holds, and cut or delete ask the activity data to remove the selected items.
 * Equality ignores order and matches items by identity.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.UserData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserDataSelection extends DefaultSelection implements Selection {

    private static final Logger logger = Logger.getLogger(UserDataSelection.class.getName());

    private static final UserData[] EMPTY_USER_DATA = new UserData[0];

    private List userDatas;

    public UserDataSelection() {
        userDatas = new ArrayList();
    }

    public UserDataSelection(UserData[] newDatas) {
        setUserData(Arrays.asList(newDatas));
    }

    protected UserDataSelection(List theNewList) {
        setUserData(theNewList);
    }

    /**
     * Wraps the given list as a read-only view without copying it.
     */
    protected void setUserData(List theNewList) {
        userDatas = Collections.unmodifiableList(theNewList);
    }

    public void validateSelection() {
        // Keeps, in their original order, only the selected items still present in the activity's
        // user data, matched by equals; for example, selected [A,B,C] with activity data [A,C,D]
        // leaves [A,C]. The field is replaced only when something was dropped.
        List userDatas = Application.getInstance().getGui().getActivities().getActivityData().getUserData();
        List removeDatas = new ArrayList(this.userDatas);
        removeDatas.removeAll(userDatas);
        ArrayList goodItems = new ArrayList(this.userDatas);
        goodItems.removeAll(removeDatas);
        if (!this.userDatas.equals(goodItems))
            this.userDatas = goodItems;
    }

    public UserDataSelection add(UserData data) {
        ArrayList newDatas = new ArrayList(userDatas);
        newDatas.add(data);
        return new UserDataSelection(newDatas);
    }

    public UserDataSelection remove(UserData data) {
        ArrayList newDatas = new ArrayList(userDatas);
        newDatas.remove(data);
        return new UserDataSelection(newDatas);
    }

    public UserData[] getUserData() {
        UserData[] newDatas = new UserData[userDatas.size()];
        userDatas.toArray(newDatas);
        return newDatas;
    }
    
    public List getUserDataAsList() {
        return userDatas;
    }

    // actions applicable to the selected user data
    public boolean isAbleToCut() {
        return canModify();
    }

    public boolean cut() {
        return cut(true);
    }

    public boolean isAbleToCopy() {
        return userDatas != null && !userDatas.isEmpty();
    }

    /**
     * Places nothing on a clipboard and always succeeds, so cut and delete both go straight to
     * removal.
     */
    public boolean copy() {
        return true;
    }

    public boolean isAbleToDelete() {
        return canModify();
    }

    /**
     * An empty selection cannot be modified. Otherwise each item is checked, and the per-item
     * check below accepts every item.
     */
    public boolean canModify() {
        if (userDatas == null || userDatas.isEmpty()) return false;
    
        boolean can = true;
        for (int i = 0; i < userDatas.size(); i++) {
            if (!canModify((UserData) userDatas.get(i))) {
                can = false;
                break;
            }
        }
        return can;
    }

    public static boolean canModify(UserData data) {
        return true;
    }

    public boolean delete() {
        return cut(false);
    }

    private boolean cut(boolean isCut) {
        if (isCut) {
            if (!copy()) {
                logger.log(Level.FINEST, "Unable to cut - should never occur");
                return false;
            }
        }

        // Removal of all selected items is delegated to the activity data, whose result is
        // returned as it is.
        boolean ok = Application.getInstance().getGui().getActivities().getActivityData().removeUserData(getUserData());
        return ok;
    }

    /**
     * Matches by identity, not by equals.
     */
    public boolean contains(Object object) {
        for (int i = 0; i < userDatas.size(); i++) {
            if (userDatas.get(i) == object)
                return true;
        }
        return false;
    }

    /**
     * Requires the same class and count, then each item of the other selection must appear here by
     * identity, so order does not matter: [A,B] equals [B,A].
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof Selection))
            return false;
    
        if (getClass() != obj.getClass())
            return false;
        Selection other = (Selection) obj;
    
        if (getNumberOfItems() != other.getNumberOfItems())
            return false;
    
        Object[] myItems = getItems();
        Object[] theirItems = other.getItems();
        for (int i = 0; i < myItems.length; i++) {
            if (myItems[i] == null) {
                if (theirItems[i] != null)
                    return false;
            } else if (!contains(theirItems[i]))
                return false;
        }
        return true;
    }

    public int getNumberOfItems() {
        return userDatas.size();
    }

    /**
     * Passes a copy of the selected list to the activity data, so the selection's own list is not
     * handed out.
     */
    public void show(boolean doShow) {
        Application.getInstance().getGui().getActivities().getActivityData().show(new ArrayList(getUserDataAsList()), doShow);
    }

    public Object[] getItems() {
        return getUserData();
    }
}
