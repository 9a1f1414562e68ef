package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.WindowSettings;
import com.ti.eps.nav.host.gui.activities.WindowSettingsException;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Lets the teacher type the graph window: x and y ranges and tick spacing.
 */
@SuppressWarnings("serial")
public class EditGraphSettingsAction extends BaseAbstractAction {
    /**
     * This order is the order of values in actionPerformed: 0 xMin, 1 xMax, 2 xScl, 3 yMin, 4
     * yMax, 5 yScl.
     */
    private static final String[] FIELDS = {"xMin", "xMax", "xScl", "yMin", "yMax", "yScl"};

    public EditGraphSettingsAction() {
        super("action.editGraphSettings");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WindowSettings ws = Application.getInstance().getGui().getActivities().getActivityData()
                .getActivityConfiguration().getWindowSettings();
        double[] values = {ws.getXMin(), ws.getXMax(), ws.getXScl(), ws.getYMin(), ws.getYMax(), ws.getYScl()};
        JPanel panel = new JPanel(new GridLayout(FIELDS.length, 2, 4, 4));
        JTextField[] fields = new JTextField[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            fields[i] = new JTextField(Double.toString(values[i]), 8);
            panel.add(new JLabel(MessageUtils.lookupMessage("activities.graphSettings." + FIELDS[i] + ".label")));
            panel.add(fields[i]);
        }
        String title = MessageUtils.lookupMessage("action.editGraphSettings");
        // After an error the dialog shows again with the typed text kept; Cancel leaves the
        // settings unchanged.
        while (JOptionPane.showConfirmDialog(Activities.getFrame(), panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            try {
                for (int i = 0; i < FIELDS.length; i++) {
                    // Every field is parsed before anything is set, so one bad number changes no
                    // setting.
                    values[i] = Double.parseDouble(fields[i].getText().trim());
                }
                // The bounds go in as xMin, xMax, yMin, yMax; the two scales are set after them.
                ws.setWindowBounds(values[0], values[1], values[3], values[4]);
                ws.setXScl(values[2]);
                ws.setYScl(values[5]);
                return;
            } catch (NumberFormatException | WindowSettingsException ex) {
                JOptionPane.showMessageDialog(Activities.getFrame(),
                        MessageUtils.lookupMessage("activities.graphSettings.invalid.text"), title,
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void updateEnableState() {
        // Always enabled.
        setEnabled(true);
    }
}
