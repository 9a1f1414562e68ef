package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.ti73.math.equation.Equation;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityAdapter;
import com.ti.eps.nav.host.gui.activities.ActivityEvent;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.util.ListenerList;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The number line model. Encapsulates the data for the number line.
 * 
 */
public final class NumberlineModel {
    /**
     * Singleton instance.
     */
    private static final NumberlineModel instance = new NumberlineModel();

    /**
     * List of incoming data. Permits duplicates.
     */
    private final List<NumberlineUserData> data;

    /**
     * Listeners.
     */
    private final ListenerList listeners;

    /**
     * Added activity listener flag.
     */
    private boolean activityListenerAdded = false;

    /**
     * Private constructor for singleton.
     */
    private NumberlineModel() {
        // Entries are kept in arrival order and may repeat; rows in events are indexes into this
        // list, so every mutation must go through the model methods to keep listeners in step.
        data = new ArrayList<NumberlineUserData>();
        listeners = new ListenerList(Listener.class);
    }

    /**
     * Get the singleton instance.
     * 
     * @return Singleton instance.
     */
    public static NumberlineModel getInstance() {
        return instance;
    }

    /**
     * Get the number line data as an <code>List</code>. This method returns a reference
     * to internal fields. It permits access for efficiency and modifying the collection
     * bypasses notification. To add or remove data from the model, call the model
     * methods.
     * 
     * @return Number line data as a {@code Collection}.
     */
    public List<NumberlineUserData> getNumLineData() {
        return data;
    }

    /**
     * Get the data at the specified index.
     * 
     * @return The data at the specified index.
     */
    public NumberlineUserData get(int index) {
        return data.get(index);
    }

