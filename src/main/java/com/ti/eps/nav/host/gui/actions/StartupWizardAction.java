/*
 * After the user confirms, collects class periods through AddClassPeriodDialog, adds each one to
 * the roster, and creates a data folder for it. For dialog status 1 or 3, every entered class name
 * and device type becomes a ClassPeriod. When the dialog's with-students vector holds a period of
 * the same name, that period object is added instead. A Collect subdirectory is then created under
 * the class's folder in the application data directory.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.dialogs.AddClassPeriodDialog;
import com.ti.eps.nav.host.gui.dialogs.ClassPeriodElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class StartupWizardAction extends BaseAbstractAction 
{
  private static final String COLLECT_DIRECTORY = "Collect"; 

  private static final Logger logger = Logger.getLogger(StartupWizardAction.class.getName());
  
  public StartupWizardAction(){super("action.startupWizard");}
  public void actionPerformed(ActionEvent e) { showWizard(); }
  private void showWizard()
  {
    if(JOptionPane.showConfirmDialog(
      Application.getInstance().getGui().getAppFrame(),
      MessageUtils.lookupMessage("startupWizard.runStartupOption.description.text"),
      MessageUtils.lookupMessage("startupWizard.runStartupOption.title.label"),
      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
    {
      AddClassPeriodDialog classPeriodDialog = new AddClassPeriodDialog(Application.getInstance().getGui().getAppFrame());
      classPeriodDialog.pack();
      classPeriodDialog.setLocationRelativeTo(Application.getInstance().getGui().getAppFrame());
      classPeriodDialog.show(); 
      // Only statuses 1 and 3 add anything; any other status leaves the roster unchanged.
      if((classPeriodDialog.getStatus() == 1)||
         (classPeriodDialog.getStatus() == 3))
      {
        Vector classPeriodWithStudents = classPeriodDialog.getClassPeriodwithStudents();
        ClassPeriodElement [] classElements = classPeriodDialog.getClassPeriods();
        for(int j = 0; j < classElements.length; j++)
        {
          ClassPeriod newClassPeriod = new ClassPeriod(new ClassPeriodName(classElements[j].getClassName()), classElements[j].getDeviceTypeID());
          Iterator cpIter = classPeriodWithStudents.iterator();
          while(cpIter.hasNext())
          {
            ClassPeriod cp = (ClassPeriod)cpIter.next();
            // The first match by name replaces the freshly built period; with no match the new
            // period is added as built.
            if(cp.getName().equals(newClassPeriod.getName()))
            {
              newClassPeriod = cp;
              break;
            }
          }
          Application.getInstance().getHostModelManager().getRoster().add(newClassPeriod);
          File dataDirectory = Application.getInstance().getDataDirectory();
          File classDirectory = new File(dataDirectory, classElements[j].getClassName());
          File collectDirectory = new File(classDirectory, COLLECT_DIRECTORY);
          // mkdirs also returns false when the directory already exists, so a repeated class name
          // only logs at fine level and the loop continues.
          if (!collectDirectory.mkdirs())
            logger.fine("Unable to create directory " + collectDirectory);  
        }
      }  
    }    
  }
  /**
   * The wizard is available only while no class session is current.
   */
  public void updateEnableState()
  { this.setEnabled(ClassSession.getCurrent() == null); }
}
