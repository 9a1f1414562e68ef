package com.ti.eps.nav.host.gui.dialogs;

public class LoadActivityDataWizard extends javax.swing.JPanel {
}
