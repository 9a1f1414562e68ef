/*
 * Hands a poll component to the shared QuickPollManager to start it; the wrapper itself keeps no
 * state.
 */
package com.ti.eps.scripting.navigator.quickPoll;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;

import java.io.Serializable;

public class QuickPoll implements Serializable {

	public void startPoll(ComponentDataModel pollComp) {
		QuickPollManager.getInstance().startPoll(pollComp);
	}

}
