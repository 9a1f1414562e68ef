package com.ti.eps.nav.host.gui.roster;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;

import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Creates on screen popup menus for the RosterPanel and the RosterPanel
 * sub-panels
 */
public final class RosterPopupFactory {
  
 
  /**
   * Creates on-screen popup menu for Roster Panel based on the user's current
   * Selection.
   * 
   * @param roster the roster
   * @param quizPeriod the current class period
   * @return on-screen PopupMenu
   */
  public static OnScreenPopupMenu createPopupMenu(Roster roster, ClassPeriod quizPeriod) {
    // Get the current selection.
    Selection selection = Application.getInstance().getAppSelectionManager().getSelection();
    // Returns null unless people are selected; callers must handle a missing menu.
    if (!(selection instanceof PersonSelection)) return null;
    PersonSelection ps = (PersonSelection)selection;

    OnScreenPopupMenu popup = new OnScreenPopupMenu("RosterTable");

    // A mixed selection gets both the student and teacher sections, split by a separator.
    if (!ps.isAllTeachers()){
      // The popup is still empty here, so this separator is never added.
      if (popup.getComponentCount() > 0) popup.addSeparator();
      addStudentMenu(roster, quizPeriod, popup, selection, ps);
    }

    if (!ps.isAllStudents()){
      if (popup.getComponentCount() > 0) popup.addSeparator();
      addTeacherMenu(popup);
    }
    
    return popup;
  }
  
  
  
  /**
   * Creates on-screen popup menu for Portfolio Item.
   * @param quizPeriod class period associated with portfolio item
   * @param itemData the file associated with item
   * @return on-screen PopupMenu
   */
  public static OnScreenPopupMenu createPortfolioItemPopupMenu(ClassPeriod quizPeriod, File itemData) {
    OnScreenPopupMenu popup = new OnScreenPopupMenu("RosterTable");

    JMenuItem item = addMenuItemFromAction(popup, Application.getInstance().getActionManager().getAction("LaunchFileOS"));
    // The file path rides in the action command for the LaunchFileOS action to read.
    item.setActionCommand(itemData.getPath());
    item.setIcon(null);
    
    return popup;
  }

  
  
  private static void addTeacherMenu(OnScreenPopupMenu popup) {
    Action action = Application.getInstance().getActionManager().getAction("TeacherPreference");
    addMenuItemFromAction(popup, action);
  }

  private static void addStudentMenu(Roster roster, ClassPeriod cp, OnScreenPopupMenu popup, Selection selection, PersonSelection ps) {
    addMenuItemFromAction(popup, Application.getInstance().getActionManager().getAction("AddStudent"));
    addMenuItemFromAction(popup, Application.getInstance().getActionManager().getAction("EditStudent"));

    popup.add(new JSeparator());
    addMenuItemFromAction(popup, Application.getInstance().getActionManager()
                          .getAction("Cut"));
    addMenuItemFromAction(popup, Application.getInstance().getActionManager()
                          .getAction("Copy"));
    addMenuItemFromAction(popup, Application.getInstance().getActionManager()
                          .getAction("Paste"));
    addMenuItemFromAction(popup, Application.getInstance().getActionManager()
                          .getAction("DeleteStudent"));

    // Add move if more than one classPeriod in roster
    if (roster.getClassPeriods().size() > 1) {
      // Move To menu
      JMenu moveMenu = new JMenu(MessageUtils.lookupMessage("action.moveTo.text")); // $NON-NLS-1$
      popup.add(checkMenu(moveMenu));
      // Copy To menu
      JMenu copyMenu = new JMenu(MessageUtils.lookupMessage("action.copyTo.text")); // $NON-NLS-1$
      popup.add(checkMenu(copyMenu));

      // loop through all classPeriods, looking for ones that are not the current one
      for (ClassPeriod classPeriod : (List<ClassPeriod>)roster.getClassPeriods()) {
        // Equality with the current period decides which classes are offered as targets.
        if (!classPeriod.equals(cp)) {

          boolean enable = true;
          // loop through current student list looking for matches, one match means that
          // no other student can be moved into the class, we leave out the menu item without
          // listing off all the students
          Student[] students = ps.getStudents();
          for (int i = 0; i < students.length; i++) {
            Student student = students[i];
            // One selected student already in the target class drops that class from both Move and
            // Copy.
            if (classPeriod.getStudents().contains(student)) {
              enable = false;
            }
          }

          // Only add items that don't introduce a duplicate student
          if (enable) {
            JMenuItem moveItem = addMenuItemFromAction(moveMenu, Application.getInstance().getActionManager().getAction("MoveStudentTo"));
            moveItem.setText(classPeriod.getName().getName());
            // The action command carries the target class ID; the display text is only the class
            // name.
            moveItem.setActionCommand(classPeriod.getID());

            JMenuItem copyItem = addMenuItemFromAction(copyMenu, Application.getInstance().getActionManager().getAction("CopyStudentTo"));
            copyItem.setText(classPeriod.getName().getName());
            copyItem.setActionCommand(classPeriod.getID());
          }
        }
      }
    }

    popup.add(new JSeparator());

    // file transfer actions

    addMenuItemFromAction(popup, Application.getInstance().getActionManager()
                          .getAction("SendFiles"))
                          .setText(MessageUtils.lookupMessage("menu.Rosterpopup.Sendtoclass"));

    addMenuItemFromAction(popup, Application.getInstance().getActionManager()
                          .getAction("CollectFiles"))
                          .setText(MessageUtils.lookupMessage("menu.Rosterpopup.Collectfromclass"));

    addMenuItemFromAction(popup, Application.getInstance().getActionManager()
                          .getAction("DeleteFiles"))
                          .setText(MessageUtils.lookupMessage("menu.Rosterpopup.Deletefromclass"));

    // screen capture action
    addMenuItemFromAction(popup, Application.getInstance().getActionManager()
                          .getAction("ScreenCapture"));
  }  

  private static JMenuItem addMenuItemFromAction(JPopupMenu popup, Action action) {
    JMenuItem item = popup.add(action);
    item.setToolTipText(null);
    // Mnemonics and tooltips from the shared actions are cleared for the popup.
    item.setMnemonic(0);
    return checkMenuItem(item);
  }

  private static JMenuItem addMenuItemFromAction(JMenu menu, Action action) {
    JMenuItem item = menu.add(action);
    item.setToolTipText(null);
    item.setMnemonic(0);
    return checkMenuItem(item);
  }

  private static JMenuItem checkMenuItem(JMenuItem item) {
    // Icon-less items get a blank 16px icon so every label lines up in one column.
    if (item.getIcon() == null) {
      item.setIcon(GuiUtils.createImageIcon("blank.png", 16));
    }
    return item;
  }

    private static JMenu checkMenu(JMenu item) {
    if (item.getIcon() == null) {
      item.setIcon(GuiUtils.createImageIcon("blank.png", 16));
    }
    return item;
  }

}
