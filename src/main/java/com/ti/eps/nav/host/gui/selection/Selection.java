package com.ti.eps.nav.host.gui.selection;

/**
 * What is selected in a view (a class period, persons, activity data) and the edit actions that
 * apply to it.
 */
public interface Selection {

    /**
     * Drops items that are no longer there.
     */
    public void validateSelection();

    public boolean copy();

    public boolean cut();

    public boolean paste();

    public boolean delete();

    public boolean isAbleToCut();

    public boolean isAbleToCopy();

    public boolean isAbleToPaste();

    public boolean isAbleToDelete();

    /**
     * folderID names the destination folder.
     */
    public boolean copyTo(String folderID);

    public boolean moveTo(String folderID);

    public boolean contains(Object obj);

    /**
     * 0 when nothing is selected.
     */
    public int getNumberOfItems();

    public Object[] getItems();
}
