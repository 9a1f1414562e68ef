package com.ti.eps.nav.apptool;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows each calculator's progress while the workers transfer; closing it stops the workers.
 */
public class TransferDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  /** Fixed size of the tool's table headers. */
  public static final Dimension TABLE_HEADER_DIM = new Dimension(100, 20);

  public TransferDialog(Window parent, TransferModel model) {
    super(parent, MessageUtils.lookupMessage("apptool.transfer.title"));
    // Disposing fires windowClosed, so the close box and the Stop button both reach the listener
    // below.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    JTable table = new JTable(model);
    table.getTableHeader().setPreferredSize(TABLE_HEADER_DIM);
    table.getTableHeader().setReorderingAllowed(false);
    table.getColumnModel().getColumn(0).setPreferredWidth(100);
    table.getColumnModel().getColumn(1).setPreferredWidth(300);

    JButton stop = new JButton(MessageUtils.lookupMessage("apptool.transfer.stop"));
    stop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    // Uses windowClosed, not windowClosing, so the workers stop however the dialog is disposed.
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        OSTransferWorker.stop();
      }
    });

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(stop);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(420, 300);
    setLocationRelativeTo(parent);
    // The constructor shows the dialog itself; callers need not call setVisible.
    setVisible(true);
  }
}
