package com.ti.eps.nav.host.gui.dialogs.wizard;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog that shows its WizardPanels one at a time. With one page it offers OK and Cancel; with
 * more, Back, Next, Finish (on the last page) and Cancel. OK and Finish call ok() and finish(),
 * which a subclass may override to check its input: returning false keeps the dialog open.
 * getStatus() tells afterwards how the dialog was left: 1 confirmed, 0 cancelled or closed.
 */
public class WizardDialog extends JDialog {

    private static final int CANCELLED = 0;
    private static final int CONFIRMED = 1;

    private final List<WizardPanel> panels = new ArrayList<WizardPanel>();
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cards = new JPanel(cardLayout);
    private final JButton backButton = new JButton(MessageUtils.lookupMessage("wizard.back.text"));
    /**
     * This is package-visible so SimpleWizardDialog can turn it on and off.
     */
    final JButton nextButton = new JButton(MessageUtils.lookupMessage("wizard.next.text"));
    private final JButton okButton = new JButton(MessageUtils.lookupMessage("wizard.ok.text"));
    private final JButton finishButton = new JButton(MessageUtils.lookupMessage("wizard.finish.text"));
    private final JButton cancelButton = new JButton(MessageUtils.lookupMessage("wizard.cancel.text"));
    private int current;
    /**
     * The status stays CANCELLED unless OK or Finish closes the dialog, so any other way out reads
     * as cancelled.
     */
    private int status = CANCELLED;
    private boolean cancelable = true;

    public WizardDialog(Frame owner, boolean modal) {
        super(owner, modal);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(okButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        getContentPane().add(cards, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPanel(current - 1);
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPanel(current + 1);
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        // The listener below handles the close box, so a non-cancelable dialog ignores it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (cancelable) {
                    cancel();
                }
            }
        });
        // With no pages yet, only OK and Cancel show, since a single page counts as zero or one.
        updateButtons();
    }

    public void addWizardPanel(WizardPanel panel) {
        panels.add(panel);
        // Pages are keyed in the card layout by index as text: "0", "1", and so on.
        cards.add(panel, String.valueOf(panels.size() - 1));
        // Re-showing the current page updates the title and buttons for the new page count. The
        // first page added is shown as page 0.
        showPanel(current);
    }

    public void setOKText(String text) {
        okButton.setText(text);
    }

    public void setFinishText(String text) {
        finishButton.setText(text);
    }

    /**
     * Whether the user may leave without confirming: Cancel and the window's close box.
     */
    public void setIsCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        updateButtons();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Confirm and close; returns whether the dialog closed.
     */
    public boolean ok() {
        // A subclass keeps the dialog open by overriding this and returning false without calling
        // it.
        return close(CONFIRMED);
    }

    /**
     * Confirm on the last page and close; returns whether the dialog closed.
     */
    public boolean finish() {
        return close(CONFIRMED);
    }

    private void cancel() {
        close(CANCELLED);
    }

    private boolean close(int status) {
        // The status is stored before hiding, so a modal caller returning from setVisible reads
        // the final value.
        this.status = status;
        setVisible(false);
        dispose();
        return true;
    }

    /**
     * The index must be within 0 to pages-1. Back and Next are disabled at the ends.
     */
    private void showPanel(int index) {
        current = index;
        cardLayout.show(cards, String.valueOf(index));
        setTitle(panels.get(index).getTitle());
        updateButtons();
    }

    private void updateButtons() {
        boolean single = panels.size() <= 1;
        backButton.setVisible(!single);
        nextButton.setVisible(!single);
        finishButton.setVisible(!single);
        okButton.setVisible(single);
        cancelButton.setVisible(cancelable);
        backButton.setEnabled(current > 0);
        // With 3 pages, Back is enabled on pages 1-2, Next on 0-1, and Finish only on page 2.
        nextButton.setEnabled(current < panels.size() - 1);
        finishButton.setEnabled(current == panels.size() - 1);
    }
}
