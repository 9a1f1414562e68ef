/*
 * Names a group of coordinate columns, optionally under a key. Its string form is the key followed
 * by each coordinate in brackets. equals and hashCode both use that string, so the identifier and
 * the container flag play no part in equality. getAsUserString builds display text from the
 * identifier and the comma-joined coordinates.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.util.ArrayComparator;

import java.util.Comparator;

/**
 * TupleGroup
 */
public class TupleGroup {

	private static Comparator arrayComparator = new ArrayComparator();

	private String[] coords;
	/**
	 * Filled on the first toString call and reused after that.
	 */
	private String stringRep = null;
	private String key;
	private String identifier;
	private boolean containerForIndividualLists;

	public TupleGroup() {
		//no implementation
	}

	/**
	 * 
	 * @param coords
	 */
	public TupleGroup(String[] coords) {
		this(null, coords);
	}

	/**
	 *
	 * @param key
	 * @param coords
	 */
	public TupleGroup(String key, String[] coords) {
		this(key, coords, false);
	}

	/**
	 * 
	 * @param key
	 * @param coords
	 * @param containerForIndividualLists
	 */
	public TupleGroup(String key, String[] coords, boolean containerForIndividualLists) {
		this.key = key;
		this.coords = coords;
		this.containerForIndividualLists = containerForIndividualLists;
	}

	/**
	 * @return the identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier the identifier to set
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Returns the index of the first coordinate equal to coord, or -1 when none matches. coord
	 * must not be null.
	 */
	public int getCoordIndex(String coord) {
		for (int i = 0; i < getCoords().length; i++)
			if (coord.equals(getCoords()[i]))
				return i;
		return -1;
	}

	/**
	 * @return the coords
	 */
	public String[] getCoords() {
		return coords;
	}

	/**
	 * @param coords the coords to set
	 */
	public void setCoords(String[] coords) {
		this.coords = coords;
	}

	public int size() {
		return getCoords().length;
	}

	/**
	 * True only when the group has exactly one coordinate.
	 */
	public boolean isIndividualList() {
		return size() == 1;
	}

	public boolean isContainerForIndividualLists() {
		return containerForIndividualLists;
	}

	public boolean containsCoord(String coord) {
		for (int i = 0; i < coords.length; i++)
			if (coord.equals(coords[i]))
				return true;
		return false;
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object object) {
		if (object == null)
			return false;
		if (!(object instanceof TupleGroup))
			return false;
		// Groups with key "k" and coords {"x", "y"} both render as "k [x][y]", so they are equal
		// whatever their identifiers.
		return this.toString().equals(object.toString());
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return this.toString().hashCode();
	}

	public String getAsUserString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size(); ++i){
			if(i > 0)
				sb.append(", ");
			
			sb.append(getCoords()[i]);
		}
		
		// A single-coordinate group uses the list message and others the data-set message. A null
		// identifier is passed as an empty string.
		return MessageUtils.formatMessage(
				isIndividualList() ? 
						"activities.plotChooser.list.text" : "activities.plotChooser.dataSet.text", 
				new String[]{ getIdentifier() != null ? getIdentifier() : "", sb.toString()});
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The text is built once, so setKey or setCoords after the first call leaves it, equals
		// and hashCode unchanged. A null key renders as empty, which leaves a leading space.
		if (stringRep == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(key != null ? key : "");
			sb.append(" ");
			for (int i = 0; i < coords.length; ++i)
				sb.append("[").append(coords[i]).append("]");
			stringRep = sb.toString();
		}
		return stringRep;
	}

}
