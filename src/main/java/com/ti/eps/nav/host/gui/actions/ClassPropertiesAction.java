package com.ti.eps.nav.host.gui.actions;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows and edits the selected class period's properties: its calculator family (not while a
 * class session is open), the folder collected files go to and the student portfolio folder.
 * An emptied folder field goes back to the default folder.
 */
@SuppressWarnings("serial")
public class ClassPropertiesAction extends BaseAbstractAction {

    public ClassPropertiesAction() {
        super("action.classProperties");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Application app = Application.getInstance();
        // The action is enabled only while a class period is selected, so cp is not null here.
        ClassPeriod cp = app.getAppSelectionManager().getSelectedClassPeriod();
        PropertyManager pm = app.getPropertyManager();

        // The item order must match the device type numbers: index 0 is the TI83-84 family and 1
        // is the TI73. setSelectedIndex depends on this.
        JComboBox deviceType = new JComboBox(new String[] {
                MessageUtils.lookupMessage("status.deviceType.TI83-84Family.text"),
                MessageUtils.lookupMessage("status.deviceType.TI73.text") });
        deviceType.setSelectedIndex(cp.getDeviceType());
        // The calculator family stays fixed while a class session is open.
        deviceType.setEnabled(ClassSession.getCurrent() == null);
        // The fields start with the folder now in effect, which may be the default.
        String collect = pm.getUnsolicitedFileLocation(cp).getPath();
        String portfolio = pm.getStudentPortfolioFileLocation(cp).getPath();
        JTextField collectField = new JTextField(collect, 25);
        JTextField portfolioField = new JTextField(portfolio, 25);

        JPanel panel = new JPanel(new FormLayout("right:pref, 4dlu, pref, 4dlu, pref",
                "p, 4dlu, p, 4dlu, p, 4dlu, p"));
        CellConstraints cc = new CellConstraints();
        panel.add(new JLabel(MessageUtils.lookupMessage("classProperties.className")), cc.xy(1, 1));
        panel.add(new JLabel(cp.getName().getName()), cc.xy(3, 1));
        panel.add(new JLabel(MessageUtils.lookupMessage("addClassPeriod.deviceType")), cc.xy(1, 3));
        panel.add(deviceType, cc.xy(3, 3));
        panel.add(new JLabel(MessageUtils.lookupMessage("classProperties.collectFolder")), cc.xy(1, 5));
        panel.add(collectField, cc.xy(3, 5));
        panel.add(browseButton(collectField), cc.xy(5, 5));
        panel.add(new JLabel(MessageUtils.lookupMessage("classProperties.portfolioFolder")), cc.xy(1, 7));
        panel.add(portfolioField, cc.xy(3, 7));
        panel.add(browseButton(portfolioField), cc.xy(5, 7));

        if (JOptionPane.showConfirmDialog(app.getGui().getAppFrame(), panel,
                MessageUtils.formatMessage("classProperties.title", cp.getName().getName()),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        // Only a changed choice is written to the class period.
        if (deviceType.getSelectedIndex() != cp.getDeviceType()) {
            cp.setDeviceType(deviceType.getSelectedIndex());
        }
        // Only a changed folder is stored, so an unchanged default keeps following the data folder
        if (!collectField.getText().equals(collect)) {
            // Text that is blank or only spaces becomes null, which sets the folder back to the
            // default.
            pm.setUnsolicitedFileLocation(cp, folder(collectField));
        }
        if (!portfolioField.getText().equals(portfolio)) {
            pm.setStudentPortfolioFileLocation(cp, folder(portfolioField));
        }
    }

    /**
     * Example: "  " gives null, and " C:\data " gives the folder C:\data.
     */
    private static File folder(JTextField field) {
        String path = field.getText().trim();
        return path.length() == 0 ? null : new File(path);
    }

    private static JButton browseButton(final JTextField field) {
        JButton browse = new JButton(MessageUtils.lookupMessage("classProperties.browse"));
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens at whatever path the field holds now.
                JFileChooser chooser = new JFileChooser(field.getText());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(field) == JFileChooser.APPROVE_OPTION) {
                    field.setText(chooser.getSelectedFile().getPath());
                }
            }
        });
        return browse;
    }

    @Override
    public void updateEnableState() {
        setEnabled(Application.getInstance().getAppSelectionManager().getSelectedClassPeriod() != null);
    }
}
