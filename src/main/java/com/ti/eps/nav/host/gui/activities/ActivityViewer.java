/*
 * Builds the activity display as a stack of cards: one card holds a five-tab pane of list,
 * list-and-graph, graph, graph-and-equation and equation views, and two more cards hold the number
 * line and estimation viewers. The card shown follows the activity type in the shared activity
 * configuration, and a configuration listener re-runs that choice on the event thread whenever the
 * configuration changes. Each tab wraps its view with an activity toolbar, and several views
 * register as activity data listeners to react to masking and tuple group changes. The constructor
 * adds every card before making the first choice, because the card names must already be known to
 * the layout.
 */
package com.ti.eps.nav.host.gui.activities;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.ToolsPanel;
import com.ti.eps.nav.host.gui.ToolsPanelItem;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationActivityViewer;
import com.ti.eps.nav.host.gui.activities.grapher.GrapherControl;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineViewer;
import com.ti.eps.nav.host.service.Viewscreen;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * View and control for viewing activity
 */
class ActivityViewer extends JPanel {
    /**
     * Tab positions; tabs are inserted in this order, so each index is also the tab's final
     * position, and any new insert must keep the sequence 0 to 4.
     */
    private static final int LIST_TAB = 0;
    private static final int LIST_GRAPH_TAB = 1;
    private static final int GRAPH_TAB = 2;
    private static final int GRAPH_EQUATION_TAB = 3;
    private static final int EQUATION_TAB = 4;
    /** Card of the tabs; the number line and estimation cards are named after their activity type. */
    private static final String TABS = "tabs";
    /**
     * Layout of this panel; its card names are TABS or an activity type name, and showViewerOfType
     * picks among them.
     */
    private final CardLayout viewers = new CardLayout();
    private final Activities activities;
    private JTabbedPane activityTabPane;
    /**
     * Set only when the viewscreen service is enabled; the instance registers itself as a data
     * listener and is held here but not read by this class.
     */
    private ActivityViewscreen activityViewscreen;
    /**
     * Held so getGraphEquationViewPanel can return the one instance placed in the graph and
     * equation tab.
     */
    private GraphEquationViewPanel graphEquationViewPanel;

