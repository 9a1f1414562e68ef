package com.ti.eps.nav.host.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Modal dialog that shows the outcome of a job (e.g. how many students were imported) above the
 * log of the errors it met.
 */
public class ErrorStatusDialog extends JDialog {

    public ErrorStatusDialog(JDialog parent, String message, StringBuffer errorLog) {
        // The parent's title, or none without a parent; modal.
        super(parent, parent == null ? null : parent.getTitle(), true);

        // Preferred size of 12 rows by 50 columns; a longer log scrolls.
        JTextArea log = new JTextArea(errorLog.toString(), 12, 50);
        log.setEditable(false);
        log.setLineWrap(true);
        log.setWrapStyleWord(true);

        // The OK text comes from the look and feel, so it matches JOptionPane dialogs.
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);

        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(message), BorderLayout.NORTH);
        content.add(new JScrollPane(log), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        pack();
        // Centred on the parent, or on the screen when there is none.
        setLocationRelativeTo(parent);
    }
}
