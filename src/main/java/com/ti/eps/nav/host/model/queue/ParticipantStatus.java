package com.ti.eps.nav.host.model.queue;

/**
 * The state a participant is shown in (see ParticipantStatusManager and
 * GuiUtils.colorForStatus).
 */
public enum ParticipantStatus {
    /**
     * Declared order sets ordinal() and compareTo(), so reordering changes both.
     */
    OK,
    WARNING,
    ERROR
}
