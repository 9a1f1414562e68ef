package com.ti.util;

import java.io.PrintStream;

/**
 * Fast and lightweight implementation of a hashtable for int keys.
 * 
 * Should be used for the low level to reduce memory as much as possible.
 */
public class IntHashMap implements Cloneable {
	/** Class for a linked list hash map entry */
	private static class Entry implements Cloneable {
		int		key;
		Object	value;
		Entry	next;

		/** Constructor */
		Entry(int k, Object v) {
			this.key = k;
			this.value = v;
			next = null;
		}

		/** Get a clone of this entry */
		public Object clone() {
			Entry e = new Entry(key, value);
			// Cloning the successor recursively copies the whole chain, so each bucket gets new
			// Entry objects while the values themselves are shared.
			if (next != null)
				e.next = (Entry) next.clone();
			return e;
		}

		/** Dump to a string */
		public String toString() {
			return (key + " => " + value);
		}
	}

	/** The table */
	private Entry[]			table;

	/** The number of elements in the map */
	private int				size;

	/** Load factor used to compute the rehash threshold. */
	private float			loadFactor;

	/** Rehashes the table when count exceeds this threshold. */
	private int				threshold;

	// Constants

	private static final int	HASH_MASK	= 0x7fffffff;

	/** Construct an empty hash map with default capacity and load factor */
	public IntHashMap() {
		this(101, 0.75f);
	}

	/**
	 * Construct an empty hash map
	 * 
	 * Uses initial capacity given.
	 */
	public IntHashMap(int initialCapacity) {
		this(initialCapacity, 0.75f);
	}

	/**
	 * Construct an empty hash map
	 * 
	 * Uses initial capacity and load factor given.
	 */
	public IntHashMap(int initialCapacity, float loadFactor) {
		if (initialCapacity <= 0)
			throw (new IllegalArgumentException("Non-positive capacity: " + initialCapacity));

		if (loadFactor <= 0 || loadFactor > 1)
			throw (new IllegalArgumentException("Invalid loadFactor" + loadFactor));

		table = new Entry[initialCapacity];
		// The cast truncates, for example 10 * 0.75 gives a threshold of 7.
		threshold = (int) (initialCapacity * loadFactor);
		this.loadFactor = loadFactor;
	}

	/** Check if a key is in the hashtable */
	public boolean containsKey(int key) {
		Entry[] tab = table;
		// Masking off the sign bit keeps the index non-negative for negative keys, since Java's %
		// keeps the dividend's sign; for example -5 becomes 2147483643 before the modulo.
		Entry e = tab[(key & HASH_MASK) % tab.length];
		while (e != null) {
			if (key == e.key) {
				return (true);
			}
			e = e.next;
		}
		return (false);
	}

	/** Check if a value is in the hashtable */
	public boolean containsValue(Object value) {
		Entry[] tab = table;

		if (value == null) {
			// A null value is matched by identity because equals cannot be called on null.
			for (int i = 0; i < tab.length; i++) {
				Entry e = tab[i];
				while (e != null) {
					if (e.value == null)
						return (true);
					e = e.next;
				}
			}
		} else {
			for (int i = 0; i < tab.length; i++) {
				Entry e = tab[i];
				while (e != null) {
					if (value.equals(e.value))
						return (true);
					e = e.next;
				}
			}
		}

		return (false);
	}

	/** Get an object from the hashtable */
	public Object get(int key) {
		Entry[] tab = table;
		Entry e = tab[(key & HASH_MASK) % tab.length];
		while (e != null) {
			if (key == e.key) {
				return (e.value);
			}
			e = e.next;
		}
		return (null);
	}

	/** Check if the hashtable is empty */
	public boolean isEmpty() {
		return (size == 0);
	}

	/** Insert an object into the hashtable */
	public Object put(int key, Object value) {
		Object old = null;

		Entry[] tab = table;

		// Look for key in the hash list
		int index = (key & HASH_MASK) % tab.length;
		Entry e = tab[index];

		// See if this is a replace situation
		while (e != null) {
			if (key == e.key) {
				old = e.value;
				e.value = value;
				return(old);
			}
			e = e.next;
		}

		// Rehash as needed
		if (size > threshold) {
			// The rehash replaces the table, so the index must be recomputed against the new
			// length before linking the entry in.
			tab = rehash();
			index = (key & HASH_MASK) % tab.length;
		}

		// Adding new entry
		e = new Entry(key, value);
		// New entries go to the head of the bucket, so a chain lists the most recently added keys
		// first.
		e.next = tab[index];
		tab[index] = e;
		size++;

		return (old);
	}

