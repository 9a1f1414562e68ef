/*
 * Exposes TableSorter's no-argument, model, and model-plus-header constructors publicly under a
 * roster type, adding no behavior.
 */
package com.ti.eps.nav.host.gui.roster;

import com.ti.eps.nav.host.gui.utilities.TableSorter;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Subclass of TableSorter to add needed public constructors
 */
public class RosterSorter extends TableSorter {
	public RosterSorter() {
		super();
	}
	public RosterSorter(TableModel model) {
		super(model);
	}
	public RosterSorter(TableModel model, JTableHeader tableHeader) {
		super(model, tableHeader);
	}
}