    /**
     * Create a viewer
     *
     * @param activities the Activities instance
     */
    ActivityViewer(Activities activities) {
        this.activities = activities;
        // Cards are added here, before any call to showViewerOfType, so the card names it asks for
        // exist.
        initUI();

        ActivityData activityData = activities.getActivityData();
        if (Viewscreen.isViewscreenEnabled()) {
            activityViewscreen = new ActivityViewscreen(activityData);
        }
        // Configuration events may arrive on any thread, so the card switch is posted to the Swing
        // event thread.
        activityData.getActivityConfiguration().addActivityConfigurationListener(new ActivityConfigurationAdapter() {
            public void activityConfigurationChanged(ActivityConfigurationEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showViewerOfType();
                    }
                });
            }
        });
        // Sets the first card from the current type; without this call the layout keeps the first
        // card added, the tabs, even for a number line activity.
        showViewerOfType();
    }

    /**
     * The number line and estimation activities show their own viewer in place of the tabs.
     */
    private void showViewerOfType() {
        ActivityType type = activities.getActivityData().getActivityConfiguration().getActivityType();
        boolean own = type == ActivityType.NUMBERLINE || type == ActivityType.ESTIMATION;
        // Example: NUMBERLINE shows the card named "NUMBERLINE", and any other type, such as a
        // graphing one, falls back to the tab card.
        viewers.show(this, own ? type.name() : TABS);
    }

    private void initUI() {
        activityTabPane = new ToolsPanel();
        // Gives every tab an equal share of the pane width instead of a width fitted to its title.
        activityTabPane.setUI(new WideTabTabbedPaneUI());

        // The two toolbar flags say whether list and graph controls apply: list tabs enable the
        // list, graph tabs enable the graph, and the equation tab enables neither.
        activityTabPane.add(
                new ActivityTab(new ListViewPanel(), true, false), LIST_TAB);
        activityTabPane.add(
                new ActivityTab(new ListGraphViewPanel(), true, true),
                LIST_GRAPH_TAB);
        activityTabPane.add(
                new ActivityTab(new GraphViewPanel(), false, true), GRAPH_TAB);
        graphEquationViewPanel = new GraphEquationViewPanel();
        activityTabPane.add(
                new ActivityTab(graphEquationViewPanel, false, true),
                GRAPH_EQUATION_TAB);
        activityTabPane.add(new ActivityTab(new EquationViewPanel(), false, false),
                EQUATION_TAB);
        // The pane opens on the graph tab.
        activityTabPane.setSelectedIndex(GRAPH_TAB);

        setLayout(viewers);
        // Card names must match the names showViewerOfType asks for; the two activity viewers are
        // keyed by the enum constant's name.
        add(activityTabPane, TABS);
        add(new NumberlineViewer(), ActivityType.NUMBERLINE.name());
        add(new EstimationActivityViewer(activities), ActivityType.ESTIMATION.name());
    }

    /**
     * Gets the GraphEquationViewPanel
     *
     * @return the GraphEquationViewPanel
     */
    public GraphEquationViewPanel getGraphEquationViewPanel() {
        return graphEquationViewPanel;
    }

    /**
     * Tab width comes from the pane, not from the title's font metrics.
     */
    private class WideTabTabbedPaneUI extends BasicTabbedPaneUI {
        protected int calculateTabWidth(int tabPlacement, int tabIndex,
                                        FontMetrics metrics) {
            // Pane width minus its left and right insets and the tab area insets, divided by the
            // tab count. Example: a 510-pixel pane with 5-pixel side insets and no tab area insets
            // gives 500 / 5 = 100 pixels per tab; integer division drops any remainder.
            return (tabPane.getSize().width - (tabPane.getInsets().right +
                    tabPane.getInsets().left) - (tabAreaInsets.left + tabAreaInsets.right)) /
                    tabPane.getTabCount();
        }
    }

    /**
     * Tab component: the activity toolbar sits on top and the wrapped view fills the rest; the
     * view's name and icon are copied onto the tab component.
     */
    private class ActivityTab extends ToolsPanelItem {
        private ActivityTab(ToolsPanelItem vp, boolean isListAvailable,
                            boolean isGraphAvailable) {
            setLayout(new BorderLayout());
            add(new ActivityToolbar(activities, isListAvailable, isGraphAvailable), BorderLayout.NORTH);
            add(vp, BorderLayout.CENTER);

            setName(vp.getName());
            setIcon(vp.getIcon());
        }
    }

    private class ListViewPanel extends ToolsPanelItem
            implements ActivityDataListener {
        private JScrollPane jsp;
        private ListControl listControl;

        ListViewPanel() {
            initUI();
        }

        private void initUI() {
            setName(MessageUtils.lookupMessage("activities.listTab.title"));
            // A grid with zero-width edges: column 2 sizes to its content, and rows 2 and 4 hold a
            // placeholder and the list, with row 4 growing to fill the height.
            setLayout(
                    new FormLayout(
                            "0dlu, d, 2dlu, 0dlu:grow, 0dlu",
                            "0dlu, d, 2dlu, fill:d:grow, 0dlu"));
            CellConstraints cc = new CellConstraints();

            listControl = new ListControl(activities);
            // The list scrolls only sideways; its height follows the row it sits in.
            jsp = new JScrollPane(
                    listControl,
                    JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            jsp.setBorder(null);

            add(new JPanel(), cc.xy(2, 2)); // empty placeholder in the top cell
            add(jsp, cc.xy(2, 4));

            // This registration delivers the tuple group changes handled in
            // activityTupleGroupsChanged.
            activities.getActivityData().addActivityDataListener(this);
        }


        public void activityDataChanged(ActivityDataEvent e) {
        }


        public void teacherMaskingChanged(ActivityDataEvent e) {
        }


        public void xEntryVisibleChanged(ActivityDataEvent e) {
        }


        /**
         * When the tuple groups change and the list is showing, its layout is redone later on the
         * event thread; a hidden list is left alone.
         */
        public void activityTupleGroupsChanged(ActivityDataEvent e) {
            if (listControl.isVisible()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        listControl.invalidate();
                        revalidate();
                    }
                });
            }
        }

        public void activityDataCleared(ActivityDataEvent e) {
        }
    }

    private class ListGraphViewPanel extends ToolsPanelItem
            implements ActivityDataListener {
        private JScrollPane jsp;

        ListGraphViewPanel() {
            initUI();
        }

        private void initUI() {
            setName(MessageUtils.lookupMessage("activities.listGraphTab.title"));
            setLayout(new BorderLayout());
            CellConstraints cc = new CellConstraints();

            PlotTableViewerControl plotViewerControl =
                    new PlotTableViewerControl(activities);
            // The list table goes on the left and the grapher on the right.
            JSplitPane splitPane = new JSplitPane();
            GrapherControl grapher = new GrapherControl(activities);
            splitPane.setLeftComponent(plotViewerControl);
            splitPane.setRightComponent(grapher);
            add(splitPane, BorderLayout.CENTER);

            // Weight 0 gives all extra width on resize to the grapher, so the table keeps its
            // 160-pixel divider position.
            splitPane.setResizeWeight(0.0d);
            splitPane.setDividerSize(6);
            splitPane.setDividerLocation(160);

            activities.getActivityData().addActivityDataListener(this);
        }


        public void activityDataChanged(ActivityDataEvent e) {
        }


        public void teacherMaskingChanged(ActivityDataEvent e) {
        }


        public void xEntryVisibleChanged(ActivityDataEvent e) {
        }


        public void activityTupleGroupsChanged(ActivityDataEvent e) {
        }

        public void activityDataCleared(ActivityDataEvent e) {
        }
    }


    private class GraphViewPanel extends ToolsPanelItem
            implements ActivityDataListener {
        private JScrollPane jsp;

        GraphViewPanel() {
            initUI();
        }

        private void initUI() {
            setName(MessageUtils.lookupMessage("activities.graphTab.title"));
            setLayout(new BorderLayout());

            GrapherControl grapher = new GrapherControl(activities);
            add(grapher, BorderLayout.CENTER);
        }


        public void activityDataChanged(ActivityDataEvent e) {
        }


        public void teacherMaskingChanged(ActivityDataEvent e) {
        }


        public void xEntryVisibleChanged(ActivityDataEvent e) {
        }


        public void activityTupleGroupsChanged(ActivityDataEvent e) {
        }

        public void activityDataCleared(ActivityDataEvent e) {
        }
    }


    /**
     * Graph beside a column of X and Y equation entries above the user equation table. Until the
     * pointer enters the split pane, every resize puts the divider at 80% of the width; after that
     * the divider is no longer moved by resizes.
     */
    class GraphEquationViewPanel extends ToolsPanelItem
            implements ActivityDataListener, ComponentListener, MouseListener {
        private JScrollPane jsp;
        private EquationEntry yEntry;
        private EquationEntry xEntry;
        private JSplitPane splitPane;
        private boolean userChangedLocation;
        private boolean userEntered;

        GraphEquationViewPanel() {
            initUI();
        }

        private void initUI() {
            setName(MessageUtils.lookupMessage("activities.graphEquationTab.title"));
            setLayout(new BorderLayout());

            UserEquationTablePanel userTable =
                    new UserEquationTablePanel(activities);
            JPanel userEquationPanel = new JPanel(new BorderLayout(0, 10));
            JPanel entryGroup = new JPanel(new BorderLayout());
            xEntry = new EquationEntry("X");
            xEntry.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
            // The X entry starts hidden; setXEntryVisible shows it.
            xEntry.setVisible(false);
            entryGroup.add(xEntry, BorderLayout.NORTH);
            yEntry = new EquationEntry("Y");
            yEntry.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
            entryGroup.add(yEntry, BorderLayout.CENTER);
            userEquationPanel.add(entryGroup, BorderLayout.NORTH);
            userEquationPanel.add(userTable, BorderLayout.CENTER);

            splitPane = new JSplitPane();
            GrapherControl grapher = new GrapherControl(activities);
            splitPane.setLeftComponent(grapher);
            splitPane.setRightComponent(userEquationPanel);
            add(splitPane, BorderLayout.CENTER);

            // Weight 1 sends extra width to the grapher on the left.
            splitPane.setResizeWeight(1.0D);
            splitPane.setDividerSize(6);
            // The resize listener and the split pane's mouse listener together drive the divider
            // rule in componentResized and mouseEntered.
            addComponentListener(this);
            splitPane.addMouseListener(this);

            activities.getActivityData().addActivityDataListener(this);
        }


        public boolean isXEntryVisible() {
            return xEntry.isVisible();
        }


        /**
         * Can be called from any thread: on the event thread the change is made at once, otherwise
         * it is posted there.
         */
        public void setXEntryVisible(final boolean b) {
            Runnable runnable = new Runnable() {
                public void run() {
                    xEntry.setVisible(b);
                }
            };

            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater(runnable);
            }
        }


        /**
         * Before the pointer has entered, each resize resets the divider to 80%, so a 600-pixel
         * width puts it near 480. Once userEntered is set, the next resize removes this listener
         * and the divider stays where it is.
         */
        public void componentResized(ComponentEvent e) {
            if (userEntered) {
                removeComponentListener(this);
            } else {
                splitPane.setDividerLocation(.80d);
            }
        }


        public void mouseClicked(MouseEvent e) {
        }


        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }


        public void mouseEntered(MouseEvent e) {
            // Marks that the pointer has reached the split pane, which ends the automatic divider
            // placement.
            userEntered = true;
            removeMouseListener(this);
        }


        public void mouseExited(MouseEvent e) {
        }


        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }


        public void activityDataChanged(ActivityDataEvent e) {
        }


        /**
         * When teacher input becomes masked the Y entry is cleared; turning masking off leaves the
         * entry unchanged.
         */
        public void teacherMaskingChanged(ActivityDataEvent e) {
            ActivityData ad = activities.getActivityData();
            if (ad.isMaskingTeacherInput()) {
                yEntry.setText("");
            }
        }


        public void xEntryVisibleChanged(ActivityDataEvent e) {
        }


        public void activityTupleGroupsChanged(ActivityDataEvent e) {
        }

        public void activityDataCleared(ActivityDataEvent e) {
        }
    }


    /**
     * Y entry above the user equation table on the left, and the equation table on the right.
     */
    private class EquationViewPanel extends ToolsPanelItem
            implements ActivityDataListener {
        private EquationEntry entry;
        private EquationTable eqTable;

        EquationViewPanel() {
            initUI();
        }

        private void initUI() {
            setName(MessageUtils.lookupMessage("activities.EquationTab.title"));

            setLayout(new BorderLayout());

            JPanel entryGroup = new JPanel(new BorderLayout(0, 10));
            entry = new EquationEntry("Y");
            entry.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
            entryGroup.add(entry, BorderLayout.NORTH);
            UserEquationTablePanel userTable =
                    new UserEquationTablePanel(activities);
            entryGroup.add(userTable, BorderLayout.CENTER);
            eqTable = new EquationTable(activities);
            activities.getActivityData().addActivityDataListener(this);
            JPanel userEquationPanel = new JPanel(new BorderLayout(0, 10));
            userEquationPanel.add(eqTable, BorderLayout.CENTER);
            JSplitPane splitPane = new JSplitPane();
            splitPane.setDividerSize(6);
            // Divider at the table's preferred width, capped at 300 pixels: a 420-pixel preferred
            // width gives 300, a 250-pixel one gives 250. The preferred width is read before this
            // panel has been laid out.
            int height = Math.min(userTable.getPreferredSize().width, 300);
            splitPane.setDividerLocation(height);
            splitPane.setLeftComponent(entryGroup);
            splitPane.setRightComponent(userEquationPanel);
            add(splitPane);
        }


        public void activityDataChanged(ActivityDataEvent e) {
        }


        /**
         * Clears the entry only when masking is on.
         */
        public void teacherMaskingChanged(ActivityDataEvent e) {
            ActivityData ad = activities.getActivityData();
            if (ad.isMaskingTeacherInput()) {
                entry.setText("");
            }
        }


        public void xEntryVisibleChanged(ActivityDataEvent e) {
        }


        public void activityTupleGroupsChanged(ActivityDataEvent e) {
        }

        public void activityDataCleared(ActivityDataEvent e) {
        }
    }
}
