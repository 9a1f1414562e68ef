package com.ti.eps.nav.host.gui.actions;

public class ClearActivityDataAction extends BaseAbstractAction {
}
