package com.ti.eps.nav.host.gui.dialogs;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog with the program's name, version and build. The key prefix picks the program
 * ("" for the classroom host, "apptool." for the App Transfer tool): its texts are
 * prefix + "about.title" and prefix + "about.text" (a MessageFormat pattern given the version and
 * the build).
 */
public class AboutDialog extends JDialog {

    public AboutDialog(Frame owner) {
        this(owner, "");
    }

    public AboutDialog(Frame owner, String prefix) {
        // Modal; the constructor returns before the dialog is shown.
        super(owner, true);
        init(prefix);
    }

    public AboutDialog(Dialog owner, String prefix) {
        super(owner, true);
        init(prefix);
    }

    private void init(String prefix) {
        setTitle(MessageUtils.lookupMessage(prefix + "about.title"));
        // The <html> wrapper makes JLabel render the formatted text as HTML; the version and the
        // build fill the pattern in that order.
        JLabel text = new JLabel("<html>" + MessageUtils.formatMessage(prefix + "about.text",
                MessageUtils.lookupMessage("version"), MessageUtils.lookupMessage("about.build")) + "</html>");
        text.setIcon(GuiUtils.createImageIcon("TI-navigator32.gif"));
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JButton ok = new JButton(MessageUtils.lookupMessage("error.ok"));
        ok.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK, which disposes the dialog.
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        // pack comes before setLocationRelativeTo so centring uses the final size.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
