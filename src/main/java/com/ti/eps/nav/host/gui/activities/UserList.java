package com.ti.eps.nav.host.gui.activities;

/**
 * One list (column) of a tuple group, as selected in a list table.
 */
public class UserList {
    private final TupleGroup tupleGroup;
    private final String listName;

    /**
     * Neither value is checked, so the name need not be a list of the group.
     */
    public UserList(TupleGroup tupleGroup, String listName) {
        this.tupleGroup = tupleGroup;
        this.listName = listName;
    }

    public TupleGroup getTupleGroup() {
        return tupleGroup;
    }

    public String getListName() {
        return listName;
    }


}
