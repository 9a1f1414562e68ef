package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.roster.Person;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data of the activity: the user tuples by tuple group (lists and points), the user
 * equations and the estimates, with the activity configuration that owns the settings.
 * Changes are told to the ActivityDataListeners.
 */
public class ActivityData {

	private final ActivityConfiguration activityConfiguration;

	/** Tuples of each tuple group, the groups in the order they were added. */
	private final Map<TupleGroup, List<UserTuple>> tuples = new LinkedHashMap<TupleGroup, List<UserTuple>>();

	private final List<UserEquation> equations = new ArrayList<UserEquation>();

	private final List<EstimationUserData> estimates = new ArrayList<EstimationUserData>();

	private final List<CustomComponent> customComponents = new ArrayList<CustomComponent>();

	private final List<ActivityDataListener> listeners = new ArrayList<ActivityDataListener>();

	/** Users whose calculators asked to clear their dropped points. */
	private final Set<Person> clearDropPointRequests = new HashSet<Person>();

	/**
	 * This stays -1 until setQueueElementID is called.
	 */
	private int queueElementID = -1;

	public ActivityData() {
		activityConfiguration = new ActivityConfiguration(this);
	}

	public ActivityConfiguration getActivityConfiguration() {
		return activityConfiguration;
	}

	public PlotConfiguration getPlotConfiguration() {
		return activityConfiguration.getPlotConfiguration();
	}

	public SelectionManager getActivitySelectionManager() {
		return SelectionManager.getActivitySelectionManager();
	}

	/**
	 * Sets up the data of the configured activity.
	 */
	void startActivity() {
		activityConfiguration.startActivity();
	}

	// ---- tuple groups and tuples

	public synchronized TupleGroup[] getTupleGroups() {
		// The result is a new array in insertion order; later changes to the map do not show in
		// it.
		return tuples.keySet().toArray(new TupleGroup[tuples.size()]);
	}

	/**
	 * Finds the group equal to the given one, adding it when it is new and create is set.
	 *
	 * @return the group held by this data, or null when it is not held and create is not set
	 */
	public TupleGroup getCollectTupleGroup(TupleGroup group, boolean create) {
		return getCollectTupleGroups(new TupleGroup[] { group }, create)[0];
	}

	public TupleGroup[] getCollectTupleGroups(TupleGroup[] groups, boolean create) {
		TupleGroup[] result = new TupleGroup[groups.length];
		List<TupleGroup> added = new ArrayList<TupleGroup>();
		// Groups are matched by equals, so an equal but distinct instance returns the instance
		// already held, and that instance keys the tuples.
		synchronized (this) {
			for (int i = 0; i < groups.length; i++) {
				result[i] = findGroup(groups[i]);
				if (result[i] == null && create) {
					tuples.put(groups[i], new ArrayList<UserTuple>());
					result[i] = groups[i];
					added.add(groups[i]);
				}
			}
		}
		// Listeners are told outside the lock, and only of the groups newly added.
		if (!added.isEmpty()) {
			fireTupleGroupsChanged(added.toArray(new TupleGroup[added.size()]));
		}
		return result;
	}

	/**
	 * Adds data sets (tuple groups); a group equal to one already held is not added twice.
	 *
	 * @return the groups as held by this data, in the order given
	 */
	public TupleGroup[] addUserDataSets(TupleGroup[] groups, boolean notify) {
		TupleGroup[] result = new TupleGroup[groups.length];
		boolean changed = false;
		synchronized (this) {
			for (int i = 0; i < groups.length; i++) {
				result[i] = findGroup(groups[i]);
				if (result[i] == null) {
					tuples.put(groups[i], new ArrayList<UserTuple>());
					result[i] = groups[i];
					changed = true;
				}
			}
		}
		// Unlike getCollectTupleGroups, this tells listeners of all the groups given, held ones
		// included, once any group was new.
		if (changed && notify) {
			fireTupleGroupsChanged(result);
		}
		return result;
	}

	/**
	 * The group after the given one, staying at the last; the first when the given one is not held.
	 */
	public synchronized TupleGroup getNextTupleGroup(TupleGroup group) {
		TupleGroup[] groups = getTupleGroups();
		// With no groups this returns null.
		if (groups.length == 0) {
			return null;
		}
		// indexOf gives -1 for a group not held, so the next index is 0 and the previous is
		// max(-2, 0) = 0; both name the first group.
		int i = indexOf(groups, group);
		return groups[Math.min(i + 1, groups.length - 1)];
	}

