/*
 * A two-page wizard that lets the user pick which named data items to save and a folder to save
 * them into. The caller hands over parallel name and value arrays through setDataToSave, which
 * fills the first page's list with every name selected. ok or finish then runs okFinish, which
 * resolves the folder, adds the chosen filter's extension to the names, asks before overwriting
 * and records the names to write. Afterwards getSaveNames and getSaveObjects return those names
 * and their matching values, looked up through dataNames as okFinish renamed them.
 */
package com.ti.eps.nav.host.gui.dialogs;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardDialog;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardPanel;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilter;
import com.ti.eps.nav.host.gui.utilities.CustomFileFilterBuilder;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class SaveDataWizard extends WizardDialog {
    private DataSelectionPanel dataSelectionPanel;
    private FileChooserPanel fileChooserPanel;
    /**
     * Parallel to dataValues: dataNames[i] names dataValues[i]. okFinish may rename entries in
     * place so they carry the file extension.
     */
    private String[] dataNames;
    private Object[] dataValues;
    /**
     * Set only by a successful okFinish; null before that.
     */
    private String[] selectedNames;

    public SaveDataWizard(Frame parent, boolean isModal) {
        super(parent, isModal);
        initUI();
    }

    public void setCurrentDirectory(File dir) {
        fileChooserPanel.setCurrentDirectory(dir);
    }

    public File getDirectory() {
        // Takes the first non-empty value of: the name typed in the chooser's file name box, the
        // UI's directory name, the chooser's current folder, then its selected file. The casts
        // require the chooser to use a BasicFileChooserUI.
        String str = ((BasicFileChooserUI)fileChooserPanel.getFileChooser().getUI()).getFileName();
        if( null == str || str.equals("") )
          str = ((BasicFileChooserUI)fileChooserPanel.getFileChooser().getUI()).getDirectoryName();

        if( null == str || str.equals("") )
          str = fileChooserPanel.getFileChooser().getCurrentDirectory().getAbsolutePath();

        if( null == str || str.equals("") )
          str = fileChooserPanel.getFileChooser().getSelectedFile().getAbsolutePath();

        File file = new File(str);
        // A typed folder name is taken in the chooser's current folder, as the chooser does
        if( !file.isAbsolute() )
          file = new File(fileChooserPanel.getFileChooser().getCurrentDirectory(), str);

        // A missing path is never a directory, so this rejects only paths that do not exist; the
        // user sees an error and null is returned, which stops okFinish.
        if( !file.exists() && !file.isDirectory() ) {
          // NO FILE EXISTS, EITHER

          JOptionPane.showMessageDialog(this,
                                        MessageUtils.lookupMessage(
                                          "saveDataWizard.noFileExists.text"),
                                        MessageUtils.lookupMessage(
                                          "saveDataWizard.noFileExists.title"),
                                        JOptionPane.ERROR_MESSAGE);
          file = null;
        }

        return file;
    }

    public void setDataToSave(String[] dataNames,
                              Object[] dataValues) {
        this.dataNames = dataNames;
        this.dataValues = dataValues;
        dataSelectionPanel.updateList();
    }

    public String[] getSaveNames() {
        return selectedNames;
    }

    public Object[] getSaveObjects() {
        // Maps each saved name back to its value by scanning dataNames; for example, names {b}
        // with dataNames {a, b} and values {1, 2} gives {2}. A name found twice in dataNames
        // contributes each of its values.
        String[] names = getSaveNames();
        List<Object> value = new ArrayList<Object>();

        for(int i = 0; i < names.length; ++i) {
            for(int j = 0; j < dataNames.length; ++j) {
                if(dataNames[j].equals(names[i])) {
                    value.add(dataValues[j]);
                }
            }
        }

        return value.toArray();
    }

    protected void initUI() {
        dataSelectionPanel = new DataSelectionPanel();
        // Create the file chooser with the "Save" instructions wanted
        // in the "File name" box
        String saveName = (String)UIManager.get("FileChooser.fileNameLabelText");
        // The label text is swapped only while the FileChooserPanel is built and is restored right
        // after, so later file choosers keep the default label.
        UIManager.put("FileChooser.fileNameLabelText", 
                      MessageUtils.lookupMessage(
                      "fileChooserPanel.directoryLabelText.text"));
        fileChooserPanel = new FileChooserPanel(
                      MessageUtils.lookupMessage(
                      "fileChooserPanel.selectSaveDirectory.title"));
        UIManager.put("FileChooser.fileNameLabelText", saveName);

        fileChooserPanel.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // With accept-all turned off, the chooser's filter is one of those added below, which
        // okFinish casts to CustomFileFilter.
        fileChooserPanel.getFileChooser().setAcceptAllFileFilterUsed(false);

        List<CustomFileFilter> filters = CustomFileFilterBuilder.addFilters("saveDataWizard.fileFilter", fileChooserPanel.getFileChooser());
        DBUSDataType[] savableData = null;
        CustomFileFilter filter;
        // Preselect the filter whose extension belongs to the current device
        for( Iterator<CustomFileFilter> i = filters.iterator(); i.hasNext(); ) {
          filter = i.next();
          savableData = DBUSDataType.findByExtension( filter.getFilterExtension() );
          for( int j = 0; j < savableData.length; j++ ) {
            if( savableData[j].getDeviceCode().equals( Application.getDeviceCode() ) ) {
              fileChooserPanel.getFileChooser().setFileFilter(filter);
              break;
            }
          }
        }

        addWizardPanel(dataSelectionPanel);
        addWizardPanel(fileChooserPanel);
        setOKText(MessageUtils.lookupMessage(
                     "saveDataWizard.saveButton.text"));
        setFinishText(MessageUtils.lookupMessage(
                     "saveDataWizard.saveButton.text"));
    }

    public boolean ok() {
      // okFinish runs before the wizard's own handling; if it fails, the wizard stays open.
      if( !okFinish() ) {
        return false;
      }

      return super.ok();
    }

    public boolean finish() {
      if( !okFinish() ) {
        return false;
      }

      return super.finish();
    }

    /**
     * Builds the final name list. A selected name without the filter's extension gets it appended:
     * with extension 8xl, the name scores becomes scores.8xl, and the same entry in dataNames is
     * renamed so getSaveObjects still matches it. A name already ending in .8XL is kept as is,
     * because the comparison ignores case.
     */
    private boolean okFinish() {
      int result = 0;
      File dir = getDirectory();

      if( null == dir ) {
        return false;
      }

      CustomFileFilter filter =
        (CustomFileFilter)fileChooserPanel.getFileChooser().getFileFilter();
      String ext = filter.getFilterExtension();
      File tmpFile;
      String names[] = dataSelectionPanel.getSelectedNames();
      // Copy taken so that a cancel can undo the renames.
      String savedDataNames[] = dataNames.clone();
      List<String> selectedNames = new ArrayList<String>(names.length);
      String fname;

      for(int i = 0; i < names.length; ++i) {
        tmpFile = new File(dir, names[i]);
        fname = CustomFileFilter.getExtension(tmpFile);
        if((fname == null) ||
           (!(fname.equalsIgnoreCase(ext)))) {
          tmpFile = new File(tmpFile.toString().concat(".").concat(ext));
          String oldName = names[i];
          names[i] = tmpFile.getName();
          // Rename the matching data entry so getSaveObjects can still find it
          for(int j = 0; j < dataNames.length; ++j) {
            if(dataNames[j].equals(oldName)) {
              dataNames[j] = tmpFile.getName();
              break;
            }
          }
        }

        // For an existing file, yes keeps the name, cancel restores dataNames and aborts the whole
        // save, and any other answer leaves out just that name.
        if(tmpFile.exists()) {
          result = JOptionPane.showConfirmDialog(this,
                                          MessageUtils.formatMessage(
                                          "saveDataWizard.overwriteOption.text",       
                                          names[i]),
                                          MessageUtils.lookupMessage(
                                          "saveDataWizard.overwriteOption.title"),
                                          JOptionPane.YES_NO_CANCEL_OPTION,
                                          JOptionPane.WARNING_MESSAGE);
          if(result == JOptionPane.CANCEL_OPTION) {
            System.arraycopy(savedDataNames, 0, dataNames, 0, dataNames.length);
            return false;
          } else if(result == JOptionPane.YES_OPTION) {
            selectedNames.add(names[i]);
          }
        } else {
          selectedNames.add(names[i]);
        }
      }

      String sNames[] = new String[selectedNames.size()];
      System.arraycopy(selectedNames.toArray(), 0, sNames, 0, sNames.length);

      this.selectedNames = sNames;
      return true;
    }

    /**
     * First wizard page, listing the names from dataNames.
     */
    private class DataSelectionPanel extends WizardPanel {
        JList list;

        private DataSelectionPanel() {
            super(MessageUtils.lookupMessage(
                  "saveDataWizard.selectData.title"));
            initUI();
        }

        private void initUI() {
            list = new JList();
            setLayout(new FormLayout(
                          "0dlu, fill:pref:grow, 0dlu",
                          "0dlu, fill:pref:grow, 0dlu"));
            CellConstraints cc = new CellConstraints();
            add(list, cc.xy(2, 2));
        }

        /**
         * Shows a sorted copy of the names with every row selected, so everything is saved by
         * default.
         */
        private void updateList() {
            List<String> value = new ArrayList<String>();
            value.addAll(Arrays.asList(dataNames));
            Collections.sort(value);
            list.setListData(value.toArray());

            int indices[] = new int[value.size()];

            for(int i = 0; i < value.size(); ++i) {
                indices[i] = i;
            }

            list.setSelectedIndices(indices);
        }

        /**
         * Copies the selected list values into a String array; the list holds only the names taken
         * from dataNames.
         */
        private String[] getSelectedNames() {
            Object[] selected = list.getSelectedValues();
            String[] value = new String[selected.length];
            System.arraycopy(selected, 0, value, 0, selected.length);

            return value;
        }
    }

}
