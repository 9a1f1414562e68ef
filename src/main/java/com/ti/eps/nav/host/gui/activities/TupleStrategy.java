/*
 * Adds a user's tuple to the activity's tuple list for the tuple's group. When the activity
 * reports that this user is asking to clear drop points, that user's current tuples are removed
 * first. Both steps run while holding the list's lock.
 */
package com.ti.eps.nav.host.gui.activities;

import java.util.List;
import java.util.logging.Logger;

class TupleStrategy implements UserTupleStrategy
{
  /**
   * @description Logger for this class
   */
  private static final Logger log =
    Logger.getLogger(TupleStrategy.class.getName());

  public void
  addUserTuple(ActivityData activity, UserTuple tuple)
  {
    List<UserTuple> tuples =
      activity.getUserTuples(tuple.getTupleGroup(), true);
    activity.getActivityConfiguration().getListConfiguration();
    // Holding the list's monitor keeps the removal and the append together for other code that
    // locks the same list.
    synchronized (tuples)
    {
      if (activity.isUserRequestingClearDropPoints(tuple.getUser(), true))
      {
        // drop this user's current tuples before adding the new one
        for (int i = tuples.size() - 1; i >= 0; i--)
        {
          // Walking from the end means removing index i does not shift the entries still to be
          // visited.
          UserTuple tuple_i = tuples.get(i);
          if (tuple_i.isCurrent())
          {
            if (tuple_i.getUser().equals(tuple.getUser()))
            {
              tuples.remove(i);
            }
          }
        }
      }
      tuples.add(tuples.size(), tuple);
    } // synchronized (tuples)
  }
}
