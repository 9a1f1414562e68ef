package com.ti.eps.nav.host.gui.activities.ruler;

/**
 * Told when a {@link RulerModel}'s range, ticks or label mode change.
 */
public interface RulerModelListener {
    /**
     * Carries no detail of what changed; the ruler just repaints.
     */
    void modelUpdated();
}
