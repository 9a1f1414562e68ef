package com.ti.eps.nav.host.gui.dialogs;

import com.ti.eps.nav.host.gui.dialogs.wizard.SimpleWizardPanel;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A wizard page holding a file chooser without its own approve and cancel buttons; the wizard's
 * buttons finish the page.
 */
@SuppressWarnings("serial")
public class FileChooserPanel extends SimpleWizardPanel {

    private final JFileChooser fileChooser = new JFileChooser();
    private final String title;

    public FileChooserPanel(String title) {
        this.title = title;
        // Without its own buttons the chooser never fires approve, so callers read the selection
        // straight from it.
        fileChooser.setControlButtonsAreShown(false);
        add(fileChooser, BorderLayout.CENTER);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public JFileChooser getFileChooser() {
        return fileChooser;
    }

    public void setCurrentDirectory(File dir) {
        fileChooser.setCurrentDirectory(dir);
    }

    public void setFileSelectionMode(int mode) {
        fileChooser.setFileSelectionMode(mode);
    }
}
