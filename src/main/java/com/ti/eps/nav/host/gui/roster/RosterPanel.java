/*
 * Assembles the roster tool panel around the application's shared RosterViewModel. A
 * RosterViewPanel is registered as a model listener before any view is added, so that viewAdded
 * can place each view in its card layout. Three views are then added in a fixed order: the table,
 * the seating chart inside a scroll pane, and the student portfolio table. Finally, the view index
 * stored in the "view" application property, defaulting to 0, is made active.
 */
package com.ti.eps.nav.host.gui.roster;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.ToolsPanelItem;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for displaying students in a roster.
 */
public class RosterPanel extends ToolsPanelItem {
  private static final Logger log = Logger.getLogger("gui.roster.panel"); // $NON-NLS-1$

  public RosterPanel(HostModelManager model) {
    setName(MessageUtils.lookupMessage("classRoster.label"));
    setIcon(GuiUtils.createImageIcon("class24.gif")); //$NON-NLS-1$
    setLayout(new BorderLayout());
    
    PropertyManager pm = Application.getInstance().getPropertyManager();
    SelectionManager sm = Application.getInstance().getAppSelectionManager();
    // The stored value is a view index as text, for example "1" for the seating chart.
    String classRosterView = pm.getApplicationProps().getProperty("view","0");
    final RosterViewModel rosterViewModel = Application.getInstance().getGui().getRosterViewModel();

    // Panel containing the view tools and the switchable views
    RosterViewPanel mainRosterPanel = new RosterViewPanel();
    rosterViewModel.addListener(mainRosterPanel);

    // Add views to the RosterViewPanel
    RosterTable tableView = new RosterTable(model, pm);
    ImageIcon tableIcon = GuiUtils.createImageIcon("viewDetails24.gif"); //$NON-NLS-1$
    rosterViewModel.addView(tableView, MessageUtils.lookupMessage("tableRosterView.selectionTool.label"), tableIcon); // $NON-NLS-1$
    JScrollPane seatingChartView = new JScrollPane(new SeatingChart(sm, model, pm));
    rosterViewModel.addView(seatingChartView, MessageUtils.lookupMessage("seatingChartView.selectionTool.label"), GuiUtils.createImageIcon("viewSeatingChart24.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    StudentPortfolioTable studentPortfolioView = new StudentPortfolioTable(model, pm);
    rosterViewModel.addView(studentPortfolioView, MessageUtils.lookupMessage("studentPortfolioView.selectionTool.label"), GuiUtils.createImageIcon("viewStudentPortfolio24.gif")); //$NON-NLS-1$ //$NON-NLS-2$

    add(mainRosterPanel, BorderLayout.CENTER);
    
    // show current view
    try {
      // A non-numeric value throws NumberFormatException, and an index the model rejects throws
      // IndexOutOfBoundsException. Both are ignored, so a bad stored value does not stop
      // construction.
      rosterViewModel.setActiveView(Integer.valueOf(classRosterView).intValue());
    } catch (IndexOutOfBoundsException e) {
    } catch (NumberFormatException e) {
    }
  }

  /**
   * Shows the view tools above a CardLayout area, with one card per view.
   */
  static class RosterViewPanel extends JPanel implements RosterViewModel.Listener {
    private final RosterViewTools rosterViewerTools;
    private final JPanel rosterViewerPanel;
    private final CardLayout rosterViewerPanelLayout;

    public RosterViewPanel() {
      rosterViewerTools = new RosterViewTools();
      rosterViewerPanel = new JPanel();
      rosterViewerPanelLayout = new CardLayout();
      rosterViewerPanel.setLayout(rosterViewerPanelLayout);
      setLayout(new BorderLayout());
      add(rosterViewerTools, BorderLayout.NORTH);
      add(rosterViewerPanel, BorderLayout.CENTER);
    }
    
    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.roster.RosterViewModel.Listener#viewAdded(com.ti.eps.nav.host.gui.roster.RosterViewModel.View, com.ti.eps.nav.host.gui.roster.RosterViewModel)
     */
    public void viewAdded(RosterViewModel.View view, RosterViewModel rosterViewModel) {
      // The card name is the view's index in the model's list when it is added; for example, the
      // third view is "2".
      rosterViewerPanel.add(view.getComponent(), String.valueOf(rosterViewModel.getViews().indexOf(view)));
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.roster.RosterViewModel.Listener#activeViewChanged(int, int, com.ti.eps.nav.host.gui.roster.RosterViewModel)
     */
    public void activeViewChanged(int previousIndex, int activeIndex, RosterViewModel rosterViewModel) {
      // Works only because card names are the same index strings given in viewAdded.
      rosterViewerPanelLayout.show(rosterViewerPanel, String.valueOf(activeIndex));
    }
    
  }
}
