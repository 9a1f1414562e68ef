package com.ti.eps.nav.host.gui.activities;

/**
 * Base of the items an activity shows (user data, custom components): whether the item is
 * showing, and the ActivityData that holds it, which is told when the item changes.
 */
public abstract class AbstractData {

	/**
	 * Items start shown.
	 */
	private boolean showing = true;

	private ActivityData owner;

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
		// This fires on every call, even when the value does not change; an item with no owner
		// fires nothing.
		notifyChange(ActivityDataEvent.ATTRIBUTE_CHANGE);
	}

	/**
	 * Set by the ActivityData when it takes this item in.
	 */
	public void setOwner(ActivityData owner) {
		this.owner = owner;
	}

	public ActivityData getOwner() {
		return owner;
	}

	/**
	 * Tells the listeners of the holding ActivityData that this item changed; an item not held
	 * by any ActivityData tells nobody.
	 */
	protected void notifyChange(ActivityDataEvent.Type type) {
		if (owner != null) {
			owner.fireActivityDataChanged(type, this);
		}
	}
}
