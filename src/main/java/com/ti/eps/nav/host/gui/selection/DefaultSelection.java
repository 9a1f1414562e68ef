/*
 * Base selection that answers no to every clipboard, delete and move action and contains nothing,
 * so subclasses override only what they support. Item count and equality are built on getItems,
 * which subclasses supply.
 */
package com.ti.eps.nav.host.gui.selection;

public abstract class DefaultSelection implements Selection {

    public void validateSelection() {
    }
    
	public boolean copy() {
		return false;
	}
	
	public boolean cut() {
		return false;
	}

	public boolean paste() {
		return false;
	}

	public boolean delete() {
		return false;
	}

	public boolean isAbleToCut() {
		return false;
	}

	public boolean isAbleToCopy() {
		return false;
	}

    public boolean isAbleToPaste() {
		return false;
	}

	public boolean isAbleToDelete() {
		return false;
	}
	
	public boolean copyTo(String folderID) {
		return false;
	}

	public boolean moveTo(String folderID) {
		return false;
	}

	public boolean contains(Object obj) {
		return false;
	}

	public int getNumberOfItems() {
		// A null item array counts as zero items.
		return getItems() == null ? 0 : getItems().length;
	}

	/**
	 * Equal only for the same concrete class and the same items in the same order, compared with
	 * equals, so [A,B] and [B,A] differ. The count check comes first so the index loop stays
	 * within theirItems.
	 */
	public boolean equals(Object obj) {
		if ( obj == null )
			return false;
		if ( !(obj instanceof Selection))
			return false;
		
		if ( getClass() != obj.getClass() )
			return false;
		Selection other = (Selection)obj;
		
		if ( getNumberOfItems() != other.getNumberOfItems() )
			return false;
		
		Object[] myItems = getItems();
		Object[] theirItems = other.getItems();
		for ( int i=0; i<myItems.length; i++ ) {
			if ( myItems[i] == null ) {
				if ( theirItems[i] != null )
					return false;
			} else if ( !myItems[i].equals(theirItems[i]) )
				return false;
		}
		return true;
	}
	
	public String toString() {
	    return super.toString() + "# Items = " + getNumberOfItems();
	}
}