	/** Remove an object from the hashtable and return the object */
	public Object remove(int key) {
		Object old = null;

		Entry[] tab = table;
		int index = (key & HASH_MASK) % tab.length;
		Entry e = tab[index];
		Entry prev = null;

		while (e != null) {
			if (key == e.key) {
				if (prev != null)
					prev.next = e.next;
				else
					tab[index] = e.next;

				// Unlinking the removed entry drops its reference into the chain.
				e.next = null;
				old = e.value;
				size--;
				break;
			}
			prev = e;
			e = e.next;
		}

		return (old);
	}

	/** Clear the hash map */
	public void clear() {
		for (int i = 0; i < table.length; i++) {
			table[i] = null;
		}
		size = 0;
	}

	/** Get an array of keys */
	public int[] keys() {
		// If nothing, return an empty array
		if (size == 0) {
			int[] key = {};
			return (key);
		}

		Entry[] tab = table;
		int[] keys = new int[size], keys2;
		int index = 0;
		// A chain holding more entries than size would overrun the array; the exception ends the
		// walk and the keys found so far are kept.
		try {
			for (int slot = 0; slot < tab.length; slot++) {
				Entry e = tab[slot];
				while (e != null) {
					keys[index++] = e.key;
					e = e.next;
				}
			}
		} catch (ArrayIndexOutOfBoundsException ee) {
			// More entries than the recorded size; keep what fits
		}
		// Resize to actual number found
		if (index < size) {
			keys2 = new int[index];
			if (index > 0)
				System.arraycopy(keys, 0, keys2, 0, index);
		} else
			keys2 = keys;
		return (keys2);
	}

	/** Get the number of elements in the hash list */
	public int size() {
		return (size);
	}

	/** Get the capacity of the hash list */
	public int capacity() {
		return table.length;
	}

	/**
	 * Clone the hash table
	 * 
	 * This performs the whole deep clone
	 */
	public Object clone() {
		try {
			// super.clone copies size, loadFactor and threshold; only the table and its chains are
			// replaced with copies.
			IntHashMap t = (IntHashMap) super.clone();
			Entry[] tab = table;
			t.table = new Entry[tab.length];

			for (int i = 0; i < tab.length; i++) {
				t.table[i] = (tab[i] != null) ? (Entry) tab[i].clone() : null;
			}

			return (t);
		} catch (CloneNotSupportedException e) {
			// This should never happen, because this class implements
			// java.lang.Cloneable
			throw new InternalError();
		}
	}

	/** Dump to stream for debugging */
	public void dump(PrintStream out) {
		Entry[] tab = table;

		for (int slot = 0; slot < tab.length; slot++) {
			Entry e = tab[slot];
			while (e != null) {
				out.println(e);
				e = e.next;
			}
		}
	}

	/** Dump the number of table entries to stream for debugging */
	public void dumpBucketSizes(PrintStream out) {
		Entry[] tab = table;

		out.println("Table size = " + tab.length);
		for (int slot = 0; slot < tab.length; slot++) {
			int size = 0;
			Entry e = tab[slot];
			while (e != null) {
				size++;
				e = e.next;
			}

			if (size > 0)
				out.println("Bucket " + slot + ": size = " + size);
		}
	}

	/** Rehash the table */
	private Entry[] rehash() {
		int oldCapacity = table.length;
		Entry[] oldMap = table;
		// The capacity grows as 2n+1, which keeps it odd: 101 becomes 203, then 407.
		int newCapacity = oldCapacity * 2 + 1;

		Entry[] newMap = new Entry[newCapacity];
		// The threshold is derived from the new capacity, for example 203 * 0.75 truncates to 152.
		threshold = (int) (newCapacity * loadFactor);

		for (int i = 0; i < oldCapacity; i++) {
			Entry old = oldMap[i];
			while (old != null) {
				Entry e = old;
				// The successor must be read before e.next is overwritten below, or the rest of
				// the old chain would be lost.
				old = old.next;
				int index = (e.key & HASH_MASK) % newCapacity;
				e.next = newMap[index];
				newMap[index] = e;
			}
		}
		table = newMap;
		return(table);
	}
}
