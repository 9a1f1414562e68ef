package com.ti.eps.nav.host.gui.dialogs;

public class ActivityConfigurationPanel extends javax.swing.JPanel {
}
