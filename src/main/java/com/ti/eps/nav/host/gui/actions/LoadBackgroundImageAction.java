package com.ti.eps.nav.host.gui.actions;

public class LoadBackgroundImageAction extends BaseAbstractAction {
}