	public synchronized TupleGroup getPreviousTupleGroup(TupleGroup group) {
		TupleGroup[] groups = getTupleGroups();
		if (groups.length == 0) {
			return null;
		}
		int i = indexOf(groups, group);
		return groups[Math.max(i - 1, 0)];
	}

	/**
	 * The live list of tuples of a group (callers lock it while they change it).
	 *
	 * @param create add the group when it is not held yet
	 * @return the list, or null when the group is not held and create is not set
	 */
	public List<UserTuple> getUserTuples(TupleGroup group, boolean create) {
		synchronized (this) {
			TupleGroup held = findGroup(group);
			if (held != null) {
				return tuples.get(held);
			}
			if (!create) {
				return null;
			}
		}
		// The lock is released before creating the group. getCollectTupleGroup looks again under
		// the lock, so a group added meanwhile by another thread is reused, not added twice.
		return tuples.get(getCollectTupleGroup(group, true));
	}

	/**
	 * Adds a tuple through the policy of its kind (points replace or prune the user's earlier
	 * ones, list tuples are appended).
	 */
	public void addUserTuple(UserTuple tuple) {
		// The owner is set before the tuple is held and before the event fires.
		tuple.setOwner(this);
		tuple.getPolicy().addUserTuple(this, tuple);
		fireActivityDataChanged(new ActivityDataEvent(ActivityDataEvent.DATA_ADDED_CHANGE, this, this,
				new UserTuple[] { tuple }));
	}

	/**
	 * Adds lists as one data set of the user: a tuple group of the named lists, with one tuple
	 * for each row (a shorter list gives NaN in the rows it lacks). Null entries are left out.
	 */
	public void addUserDataSet(Person user, String[] names, List[] lists) {
		List<String> coords = new ArrayList<String>();
		Map<String, UserTuple.CoordinateList> values = new LinkedHashMap<String, UserTuple.CoordinateList>();
		int rows = 0;
		for (int i = 0; i < names.length; i++) {
			if (names[i] == null || lists[i] == null) {
				continue;
			}
			coords.add(names[i]);
			values.put(names[i], new UserTuple.CoordinateList(names[i], lists[i]));
			// Rows follow the longest list: lists of 3 and 5 values give 5 tuples.
			rows = Math.max(rows, lists[i].size());
		}
		// When every name or list is null, nothing is added and no group is made.
		if (coords.isEmpty()) {
			return;
		}
		// An equal group already held is reused, so the rows join its tuples.
		TupleGroup group = addUserDataSets(
				new TupleGroup[] { new TupleGroup(null, coords.toArray(new String[coords.size()])) }, true)[0];
		for (int row = 0; row < rows; row++) {
			addUserTuple(UserTuple.createUserTuple(row, group, user, values));
		}
	}

	/**
	 * Notes that a user's calculator asked to clear its dropped points; the next tuple of that
	 * user takes the request up.
	 */
	public void requestClearDropPoints(Person user) {
		synchronized (clearDropPointRequests) {
			clearDropPointRequests.add(user);
		}
	}

	/**
	 * @param reset take the request up, so that it is answered once
	 */
	public boolean isUserRequestingClearDropPoints(Person user, boolean reset) {
		synchronized (clearDropPointRequests) {
			// Set.remove reports whether the user was there, so with reset a request answers true
			// once and false after that.
			return reset ? clearDropPointRequests.remove(user) : clearDropPointRequests.contains(user);
		}
	}

	// ---- equations

	public List<UserEquation> getEquations() {
		return equations;
	}

	/**
	 * Adds an equation through the policy of its owner (teacher or student).
	 */
	public void addEquation(UserEquation equation) {
		equation.setOwner(this);
		synchronized (equations) {
			equation.getPolicy().addEquation(equations, equation);
		}
		fireActivityDataChanged(new ActivityDataEvent(ActivityDataEvent.DATA_ADDED_CHANGE, this, this,
				new UserEquation[] { equation }));
	}

	// ---- estimates

	public List<EstimationUserData> getEstimates() {
		return estimates;
	}

