package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.model.roster.Person;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Decides where a new user tuple goes in its group's list. All list changes are made while holding
 * the list's own lock.
 */
public class PointStrategy implements UserTupleStrategy {

	private static final Logger log = Logger.getLogger(
			PointStrategy.class.getName());

	/**
	 * @see com.ti.eps.nav.host.gui.activities.UserTupleStrategy#addUserTuple(com.ti.eps.nav.host.gui.activities.ActivityData, com.ti.eps.nav.host.gui.activities.UserTuple)
	 */
	public void addUserTuple(ActivityData activityData, UserTuple tuple) {
		int pos = 0;
		List userTuples = activityData.getUserTuples(tuple.getTupleGroup(), true);
		CursorConfiguration co = activityData.getActivityConfiguration().getCursorConfiguration();
		synchronized (userTuples) {
			boolean addNew = true;
			// type 0 is an instance, type 1 is a drop
			if(co.isManualSubmission() && tuple.getType() != 1) {
				// a manual instance to be submitted - nothing to do here because
				// it isn't on the screen yet
				addNew = false;
			}
			else if (tuple.getType() == 0) {
				// search for similar previous instances
				int count = 0;
				// Walks the list backwards so a removal does not shift indexes that are still to
				// be visited. When the loop ends, pos is the lowest index of this user's old
				// instance, so the new one takes its place.
				for (int i = userTuples.size() - 1; i >= 0; --i) {
					UserTuple currentTuple = (UserTuple) userTuples.get(i);
					if (tuple.getUser().equals(currentTuple.getUser())) {
						if (currentTuple.getType() == 0) {
							pos = i;
							userTuples.remove(i);
						} else if (currentTuple.isCurrent())
							++count;
					}
				}
				
				// A per-student limit of 0 or less means there is no limit. Example: with a limit
				// of 3 and 3 current drops, the new instance is not added, but the user's old
				// instances have already been removed.
				boolean needToPrune = !activityData.isUserRequestingClearDropPoints(tuple.getUser(), false) 
						&& activityData.getActivityConfiguration().getActivityType() == ActivityType.CURSOR 
						&& co.getNumDropsPerStudent() > 0 
						&& count >= co.getNumDropsPerStudent();

				if (needToPrune) {
					addNew = false;
				}
			} else {
				// this is a drop
				// are we supposed to clear any previous drop points?
				if (activityData.isUserRequestingClearDropPoints(tuple.getUser(), true)) {	
					List submittersDrops = getSubmittersDrops(tuple.getUser(), userTuples);
					for (Iterator i = submittersDrops.iterator(); i.hasNext();) {
						UserTuple userTuple = (UserTuple) i.next();
						if(userTuple.isCurrent())
							userTuples.remove(userTuple);
					}
				}
				
				// Drops are always added at the end of the list.
				pos = userTuples.size();
			}
			
			// add the new instance on the screen
			if (addNew) {
				userTuples.add(pos, tuple);
			}
		}
	}

	/**
	 * Returns every drop by this user, current or not. The caller filters for current ones.
	 */
	private List getSubmittersDrops(Person user, List userTuples) {
		List drops = new ArrayList();
		for (int i = 0; i < userTuples.size(); ++i) {
			UserTuple userTuple = (UserTuple) userTuples.get(i);
			if (userTuple.getType() == 1 &&
				user.equals(userTuple.getUser()))
				drops.add(userTuple);
		}
		return drops;
	}

}
