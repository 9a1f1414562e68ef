package com.ti.eps.nav.host.gui.activities;

public class ListConfiguration {
}
