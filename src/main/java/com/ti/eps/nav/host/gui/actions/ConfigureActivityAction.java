package com.ti.eps.nav.host.gui.actions;

public class ConfigureActivityAction extends BaseAbstractAction {
}