	/**
	 * Replaces the user's estimate, or adds it when the user has none yet.
	 */
	public void addOrUpdateEstimate(EstimationUserData estimate) {
		if (estimate == null) {
			return;
		}
		ActivityDataEvent.Type type = ActivityDataEvent.DATA_ADDED_CHANGE;
		synchronized (estimates) {
			for (int i = 0; i < estimates.size(); i++) {
				Person user = estimates.get(i).getUser();
				// Estimates are matched by user. An estimate without a user never replaces another
				// and is always appended.
				if (user != null && user.equals(estimate.getUser())) {
					estimates.set(i, estimate);
					type = ActivityDataEvent.DATA_UPDATED_CHANGE;
					break;
				}
			}
			if (type == ActivityDataEvent.DATA_ADDED_CHANGE) {
				estimates.add(estimate);
			}
		}
		// The owner is set outside the lock, before listeners are told.
		estimate.setOwner(this);
		fireActivityDataChanged(new ActivityDataEvent(type, this, this, new EstimationUserData[] { estimate }));
	}

	// ---- all user data

	/**
	 * All the users' data: the tuples of every group, the equations and the estimates.
	 */
	public List<UserData> getUserData() {
		List<UserData> all = new ArrayList<UserData>();
		// The lock order is this, then each list; equations and estimates are locked one at a
		// time. Methods that take more than one lock keep this order.
		synchronized (this) {
			for (List<UserTuple> list : tuples.values()) {
				synchronized (list) {
					all.addAll(list);
				}
			}
		}
		synchronized (equations) {
			all.addAll(equations);
		}
		synchronized (estimates) {
			all.addAll(estimates);
		}
		return all;
	}

	/**
	 * Removes the given items wherever they are held.
	 *
	 * @return whether any was removed
	 */
	public boolean removeUserData(UserData[] data) {
		// Items are matched by equals in whichever list holds them, and the event fires only if
		// something was removed.
		List<UserData> gone = Arrays.asList(data);
		boolean removed = false;
		synchronized (this) {
			for (List<UserTuple> list : tuples.values()) {
				synchronized (list) {
					removed |= list.removeAll(gone);
				}
			}
		}
		synchronized (equations) {
			removed |= equations.removeAll(gone);
		}
		synchronized (estimates) {
			removed |= estimates.removeAll(gone);
		}
		if (removed) {
			fireActivityDataChanged(new ActivityDataEvent(ActivityDataEvent.DATA_REMOVED_CHANGE, this, this));
		}
		return removed;
	}

	/**
	 * Shows or hides the given items.
	 */
	public void show(List<? extends AbstractData> data, boolean doShow) {
		// Each item fires its own change event.
		for (AbstractData item : data) {
			item.setShowing(doShow);
		}
	}

	// ---- custom components drawn on the graph

	public List<CustomComponent> getCustomComponents() {
		return customComponents;
	}

	public void addCustomComponent(CustomComponent component) {
		synchronized (customComponents) {
			// Every call adds and fires, even for a component already held.
			customComponents.add(component);
		}
		component.setOwner(this);
		fireActivityDataChanged(new ActivityDataEvent(ActivityDataEvent.DATA_ADDED_CHANGE, component, this));
	}

	public void removeCustomComponent(CustomComponent component) {
		boolean removed;
		synchronized (customComponents) {
			removed = customComponents.remove(component);
		}
		// Nothing fires for a component that was not held.
		if (removed) {
			fireActivityDataChanged(new ActivityDataEvent(ActivityDataEvent.DATA_REMOVED_CHANGE, component, this));
		}
	}

	// ---- clearing

	/**
	 * Clears all the data of the activity: tuples, equations, estimates and plot data.
	 */
	public void clearData() {
		// The groups stay held with empty lists; only their tuples go.
		synchronized (this) {
			for (List<UserTuple> list : tuples.values()) {
				synchronized (list) {
					list.clear();
				}
			}
		}
		synchronized (equations) {
			equations.clear();
		}
		synchronized (estimates) {
			estimates.clear();
		}
		// Data kept by the configuration is cleared too. Listeners then get activityDataCleared,
		// not activityDataChanged.
		activityConfiguration.clearData();
		fireActivityDataCleared();
	}

	/**
	 * Clears the tuples of one group.
	 */
	public void clearData(TupleGroup group) {
		// A group that is not held is ignored without an event; the event carries the group as
		// given.
		List<UserTuple> list = getUserTuples(group, false);
		if (list != null) {
			synchronized (list) {
				list.clear();
			}
			fireActivityDataChanged(new ActivityDataEvent(ActivityDataEvent.DATA_REMOVED_CHANGE, this, this,
					new TupleGroup[] { group }));
		}
	}

	// ---- settings held by the activity space configuration

	public Image getBackgroundImage() {
		return activityConfiguration.getActivitySpaceConfiguration().getBackgroundImage();
	}

