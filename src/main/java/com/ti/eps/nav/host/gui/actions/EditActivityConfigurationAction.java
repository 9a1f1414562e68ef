package com.ti.eps.nav.host.gui.actions;

public class EditActivityConfigurationAction extends BaseAbstractAction {
}
