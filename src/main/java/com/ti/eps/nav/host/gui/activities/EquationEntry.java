package com.ti.eps.nav.host.gui.activities;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Equation Entry lets a user enter an equation for a particular EquationHandler.
 *
 */
public class EquationEntry extends JPanel {
    /**
     * The name is shown as the label text before "=" and passed on with every equation entered.
     */
    private final String equationName;
    private EquationTextField equationEntryBox;
    private JButton equationEnterButton;

    /**
     * Creates an instance of equation entry with the specified name.
     *
     * @param equationName The equation name.
     */
    public EquationEntry(String equationName) {
        this.equationName = equationName;
        this.initUI();
    }

    /**
     * Sets the text in the equation entry text field.
     *
     * @param value The equation entry text field value.
     */
    public void setText(String value) {
        this.equationEntryBox.setText(value);
    }

    /**
     * Initializes the UI.
     */
    private void initUI() {
        this.equationEntryBox = new EquationTextField(20);
        // Pressing Enter in the field and clicking the button both go through addEquation.
        this.equationEntryBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EquationEntry.this.addEquation();
            }
        });

        this.equationEnterButton = new JButton(MessageUtils
            .lookupMessage("activities.equationEntryEquation"
            + ".enterButton.text"));
        this.equationEnterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EquationEntry.this.addEquation();
            }
        });

        // Row one holds label, field and button; row two spans the fraction toolbar across those
        // three cells.
        this.setLayout(new FormLayout("0dlu, d, 2dlu, d, 2dlu, d, 0dlu",
        "0dlu, d, 0dlu, d, 0dlu"));

        CellConstraints cc = new CellConstraints();
        this.add(new JLabel(equationName + "="), cc.xy(2, 2));
        this.add(this.equationEntryBox, cc.xy(4, 2));
        this.add(equationEnterButton, cc.xy(6, 2));
        this.add(new FractionToolbar(), cc.xyw(2, 4, 5));
    }

    /**
     * Processes the user entered equation adding it to the Equation activity.
     *
     */
    private void addEquation() {
        // Equations entered here are always attributed to the roster's teacher.
        EquationUpdater.addEquation(
            this.equationName, this.equationEntryBox,
            Application.getInstance().getHostModelManager()
                                     .getRoster().getTeacher());
    }
}
