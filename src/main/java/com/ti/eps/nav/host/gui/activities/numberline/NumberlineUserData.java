package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.ti73.math.equation.Equation;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.model.roster.Person;

/**
 * A user's numberline data and answer.
 */
public class NumberlineUserData extends UserData implements Comparable<NumberlineUserData> {

	/**
	 * The fields are public and final; only current can change after construction.
	 */
	public final Person user;
	public final NumberlineData data;
	public final Equation answer;
	public final long timestamp;
	public final boolean show;
	public boolean current;

	/**
	 * Built on first toString and then reused; this is sound only because user, data and answer
	 * are final.
	 */
	private String toString;

	public NumberlineUserData(Person user, NumberlineData data, Equation answer, long timestamp) {
		this(user, data, answer, timestamp, true, true);
	}

	public NumberlineUserData(Person user, NumberlineData data, Equation answer, long timestamp, boolean show, boolean current) {
		super(user);

		// enforce the non-null contract.
		if (user == null) {
			throw new IllegalArgumentException("null user not allowed");
		}
		if (data == null) {
			throw new IllegalArgumentException("null data not allowed");
		}
		this.user = user;
		this.data = data;
		this.answer = answer;
		this.timestamp = timestamp;
		this.show = show;
		this.current = current;
	}

	public static NumberlineUserData createCopy(NumberlineUserData other, boolean show, boolean current) {
		return new NumberlineUserData(other.user, other.data, other.answer, other.timestamp, show, current);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NumberlineUserData) {
			NumberlineUserData nlud = (NumberlineUserData) obj;
			// answer, show and current are left out of the comparison, so copies with other flags
			// are equal.
			return user.equals(nlud.user) && data.equals(nlud.data) && timestamp == nlud.timestamp;
		} else {
			return false;
		}
	}

	/**
	 * Compares this object with the specified object for order.
	 * Returns a negative integer, zero, or a positive integer as this object is less
	 * than, equal to, or greater than the specified object.
	 * @param o the Object to be compared.
	 * @return a negative integer, zero, or a positive integer as this object is less
	 * than, equal to, or greater than the specified object.
	 */
	@Override
	public int compareTo(NumberlineUserData o) {
		long diff = timestamp - o.timestamp;
		if (diff != 0) {
			// Returns the sign and not the difference, since casting a long difference to int
			// could overflow and flip the sign.
			return diff < 0 ? -1 : 1;
		} else {
			// Same timestamp is ordered by user ID, then by data.
			diff = user.getID().compareTo(o.user.getID());
			if (diff != 0) {
				return (int) diff;
			} else {
				return data.compareTo(o.data);
			}
		}
	}

	/*
	 * Not supported for numberline data.
	 * @param owner the ActivityData owning this user data.
	 */
	@Override
	public void setOwner(ActivityData owner) {
		// Numberline data has no owner; callers must not try to set one.
		throw new UnsupportedOperationException("not supported");
	}

	/**
	 * Ignored; the user is fixed at construction.
	 * @param user the user.
	 */
	@Override
	protected void setUser(Person user) {
	}

	/*
	 * Not supported for numberline data.
	 * @param strokeWidth the stroke width in device independent pixels.
	 */
	@Override
	public void setLineWeight(float strokeWidth) {
		throw new UnsupportedOperationException("not supported");
	}

	/*
	 * Not supported; the show status is fixed at construction.
	 * @param show - objects are shown when display param is true, and hidden when false
	 */
	@Override
	public void setShowing(boolean show) {
		throw new UnsupportedOperationException("not supported");
	}

	@Override
	public void setCurrent(boolean current) {
		this.current = current;
	}

	/*
	 * Coloring data objects by user is not supported for numberline data.
	 * @param colorByUser assign a color to the object based on the user.
	 */
	public void setColor(boolean colorByUser) {
		throw new UnsupportedOperationException("not supported");
	}

	/*
	 * @return <code>true</code> if this is current data, <code>false</code> if not.
	 */
	@Override
	public boolean isCurrent() {
		return current;
	}

	/*
	 * @return the user associated with this UserData object.
	 */
	@Override
	public Person getUser() {
		return user;
	}

	@Override
	public String toString() {
		if (toString == null) {
			toString = String.format("Nud: %s, data=%s, ans=%s", user, data, answer);
		}
		return toString;
	}
}
