package com.ti.eps.nav.host.gui.actions;

public class LoadActivitySettingsAction extends BaseAbstractAction {
}
