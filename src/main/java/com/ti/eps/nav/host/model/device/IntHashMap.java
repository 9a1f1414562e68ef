package com.ti.eps.nav.host.model.device;

import java.io.PrintStream;

/**
 * Hash table keyed by primitive int, so keys are not boxed. Each bucket is a singly linked chain
 * and new entries go at the head. No method synchronizes, so shared use needs outside locking.
 */
public class IntHashMap implements Cloneable {
    private Entry[] table;
    private int threshold;
    private float loadFactor;
    private int size;

    // mask to use for getting only the positive portion of the
    // hash of an integer.
    private final static int HASH_MASK = 0x7FFFFFFF;

    /**
     * Constructs a new, empty hashtable with a default capacity and load
     * factor, which is <code>0.75</code>.
     */
    public IntHashMap() {
        // 101 buckets at 0.75 gives a threshold of 75.
        this(101, 0.75f);
    }

    /**
     * Constructs a new, empty hashtable with the specified initial capacity
     * and default load factor, which is <code>0.75</code>.
     *
     * @param initialCapacity the initial capacity of the hashtable.
     */
    public IntHashMap(int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    /**
     * Constructs a new, empty hashtable with the specified initial
     * capacity and the specified load factor.
     *
     * @param initialCapacity the initial capacity of the hashtable.
     * @param loadFactor      the load factor of the hashtable.
     */
    public IntHashMap(int initialCapacity, float loadFactor) {
        if (initialCapacity <= 0)
            throw new IllegalArgumentException("Non-positive capacity: " + initialCapacity);
        // The load factor must lie in (0, 1].
        if (loadFactor <= 0.0 || loadFactor > 1.0)
            throw new IllegalArgumentException("Invalid loadFactor" + loadFactor);
        table = new Entry[initialCapacity];
        // Truncated, e.g. capacity 10 gives threshold 7 and capacity 1 gives 0.
        threshold = (int) (initialCapacity * loadFactor);
        this.loadFactor = loadFactor;
    }

    /**
     * Tests if the specified object is a key in this hashtable.
     *
     * @param key possible key.
     * @return <code>true</code> if the specified object is a key in this
     *         hashtable, <code>false</code> otherwise.
     * @see #containsValue
     */
    public boolean containsKey(int key) {
        Entry tab[] = table;
        // Masking clears the sign bit so negative keys give a non-negative index: -1 & 0x7FFFFFFF
        // is 0x7FFFFFFF.
        for (Entry e = tab[(key & HASH_MASK) % tab.length]; e != null; e = e.next) {
            if (key == e.key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if this HashMap maps one or more keys to the
     * specified value.
     *
     * @param value value whose presence in this HashMap is to be tested.
     * @return true if this map maps one or more keys to the
     *         specified value.
     */
    public boolean containsValue(Object value) {
        Entry tab[] = table;

        // Null values are allowed, so they are matched by identity instead of equals.
        if (value == null) {
            for (int i = 0; i < tab.length; i++) {
                for (Entry e = tab[i]; e != null; e = e.next) {
                    if (e.value == null) {
                        return true;
                    }
                }
            }
        } else {
            for (int i = 0; i < tab.length; i++) {
                for (Entry e = tab[i]; e != null; e = e.next) {
                    if (value.equals(e.value)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the value to which the specified key is mapped in this map.
     *
     * @param key a key in the hashtable.
     * @return the value to which the key is mapped in this hashtable;
     *         returns <code>null</code> if the key is not mapped to any value in
     *         this hashtable.
     * @see #put(int, Object)
     */
    public Object get(int key) {
        Entry tab[] = table;
        for (Entry e = tab[(key & HASH_MASK) % tab.length]; e != null; e = e.next) {
            // A null result means either no mapping or a key mapped to null; containsKey tells
            // them apart.
            if (key == e.key) {
                return e.value;
            }
        }
        return null;
    }

    /**
     * Tests if this hashtable maps no keys to values.
     *
     * @return <code>true</code> if this hashtable maps no keys to values;
     *         <code>false</code> otherwise.
     */
    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Maps the specified <code>key</code> to the specified
     * <code>value</code> in this hashtable.<p>
     * <p/>
     * The value can be retrieved by calling the <code>get</code> method
     * with a key that is equal to the original key.
     *
     * @param key   the hashtable key.
     * @param value the value.
     * @return the previous value of the specified key in this hashtable,
     *         or <code>null</code> if it did not have one.
     * @see #get(int)
     */
    public Object put(int key, Object value) {
        Entry tab[] = table;
        int index = (key & HASH_MASK) % tab.length;
        Entry e;

        // An existing key has its value replaced in place; size stays the same and no rehash
        // occurs.
        for (e = tab[index]; e != null; e = e.next) {
            if (key == e.key) {
                Object old = e.value;
                e.value = value;
                return old;
            }
        }

        // Checked before adding, with >, so the table holds threshold+1 entries before growing.
        // With capacity 10 (threshold 7), the 9th distinct key triggers the rehash.
        if (size > threshold) {
            tab = rehash();
            // Recomputed because the modulus changed with the new table length.
            index = (key & HASH_MASK) % tab.length;

        }

        // Creates the new entry.
        e = new Entry(key, value);
        e.next = tab[index];
        tab[index] = e;
        size++;
        return null;
    }

    /**
     * Removes the key (and its corresponding value) from this
     * hashtable.
     *
     * @param key the key that needs to be removed.
     * @return the value to which the key had been mapped in this hashtable,
     *         or <code>null</code> if the key did not have a mapping.
     */
    public Object remove(int key) {
        Entry tab[] = table;
        int index = (key & HASH_MASK) % tab.length;
        Entry e = tab[index];
        // prev tracks the predecessor for unlinking; removing a head entry updates the bucket slot
        // instead.
        for (Entry prev = null; e != null; prev = e, e = e.next) {
            if (key == e.key) {
                if (prev != null) {
                    prev.next = e.next;
                } else {
                    tab[index] = e.next;
                }

                e.next = null;
                Object oldValue = e.value;
                size--;
                return oldValue;
            }
        }
        return null;
    }

    /**
     * Clears this hashtable so that it contains no keys.
     */
    public void clear() {
        // Capacity and threshold are kept; only the buckets are emptied.
        for (int i = 0; i < table.length; i++) {
            table[i] = null;
        }
        size = 0;
    }

    /**
     * Returns an array of the keys in this hashtable.
     *
     * @return the keys in this hashtable.
     */
    public int[] keys() {
        // Keys come in bucket order, then chain order, not insertion order.
        if (size == 0) {
            return new int[0];
        }

        Entry[] tab = table;
        int[] keys = new int[size];
        int i = 0;
        try {
            for (int j = 0; j < tab.length; j++) {
                for (Entry e = tab[j]; e != null; e = e.next) {
                    keys[i++] = e.key;
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException err) {
        }

        // If fewer entries were found than size records, the result is trimmed to those found.
        if (i < size) {
            int[] newKeys = new int[i];
            if (i > 0) {
                System.arraycopy(keys, 0, newKeys, 0, i);
            }
            return newKeys;
        } else {
            return keys;
        }
    }

    public int size() {
        return size;
    }

    public int capacity() {
        return table.length;
    }

    /**
     * Creates a shallow copy of this hashtable. All the structure of the
     * hashtable itself is copied, but the keys and values are not cloned.
     * This is a relatively expensive operation.
     *
     * @return a clone of the hashtable.
     */
    public Object clone() {
        try {
            // super.clone copies size, threshold and loadFactor. The table is replaced so the
            // copy's chains are separate, while values stay shared.
            IntHashMap t = (IntHashMap) super.clone();
            t.table = new Entry[table.length];
            for (int i = table.length; i-- > 0;) {
                t.table[i] = (table[i] != null)
                    ? (Entry) table[i].clone() : null;
            }
            return t;
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    /**
     * Dump this hashmap to the specified stream for debugging purposes.
     *
     * @param ps a non-null stream to print to.
     */
    public void dump(PrintStream ps) {
        Entry tab[] = table;
        for (int i = 0; i < tab.length; i++) {
            for (Entry e = tab[i]; e != null; e = e.next) {
                ps.println(e);
            }
        }
    }

    /**
     * Dump the bucket sizes of this hashmap to the specified stream for
     * debugging purposes.
     *
     * @param ps a non-null stream to print to.
     */
    public void dumpBucketSizes(PrintStream ps) {
        Entry tab[] = table;
        ps.println("Table size = " + tab.length);
        for (int i = 0; i < tab.length; i++) {
            int size = 0;
            for (Entry e = tab[i]; e != null; e = e.next) {
                size++;
            }
            if (size > 0) {
                ps.println("Bucket " + i + ": size = " + size);
            }
        }
    }

    /**
     * Rehashes the content of the table into a bigger table.
     * This method is called automatically when the hashtable's
     * size exceeds the threshold.
     */
    private Entry[] rehash() {
        int oldCapacity = table.length;
        // Grows to an odd size, e.g. 101 to 203 and 10 to 21.
        int newCapacity = oldCapacity * 2 + 1;

        Entry[] newTable = new Entry[newCapacity];

        // Recomputed from the new capacity, e.g. 21 * 0.75 gives 15.
        threshold = (int) (newCapacity * loadFactor);

        for (int i = 0; i < oldCapacity; i++) {
            Entry e = table[i];

            while (e != null) {
                // The successor is saved before relinking; chains come out reversed in the new
                // buckets.
                Entry current = e;
                e = e.next;
                int index = (current.key & HASH_MASK) % newCapacity;
                current.next = newTable[index];
                newTable[index] = current;
            }
        }

        table = newTable;

        return newTable;
    }

    private static class Entry implements Cloneable {

        /**
         * The key of this entry.
         */
        int key;

        /**
         * The value of this entry.
         */
        Object value;

        /**
         * A reference to the next entry.
         */
        Entry next;

        /**
         * Creates new entry.
         */
        Entry(int key, Object value) {
            this.key = key;
            this.value = value;
            next = null;
        }

        /**
         * Creates a copy of this entry and of the entries chained after it.
         * The value is not cloned.
         *
         * @return a copy of this entry.
         */
        public Object clone() {
            // Copies the rest of the chain recursively, so recursion depth equals the chain
            // length.
            Entry newEntry = new Entry(key, value);
            if (next != null) {
                newEntry.next = (Entry) next.clone();
            }
            return newEntry;
        }

        /**
         * Returns a string representation of this entry.
         *
         * @return a string representation of this entry.
         */
        public String toString() {
            return key + " => " + value;
        }
    }
}
