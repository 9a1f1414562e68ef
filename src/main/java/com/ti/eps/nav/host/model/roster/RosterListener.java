package com.ti.eps.nav.host.model.roster;

import java.util.EventListener;

/**
 * Told by the roster when its elements are changed, inserted or removed.
 */
public interface RosterListener extends EventListener {

    /**
     * Called for elements already in the roster whose data changed; additions and removals have
     * their own methods.
     */
    public void rosterNodesChanged(RosterModelEvent event);

    public void rosterNodesInserted(RosterModelEvent event);

    public void rosterNodesRemoved(RosterModelEvent event);
}