    /**
     * Get the index of the data object. This method provides equality based on object
     * pointer, not on equality. It should be used to find the index of a particular
     * object as opposed to one that has certain properties (such as the equals() method
     * of a <code>Collection</code>).
     * 
     * @param data
     *            The object to get the index for.
     * 
     * @return The index of the object or -1 if it is not present.
     */
    public int indexOf(NumberlineUserData data) {
        for (int x = 0; x < this.data.size(); x++) {
            if (this.data.get(x) == data) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Add data to the model. A <code>Event</code> is fired to all registered
     * <code>Listener</code>s specifying the data that was added.
     * 
     * @param data
     *            The data to add.
     */
    public void add(NumberlineUserData data) {
        // The stop listener is registered lazily on the first add and only once; this flag is
        // unsynchronized, so two threads adding at the same moment could both register it.
        if (!activityListenerAdded) {
            Activities.getInstance().addActivityListener(new ActivityAdapter() {
                @Override
                public void activityStopped(ActivityEvent event) {
                    makeAllHistorical();
                }
            });
            activityListenerAdded = true;
        }

        // Packet processing runs on one worker thread per packet, so list writes lock the list
        // itself; reads through get, size and getNumLineData do not lock.
        synchronized (this.data) {
            this.data.add(data);
        }

        // The index is read after the lock is released, so if another thread adds in between, the
        // row reported may not be the one just inserted.
        fireInsert(this.data.size() - 1);
    }

    /**
     * Add data to the model. A <code>Event</code> is fired to all registered
     * <code>Listener</code>s specifying the data that was added.
     * 
     * @param person
     *            The person who added the data.
     * 
     * @param data
     *            The data to add.
     */
    public void add(Person person, NumberlineData data) {
        add(person, data, null, System.currentTimeMillis());
    }

    /**
     * Add data to the model. A <code>Event</code> is fired to all registered
     * <code>Listener</code>s specifying the data that was added.
     * 
     * @param person
     *            The person who added the data.
     * 
     * @param data
     *            The data to add.
     * 
     * @param equation
     *            Equation corresponding to the data.
     * 
     * @param timestamp
     *            The time the data was added.
     */
    public void add(Person person, NumberlineData data, Equation equation, long timestamp) {
        add(new NumberlineUserData(person, data, equation, timestamp));
    }

    /**
     * Remove data from the model. A <code>Event</code> is fired to all registered
     * <code>Listener</code>s specifying the data that was removed.
     * 
     * @param d
     *            The data to remove.
     */
    public void remove(NumberlineUserData d) {
        int index = -1;
        synchronized (data) {
            // Unlike update, this lookup uses equals(), so it removes the first entry equal to d,
            // which may be a different object than d.
            index = data.indexOf(d);
            if (index != -1) {
                data.remove(index);
            }
        }

        // The event is fired outside the lock and only when something was removed; listeners
        // receive the removed object because it is no longer in the list.
        if (index != -1) {
            fireRemove(index, d);
        }
    }

    /**
     * Set the blackboard portion of the data as visible or not.
     * 
     * @param data
     *            The data to set the blackboard visibility for.
     * 
     * @param show
     *            <code>true</code> to show the blackboard portion of the data.
     */
    public void show(NumberlineUserData data, boolean show) {
        // Entries are replaced, never mutated: a copy with the new visibility takes the old slot,
        // and the current flag is carried over unchanged.
        update(data, NumberlineUserData.createCopy(data, show, data.current));
    }

    /**
     * Make all data entries historical.
     */
    public void makeAllHistorical() {
        // A TreeMap keeps the changed rows in ascending order, so update events go out in row
        // order after the lock is released.
        SortedMap<Integer, NumberlineUserData> map = new TreeMap<Integer, NumberlineUserData>();

        synchronized (data) {
            for (int i = 0; i < data.size(); i++) {
                NumberlineUserData s = data.get(i);

                if (s.current) {
                    // Removal by object, then reinsertion at i, keeps the replacement in the same
                    // row; since remove(Object) uses equals(), the entry actually taken out is the
                    // first equal one, not necessarily the one at i.
                    data.remove(s);
                    map.put(i, s);
                    data.add(i, NumberlineUserData.createCopy(s, s.show, false));
                }
            }
        }

        for (Integer i : map.keySet()) {
            fireUpdate(i, map.get(i));
        }
    }

    /**
     * Replace one cumulative data item with another.
     * 
     * @param oldCumulative
     *            The old cumulative data.
     * 
     * @param newCumulative
     *            The new cumulative data.
     */
    public void update(NumberlineUserData oldCumulative, NumberlineUserData newCumulative) {
        int index = -1;

        synchronized (data) {
            // indexOf compares by reference, so only the exact old object is replaced; an equal
            // but distinct instance leaves the list untouched and fires nothing.
            index = indexOf(oldCumulative);

            if (index >= 0) {
                data.set(index, newCumulative);
            }
        }

        if (index >= 0) {
            // Listeners get the old object; the new one can be read from the model at the same
            // row.
            fireUpdate(index, oldCumulative);
        }
    }

    /**
     * Clear the number line. A <code>Event</code> is fired to all registered
     * <code>Listener</code>s specifying the data that was cleared.
     */
    public void clear() {
        // An empty model fires no REMOVE_ALL event; the check is done outside the lock.
        if (data.size() == 0) {
            return;
        }

        synchronized (data) {
            data.clear();
        }

        // REMOVE_ALL carries row -1 and no data, so listeners must redraw everything rather than
        // index into the list.
        fireChanged(new Event(this, Event.Type.REMOVE_ALL, -1, null));
    }

    /**
     * Register a <code>Listner</code> for number line model change events.
     * 
     * @param listener
     *            The <code>Listener</code> to register.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a registered <code>Listener</code> for number line model change events.
     * 
     * @param listener
     *            The <code>Listener</code> to unregister.
     */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Get the size of the number line.
     * 
     * @return The size of the number line.
     */
    public int size() {
        return data.size();
    }

    /**
     * Fires an insert event for the specified row.
     * 
     * @param row
     *            The row that was inserted.
     */
    protected void fireInsert(int row) {
        fireChanged(new Event(this, Event.Type.INSERT, row, null));
    }

    /**
     * Fires an update event for the specified row.
     * 
     * @param row
     *            The row that was updated.
     */
    protected void fireUpdate(int row, NumberlineUserData data) {
        fireChanged(new Event(this, Event.Type.UPDATE, row, data));
    }

    /**
     * Fires a remove event for the specified row.
     * 
     * @param row
     *            The row that was removed.
     */
    protected void fireRemove(int row, NumberlineUserData data) {
        fireChanged(new Event(this, Event.Type.REMOVE, row, data));
    }

    /**
     * Fires a event to all registered listeners.
     * 
     * @param event
     *            The event to fire to registered listeners.
     */
    protected void fireChanged(Event event) {
        // The listener list calls this method by name, so renaming the Listener method breaks
        // every notification.
        listeners.fire("numberlineModelChanged", event);
    }

    /**
     * Interface to support listening for changes to the number line.
     */
    public static interface Listener extends EventListener {
        /**
         * Number line data was changed so the number line needs to be re-rendered.
         * 
         * @param event
         *            The event that specifies how the data was changed.
         */
        void numberlineModelChanged(Event event);
    }

    /**
     * Event specifies how the underlying model was changed. At the very least, one row
     * was modified; however, it may be that multiple rows were changed only one of them
     * is specified. In all cases the listener should re-render the entire number line.
     */
    public static class Event extends EventObject {
        /**
         * The type of change that occurred.
         */
        final Type type;

        /**
         * The model whose data changed.
         */
        final NumberlineModel model;

        /**
         * The row that changed.
         */
        final int row;

        /**
         * The user data that changed.
         */
        final NumberlineUserData data;

        /**
         * Constructs an Event with the specified source and change type.
         */
        Event(NumberlineModel source, Type type, int row, NumberlineUserData data) {
            // The source is kept both as the EventObject source and as a typed field, so listeners
            // need no cast to reach the model.
            super(source);
            this.model = source;
            this.type = type;
            this.row = row;
            this.data = data;
        }

        /**
         * Change types.
         */
        public static enum Type {
            INSERT, UPDATE, REMOVE, REMOVE_ALL
        }
    }
}
