package com.ti.eps.nav.host.quickpoll;

import com.ti.eps.nav.host.model.quickpoll.QuickPollData;

import java.util.EventObject;

/**
 * Fired by the QuickPollManager. getState is the state the manager was in before the change (the
 * manager itself already holds the new one); getPollData is the poll the event is about.
 */
public class QuickPollEvent extends EventObject {

	/**
	 * For a state change, this is the state before it. For pollSendResults, it is the state at the
	 * time of sending.
	 */
	private final QuickPollManager.State state;
	private final QuickPollData pollData;

	public QuickPollEvent(QuickPollManager manager, QuickPollManager.State state, QuickPollData pollData) {
		super(manager);
		this.state = state;
		this.pollData = pollData;
	}

	public QuickPollManager getManager() {
		// The constructor takes only a QuickPollManager as source, so this cast always holds.
		return (QuickPollManager) getSource();
	}

	public QuickPollManager.State getState() {
		return state;
	}

	public QuickPollData getPollData() {
		return pollData;
	}
}
