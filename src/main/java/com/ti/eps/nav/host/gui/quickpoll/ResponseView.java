package com.ti.eps.nav.host.gui.quickpoll;

import com.ti.eps.nav.host.model.quickpoll.QuickPollData;

import java.awt.Point;

/**
 * Used by a ResponseAssister to display popup menu on a per-response basis
 */
public interface ResponseView {

  String getResponse(Point point);

  QuickPollData getQuickPollData();
}