	public void setBackgroundImage(Image image) {
		activityConfiguration.getActivitySpaceConfiguration().setBackgroundImage(image);
	}

	public boolean getStudentAttribution() {
		return activityConfiguration.getActivitySpaceConfiguration().getStudentAttribution();
	}

	public void setStudentAttribution(boolean attribute) {
		activityConfiguration.getActivitySpaceConfiguration().setStudentAttribution(attribute);
	}

	public boolean isMaskingTeacherInput() {
		return activityConfiguration.getActivitySpaceConfiguration().isMaskingTeacherInput();
	}

	public void setMaskingTeacherInput(boolean masked) {
		activityConfiguration.getActivitySpaceConfiguration().setMaskingTeacherInput(masked);
	}

	/**
	 * The id of the class queue element the activity was started from, -1 for none.
	 */
	public int getQueueElementID() {
		return queueElementID;
	}

	public void setQueueElementID(int queueElementID) {
		this.queueElementID = queueElementID;
	}

	// ---- listeners

	public void addActivityDataListener(ActivityDataListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	public void removeActivityDataListener(ActivityDataListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	/**
	 * Tells the listeners that some tuples changed.
	 */
	public void dataUpdated(ActivityDataEvent.Type type, UserTuple[] changed) {
		fireActivityDataChanged(new ActivityDataEvent(type, this, this, changed));
	}

	/**
	 * Tells the listeners that the data changed; with teacherMasking set, that the masking of
	 * the teacher's input changed.
	 */
	public void dataUpdated(boolean teacherMasking) {
		// Each listener gets either teacherMaskingChanged or activityDataChanged, never both.
		ActivityDataEvent e = new ActivityDataEvent(ActivityDataEvent.UNSPECIFIED_CHANGE, this, this);
		for (ActivityDataListener l : copyListeners()) {
			if (teacherMasking) {
				l.teacherMaskingChanged(e);
			} else {
				l.activityDataChanged(e);
			}
		}
	}

	public void fireXEntryVisibleStatusChanged() {
		ActivityDataEvent e = new ActivityDataEvent(ActivityDataEvent.UNSPECIFIED_CHANGE, this, this);
		for (ActivityDataListener l : copyListeners()) {
			l.xEntryVisibleChanged(e);
		}
	}

	/**
	 * Called by an item of this data when it changes.
	 */
	void fireActivityDataChanged(ActivityDataEvent.Type type, AbstractData source) {
		ActivityDataEvent e;
		// Tuples and equations travel in the event as one-element arrays; any other item travels
		// only as the source.
		if (source instanceof UserTuple) {
			e = new ActivityDataEvent(type, source, this, new UserTuple[] { (UserTuple) source });
		} else if (source instanceof UserEquation) {
			e = new ActivityDataEvent(type, source, this, new UserEquation[] { (UserEquation) source });
		} else {
			e = new ActivityDataEvent(type, source, this);
		}
		fireActivityDataChanged(e);
	}

	private void fireActivityDataChanged(ActivityDataEvent e) {
		for (ActivityDataListener l : copyListeners()) {
			l.activityDataChanged(e);
		}
	}

	private void fireTupleGroupsChanged(TupleGroup[] groups) {
		ActivityDataEvent e = new ActivityDataEvent(ActivityDataEvent.DATA_ADDED_CHANGE, this, this, groups);
		for (ActivityDataListener l : copyListeners()) {
			l.activityTupleGroupsChanged(e);
		}
	}

	private void fireActivityDataCleared() {
		ActivityDataEvent e = new ActivityDataEvent(ActivityDataEvent.DATA_REMOVED_CHANGE, this, this);
		for (ActivityDataListener l : copyListeners()) {
			l.activityDataCleared(e);
		}
	}

	/**
	 * Every fire works on a copy, so listeners may add or remove listeners while being told, and
	 * the listeners lock is not held while they run.
	 */
	private List<ActivityDataListener> copyListeners() {
		synchronized (listeners) {
			return new ArrayList<ActivityDataListener>(listeners);
		}
	}

	/**
	 * This is a linear search by equals; every caller holds the lock of this data.
	 */
	private TupleGroup findGroup(TupleGroup group) {
		for (TupleGroup held : tuples.keySet()) {
			if (held.equals(group)) {
				return held;
			}
		}
		return null;
	}

	private static int indexOf(TupleGroup[] groups, TupleGroup group) {
		for (int i = 0; i < groups.length; i++) {
			if (groups[i].equals(group)) {
				return i;
			}
		}
		return -1;
	}
}
